/*
 * Orders Comments by pin createdAt, newest first. Unpinned comments have a null pin time and sort
 * after pinned ones.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.board.Comment

import java.util.Comparator

public class PinCreatedAtDescending<T> : Comparator<T> {
   public override fun compare(a: T, b: T): Int {
      return compareValues((b as Comment).pin?.createdAt, (a as Comment).pin?.createdAt)
   }
}
