/*
 * Orders elements by the primary comparator and breaks ties by Comment createdAt ascending.
 * Elements must be Comments whenever the primary reports equality.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.board.Comment

import java.util.Comparator

public class CreatedAtThenBy<T>(
   private final val primary: Comparator<in T>
) : Comparator<T> {
   public override fun compare(a: T, b: T): Int {
    val compare = primary.compare(a, b)
      return if (compare == 0) compareValues((a as Comment).createdAt, (b as Comment).createdAt) else compare
   }
}
