/*
 * Hook through which the generated Hilt component injects members into SubitemsTableFragment.
 */
package com.valvivik.android.ui.task.subitems.table;

public interface SubitemsTableFragment_GeneratedInjector {
  void injectSubitemsTableFragment(SubitemsTableFragment fragment);
}
