/*
 * Declares the hook a Dagger component calls to inject FilesFragment's fields.
 */
package com.valvivik.android.ui.task.files;

public interface FilesFragment_GeneratedInjector {
  void injectFilesFragment(FilesFragment filesFragment);
}
