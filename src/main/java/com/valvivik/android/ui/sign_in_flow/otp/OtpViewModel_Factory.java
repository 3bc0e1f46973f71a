/*
 * Creates OtpViewModel instances for dependency injection. The factory keeps one provider for each
 * constructor argument. Every get call pulls an AuthRepository and a SavedStateHandle from those
 * providers and passes both to newInstance, which runs the constructor. The static create and
 * newInstance let callers build the factory, or the view model directly, without an existing
 * factory.
 */
package com.valvivik.android.ui.sign_in_flow.otp;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtpViewModel_Factory implements Factory<OtpViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public OtpViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OtpViewModel get() {
    // Both providers are queried on each call, so each get returns a new OtpViewModel.
    return newInstance(authRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static OtpViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OtpViewModel_Factory(authRepositoryProvider, savedStateHandleProvider);
  }

  public static OtpViewModel newInstance(AuthRepository authRepository,
      SavedStateHandle savedStateHandle) {
    return new OtpViewModel(authRepository, savedStateHandle);
  }
}
