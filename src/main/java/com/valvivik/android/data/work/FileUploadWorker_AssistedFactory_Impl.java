/*
 * Implements the assisted factory by forwarding to FileUploadWorker_Factory: the runtime Context
 * and WorkerParameters arrive through create, and the delegate adds the injected dependencies.
 * Both static methods wrap one new instance in an InstanceFactory, so every lookup through that
 * provider returns the same instance.
 */
package com.valvivik.android.data.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FileUploadWorker_AssistedFactory_Impl implements FileUploadWorker_AssistedFactory {
  private final FileUploadWorker_Factory delegateFactory;

  FileUploadWorker_AssistedFactory_Impl(FileUploadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FileUploadWorker create(Context context, WorkerParameters params) {
    // Context and params pass through unchanged, and only the delegate supplies the dispatcher and
    // the repository.
    return delegateFactory.get(context, params);
  }

  public static Provider<FileUploadWorker_AssistedFactory> create(
      FileUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new FileUploadWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same result as the other static create, typed as Dagger's own Provider interface.
   */
  public static dagger.internal.Provider<FileUploadWorker_AssistedFactory> createFactoryProvider(
      FileUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new FileUploadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
