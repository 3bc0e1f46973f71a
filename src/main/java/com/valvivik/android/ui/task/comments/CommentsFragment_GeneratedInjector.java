/*
 * Declares the single hook a Dagger component calls to inject CommentsFragment's fields.
 */
package com.valvivik.android.ui.task.comments;

public interface CommentsFragment_GeneratedInjector {
  void injectCommentsFragment(CommentsFragment commentsFragment);
}
