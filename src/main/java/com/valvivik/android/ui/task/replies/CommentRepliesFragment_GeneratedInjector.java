/*
 * Declares the single method a Dagger component uses to inject a CommentRepliesFragment.
 */
package com.valvivik.android.ui.task.replies;

public interface CommentRepliesFragment_GeneratedInjector {
  void injectCommentRepliesFragment(CommentRepliesFragment commentRepliesFragment);
}
