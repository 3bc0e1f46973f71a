/*
 * Dagger assisted factory for FileUploadWorker, with create inherited from WorkerAssistedFactory.
 */
package com.valvivik.android.data.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface FileUploadWorker_AssistedFactory extends WorkerAssistedFactory<FileUploadWorker> {
}
