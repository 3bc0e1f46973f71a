/*
 * Carries the home screen's four navigation arguments and converts them between this data class,
 * an Android Bundle and a SavedStateHandle. Each property is stored under a key equal to its own
 * name. When a key is absent, each reader falls back to the constructor's default: -1L for the two
 * ids and false for the two flags. HomeViewModel reads its copy through fromSavedStateHandle.
 */
package com.valvivik.android.ui.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * -1L means no space was passed. HomeViewModel treats deeplinkSpaceId as set only when it differs
 * from -1L.
 */
data class HomeFragmentArgs(
  val spaceId: Long = -1L,
  val deeplinkSpaceId: Long = -1L,
  val deeplinkSpaceShowMyOtherBoards: Boolean = false,
  val showNotificationActionNotAvailable: Boolean = false,
) : NavArgs {
  /**
   * Writes every property, defaults included, so fromBundle on the result rebuilds an equal
   * object.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("spaceId", this.spaceId)
    result.putLong("deeplinkSpaceId", this.deeplinkSpaceId)
    result.putBoolean("deeplinkSpaceShowMyOtherBoards", this.deeplinkSpaceShowMyOtherBoards)
    result.putBoolean("showNotificationActionNotAvailable", this.showNotificationActionNotAvailable)
    return result
  }

  /**
   * Uses the same four keys as toBundle, so fromSavedStateHandle reads the result back unchanged.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    result.set("deeplinkSpaceId", this.deeplinkSpaceId)
    result.set("deeplinkSpaceShowMyOtherBoards", this.deeplinkSpaceShowMyOtherBoards)
    result.set("showNotificationActionNotAvailable", this.showNotificationActionNotAvailable)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HomeFragmentArgs {
      // Sets the loader the bundle uses for unparceling before any value is read.
      bundle.setClassLoader(HomeFragmentArgs::class.java.classLoader)
      val __spaceId : Long
      if (bundle.containsKey("spaceId")) {
        // Bundle.getLong returns 0 when the key holds a value of another type. A key present with
        // the wrong type therefore yields 0, not the -1L default.
        __spaceId = bundle.getLong("spaceId")
      } else {
        __spaceId = -1L
      }
      val __deeplinkSpaceId : Long
      if (bundle.containsKey("deeplinkSpaceId")) {
        __deeplinkSpaceId = bundle.getLong("deeplinkSpaceId")
      } else {
        __deeplinkSpaceId = -1L
      }
      val __deeplinkSpaceShowMyOtherBoards : Boolean
      if (bundle.containsKey("deeplinkSpaceShowMyOtherBoards")) {
        __deeplinkSpaceShowMyOtherBoards = bundle.getBoolean("deeplinkSpaceShowMyOtherBoards")
      } else {
        __deeplinkSpaceShowMyOtherBoards = false
      }
      val __showNotificationActionNotAvailable : Boolean
      if (bundle.containsKey("showNotificationActionNotAvailable")) {
        __showNotificationActionNotAvailable = bundle.getBoolean("showNotificationActionNotAvailable")
      } else {
        __showNotificationActionNotAvailable = false
      }
      return HomeFragmentArgs(__spaceId, __deeplinkSpaceId, __deeplinkSpaceShowMyOtherBoards, __showNotificationActionNotAvailable)
    }

    /**
     * Stricter than fromBundle: a key that is present but maps to null throws
     * IllegalArgumentException, while a missing key takes the default. For example, a handle
     * holding spaceId = null throws, and a handle with no spaceId gives -1L.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HomeFragmentArgs {
      val __spaceId : Long?
      if (savedStateHandle.contains("spaceId")) {
        __spaceId = savedStateHandle["spaceId"]
        if (__spaceId == null) {
          throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
        }
      } else {
        __spaceId = -1L
      }
      val __deeplinkSpaceId : Long?
      if (savedStateHandle.contains("deeplinkSpaceId")) {
        __deeplinkSpaceId = savedStateHandle["deeplinkSpaceId"]
        if (__deeplinkSpaceId == null) {
          throw IllegalArgumentException("Argument \"deeplinkSpaceId\" of type long does not support null values")
        }
      } else {
        __deeplinkSpaceId = -1L
      }
      val __deeplinkSpaceShowMyOtherBoards : Boolean?
      if (savedStateHandle.contains("deeplinkSpaceShowMyOtherBoards")) {
        __deeplinkSpaceShowMyOtherBoards = savedStateHandle["deeplinkSpaceShowMyOtherBoards"]
        if (__deeplinkSpaceShowMyOtherBoards == null) {
          throw IllegalArgumentException("Argument \"deeplinkSpaceShowMyOtherBoards\" of type boolean does not support null values")
        }
      } else {
        __deeplinkSpaceShowMyOtherBoards = false
      }
      val __showNotificationActionNotAvailable : Boolean?
      if (savedStateHandle.contains("showNotificationActionNotAvailable")) {
        __showNotificationActionNotAvailable = savedStateHandle["showNotificationActionNotAvailable"]
        if (__showNotificationActionNotAvailable == null) {
          throw IllegalArgumentException("Argument \"showNotificationActionNotAvailable\" of type boolean does not support null values")
        }
      } else {
        __showNotificationActionNotAvailable = false
      }
      return HomeFragmentArgs(__spaceId, __deeplinkSpaceId, __deeplinkSpaceShowMyOtherBoards, __showNotificationActionNotAvailable)
    }
  }
}
