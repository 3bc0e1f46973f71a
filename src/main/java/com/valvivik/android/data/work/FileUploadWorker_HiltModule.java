/*
 * Puts the FileUploadWorker assisted factory into a Dagger map keyed by the worker's fully
 * qualified class name. Hilt's worker factory looks up that key, so the string must keep matching
 * the class name.
 */
package com.valvivik.android.data.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface FileUploadWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valvivik.android.data.work.FileUploadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      FileUploadWorker_AssistedFactory factory);
}
