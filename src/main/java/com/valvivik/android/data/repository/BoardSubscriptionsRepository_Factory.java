/*
 * Supplies BoardSubscriptionsRepository objects to Dagger from two providers, the API interface
 * and the local board data source. create wraps the providers once, and each get resolves both and
 * hands them to newInstance, which calls the constructor, so every get yields a new repository.
 */
package com.valvivik.android.data.repository;

import com.valvivik.android.data.api.ApiInterface;
import com.valvivik.android.data.local.BoardDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardSubscriptionsRepository_Factory implements Factory<BoardSubscriptionsRepository> {
  private final Provider<ApiInterface> apiInterfaceProvider;

  private final Provider<BoardDataSource> localBoardDataSourceProvider;

  public BoardSubscriptionsRepository_Factory(Provider<ApiInterface> apiInterfaceProvider,
      Provider<BoardDataSource> localBoardDataSourceProvider) {
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.localBoardDataSourceProvider = localBoardDataSourceProvider;
  }

  @Override
  public BoardSubscriptionsRepository get() {
    // Resolution order matches the constructor: API first, then the local board source.
    return newInstance(apiInterfaceProvider.get(), localBoardDataSourceProvider.get());
  }

  public static BoardSubscriptionsRepository_Factory create(
      Provider<ApiInterface> apiInterfaceProvider,
      Provider<BoardDataSource> localBoardDataSourceProvider) {
    return new BoardSubscriptionsRepository_Factory(apiInterfaceProvider, localBoardDataSourceProvider);
  }

  /**
   * The direct construction path that get uses; it also works without providers.
   */
  public static BoardSubscriptionsRepository newInstance(ApiInterface apiInterface,
      BoardDataSource localBoardDataSource) {
    return new BoardSubscriptionsRepository(apiInterface, localBoardDataSource);
  }
}
