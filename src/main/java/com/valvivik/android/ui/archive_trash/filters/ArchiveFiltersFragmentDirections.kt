/*
 * Builds the navigation directions for three actions that leave the archive filters screen. Each
 * public companion function wraps its arguments in a private data class. That class's actionId
 * names the navigation action, and its arguments getter packs the values into a Bundle under fixed
 * string keys. The outer class has a private constructor and cannot be created, so callers use
 * only the companion functions. They get back the NavDirections interface, and the concrete
 * classes stay hidden. Whatever reads these arguments must use the same keys the getters write:
 * "key", "title" and "categoryIconRes".
 */
package com.valvivik.android.ui.archive_trash.filters

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import androidx.navigation.NavDirections

import com.valvivik.android.R

class ArchiveFiltersFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal key, title and icon compare equal and share a hash
   * code.
   */
  private data class ActionArchiveFiltersFragmentToArchiveTrashFilterTextFragment(
    @NonNull
    public val key: String,
    @NonNull
    public val title: String,
    @DrawableRes
    public val categoryIconRes: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_archiveFiltersFragment_to_ArchiveTrashFilterTextFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        // A new Bundle is built on every read, so changing a returned Bundle does not affect later
        // reads.
        val result = Bundle()
        result.putString("key", this.key)
        result.putString("title", this.title)
        // The icon is stored as a plain Int; @DrawableRes only lets lint check that callers pass a
        // drawable resource id.
        result.putInt("categoryIconRes", this.categoryIconRes)
        return result
      }
  }

  /**
   * Unlike the other two actions, this one carries no icon, so its Bundle holds only key and
   * title.
   */
  private data class ActionArchiveFiltersFragmentToArchiveCreatedByFilterFragment(
    @NonNull
    public val key: String,
    @NonNull
    public val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_archiveFiltersFragment_to_ArchiveCreatedByFilterFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("key", this.key)
        result.putString("title", this.title)
        return result
      }
  }

  /**
   * This has the same arguments and Bundle layout as the text-filter action and differs only in
   * its actionId.
   */
  private data class ActionArchiveFiltersFragmentToArchiveFilterBoardsFragment(
    @NonNull
    public val key: String,
    @NonNull
    public val title: String,
    @DrawableRes
    public val categoryIconRes: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_archiveFiltersFragment_to_ArchiveFilterBoardsFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("key", this.key)
        result.putString("title", this.title)
        result.putInt("categoryIconRes", this.categoryIconRes)
        return result
      }
  }

  /**
   * Every factory here declares NavDirections as its return type, so callers can pass the result
   * to navigation without seeing the private classes.
   */
  public companion object {
    @NonNull
    public fun actionArchiveFiltersFragmentToArchiveTrashFilterTextFragment(
      @NonNull
      key: String,
      @NonNull
      title: String,
      @DrawableRes
      categoryIconRes: Int
    ): NavDirections = ActionArchiveFiltersFragmentToArchiveTrashFilterTextFragment(key, title, categoryIconRes)

    @NonNull
    public fun actionArchiveFiltersFragmentToArchiveCreatedByFilterFragment(
      @NonNull
      key: String,
      @NonNull
      title: String
    ): NavDirections = ActionArchiveFiltersFragmentToArchiveCreatedByFilterFragment(key, title)

    @NonNull
    public fun actionArchiveFiltersFragmentToArchiveFilterBoardsFragment(
      @NonNull
      key: String,
      @NonNull
      title: String,
      @DrawableRes
      categoryIconRes: Int
    ): NavDirections = ActionArchiveFiltersFragmentToArchiveFilterBoardsFragment(key, title, categoryIconRes)
  }
}
