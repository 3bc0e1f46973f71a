/*
 * Declares the hook a Dagger component calls to inject EditCommentDialogFragment's fields.
 */
package com.valvivik.android.ui.task.edit_comment;

public interface EditCommentDialogFragment_GeneratedInjector {
  void injectEditCommentDialogFragment(EditCommentDialogFragment editCommentDialogFragment);
}
