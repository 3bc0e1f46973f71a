/*
 * Builds ArchiveTrashRepository instances for Dagger by holding one Provider per constructor
 * dependency and resolving them only when asked. create wraps the three providers once, and each
 * get pulls a value from every provider and hands them to newInstance, the single place that calls
 * the repository constructor. Whether those dependencies are shared between repositories depends
 * on how each provider is scoped, not on this class.
 */
package com.valvivik.android.data.repository;

import com.valvivik.android.data.api.ApiInterface;
import com.valvivik.android.data.local.ArchiveTrashElementsDataSource;
import com.valvivik.android.data.local.BoardDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No repository is stored here, so every get constructs a new ArchiveTrashRepository; any caching
 * must happen outside this class.
 */
public final class ArchiveTrashRepository_Factory implements Factory<ArchiveTrashRepository> {
  private final Provider<ApiInterface> apiInterfaceProvider;

  private final Provider<ArchiveTrashElementsDataSource> archiveTrashElementsLocalDataSourceProvider;

  private final Provider<BoardDataSource> localBoardDataSourceProvider;

  public ArchiveTrashRepository_Factory(Provider<ApiInterface> apiInterfaceProvider,
      Provider<ArchiveTrashElementsDataSource> archiveTrashElementsLocalDataSourceProvider,
      Provider<BoardDataSource> localBoardDataSourceProvider) {
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.archiveTrashElementsLocalDataSourceProvider = archiveTrashElementsLocalDataSourceProvider;
    this.localBoardDataSourceProvider = localBoardDataSourceProvider;
  }

  @Override
  public ArchiveTrashRepository get() {
    // Providers are read in constructor order (API, archive/trash local source, board local
    // source), matching the parameter order of newInstance.
    return newInstance(apiInterfaceProvider.get(), archiveTrashElementsLocalDataSourceProvider.get(), localBoardDataSourceProvider.get());
  }

  public static ArchiveTrashRepository_Factory create(
      Provider<ApiInterface> apiInterfaceProvider,
      Provider<ArchiveTrashElementsDataSource> archiveTrashElementsLocalDataSourceProvider,
      Provider<BoardDataSource> localBoardDataSourceProvider) {
    return new ArchiveTrashRepository_Factory(apiInterfaceProvider, archiveTrashElementsLocalDataSourceProvider, localBoardDataSourceProvider);
  }

  /**
   * Static, so a repository can be built from already resolved dependencies without creating
   * providers.
   */
  public static ArchiveTrashRepository newInstance(ApiInterface apiInterface,
      ArchiveTrashElementsDataSource archiveTrashElementsLocalDataSource,
      BoardDataSource localBoardDataSource) {
    return new ArchiveTrashRepository(apiInterface, archiveTrashElementsLocalDataSource, localBoardDataSource);
  }
}
