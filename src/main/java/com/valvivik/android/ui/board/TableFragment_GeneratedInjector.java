/*
 * Declares the single method through which TableFragment receives its injected dependencies.
 */
package com.valvivik.android.ui.board;

public interface TableFragment_GeneratedInjector {
  void injectTableFragment(TableFragment tableFragment);
}
