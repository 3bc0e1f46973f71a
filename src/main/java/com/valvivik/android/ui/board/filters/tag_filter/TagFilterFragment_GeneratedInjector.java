/*
 * Exposes one method that performs member injection on a TagFilterFragment.
 */
package com.valvivik.android.ui.board.filters.tag_filter;

public interface TagFilterFragment_GeneratedInjector {
  void injectTagFilterFragment(TagFilterFragment tagFilterFragment);
}
