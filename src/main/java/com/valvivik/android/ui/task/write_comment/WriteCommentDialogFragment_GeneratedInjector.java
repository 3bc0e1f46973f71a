/*
 * Declares the method the injector calls to fill in a WriteCommentDialogFragment's dependencies.
 */
package com.valvivik.android.ui.task.write_comment;

public interface WriteCommentDialogFragment_GeneratedInjector {
  void injectWriteCommentDialogFragment(WriteCommentDialogFragment writeCommentDialogFragment);
}
