/*
 * Hook through which the generated Hilt component injects members into SubitemsFragment.
 */
package com.valvivik.android.ui.task.subitems;

public interface SubitemsFragment_GeneratedInjector {
  void injectSubitemsFragment(SubitemsFragment fragment);
}
