/*
 * Holds the three navigation arguments of the archive and trash screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "spaceId", "boardId" and "boardName". Both
 * to-methods write all three keys. Both from-methods read a key only when it is present and
 * otherwise fall back to 0 or an empty string, so a missing key builds the same object as a
 * default value. Writing with one to-method and reading back with the matching from-method returns
 * equal arguments.
 */
package com.valvivik.android.ui.archive_trash

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ArchiveTrashFragmentArgs(
    val spaceId: Long = 0,
    val boardId: Long = 0,
    val boardName: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("boardName", this.boardName)
        return result
    }

    /**
     * These keys are the ones ArchiveTrashViewModel reads from its SavedStateHandle, so the names
     * must stay in step.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["boardName"] = this.boardName
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArchiveTrashFragmentArgs {
            // The class loader is set before any read, so the bundle is unparcelled with this
            // app's classes.
            bundle.classLoader = ArchiveTrashFragmentArgs::class.java.classLoader
            val spaceIdVal: Long = if (bundle.containsKey("spaceId")) {
                bundle.getLong("spaceId")
            } else {
                0
            }
            val boardIdVal: Long = if (bundle.containsKey("boardId")) {
                bundle.getLong("boardId")
            } else {
                0
            }
            // A present key that holds null is rejected with an exception. Only an absent key
            // falls back to "".
            val boardNameVal: String = if (bundle.containsKey("boardName")) {
                val it = bundle.getString("boardName")
                    ?: throw IllegalArgumentException("Argument \"boardName\" is marked as non-null but was passed a null value.")
                it
            } else {
                ""
            }
            return ArchiveTrashFragmentArgs(
                spaceId = spaceIdVal,
                boardId = boardIdVal,
                boardName = boardNameVal
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArchiveTrashFragmentArgs {
            // Unlike Bundle.getLong, get can return null for a key that is present, so a stored
            // null throws here instead of silently becoming 0.
            val spaceIdVal: Long = if (savedStateHandle.contains("spaceId")) {
                savedStateHandle.get<Long>("spaceId")
                    ?: throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
            } else {
                0
            }
            val boardIdVal: Long = if (savedStateHandle.contains("boardId")) {
                savedStateHandle.get<Long>("boardId")
                    ?: throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
            } else {
                0
            }
            // Same rule as in fromBundle: a null name throws, and an absent name becomes "".
            val boardNameVal: String = if (savedStateHandle.contains("boardName")) {
                val it = savedStateHandle.get<String>("boardName")
                    ?: throw IllegalArgumentException("Argument \"boardName\" is marked as non-null but was passed a null value")
                it
            } else {
                ""
            }
            return ArchiveTrashFragmentArgs(
                spaceId = spaceIdVal,
                boardId = boardIdVal,
                boardName = boardNameVal
            )
        }
    }
}
