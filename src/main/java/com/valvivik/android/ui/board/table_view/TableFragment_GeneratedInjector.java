/*
 * Declares one method that supplies TableFragment with its injected fields.
 */
package com.valvivik.android.ui.board.table_view;

public interface TableFragment_GeneratedInjector {
  void injectTableFragment(TableFragment tableFragment);
}
