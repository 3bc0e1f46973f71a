/*
 * Combines values that exist only when WorkManager starts a job (the Context and WorkerParameters)
 * with injected ones (the I/O coroutine dispatcher and the files repository). Because get needs
 * those runtime arguments, it is a plain class and not a Dagger Factory. The assisted factory
 * implementation calls get, which resolves both providers and passes everything to newInstance.
 */
package com.valvivik.android.data.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.valvivik.android.data.repository.FilesRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileUploadWorker_Factory {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<FilesRepository> repositoryProvider;

  public FileUploadWorker_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<FilesRepository> repositoryProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public FileUploadWorker get(Context context, WorkerParameters params) {
    // Each call builds a new worker, since WorkManager needs a separate worker instance for every
    // run.
    return newInstance(context, params, ioDispatcherProvider.get(), repositoryProvider.get());
  }

  public static FileUploadWorker_Factory create(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<FilesRepository> repositoryProvider) {
    return new FileUploadWorker_Factory(ioDispatcherProvider, repositoryProvider);
  }

  public static FileUploadWorker newInstance(Context context, WorkerParameters params,
      CoroutineDispatcher ioDispatcher, FilesRepository repository) {
    return new FileUploadWorker(context, params, ioDispatcher, repository);
  }
}
