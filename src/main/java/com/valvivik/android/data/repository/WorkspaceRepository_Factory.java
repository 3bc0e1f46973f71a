/*
 * Supplies WorkspaceRepository objects to Dagger by combining the API interface with the local
 * workspace data source. The providers are fixed at construction, and get resolves both on each
 * call and delegates to newInstance, so the factory keeps no repository and returns a new one per
 * call.
 */
package com.valvivik.android.data.repository;

import com.valvivik.android.data.api.ApiInterface;
import com.valvivik.android.data.local.WorkspaceDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkspaceRepository_Factory implements Factory<WorkspaceRepository> {
  private final Provider<ApiInterface> apiInterfaceProvider;

  private final Provider<WorkspaceDataSource> workspaceLocalDataSourceProvider;

  public WorkspaceRepository_Factory(Provider<ApiInterface> apiInterfaceProvider,
      Provider<WorkspaceDataSource> workspaceLocalDataSourceProvider) {
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.workspaceLocalDataSourceProvider = workspaceLocalDataSourceProvider;
  }

  @Override
  public WorkspaceRepository get() {
    // Both providers are queried on every call, so a provider that creates new objects gives each
    // repository its own data source.
    return newInstance(apiInterfaceProvider.get(), workspaceLocalDataSourceProvider.get());
  }

  public static WorkspaceRepository_Factory create(Provider<ApiInterface> apiInterfaceProvider,
      Provider<WorkspaceDataSource> workspaceLocalDataSourceProvider) {
    return new WorkspaceRepository_Factory(apiInterfaceProvider, workspaceLocalDataSourceProvider);
  }

  public static WorkspaceRepository newInstance(ApiInterface apiInterface,
      WorkspaceDataSource workspaceLocalDataSource) {
    return new WorkspaceRepository(apiInterface, workspaceLocalDataSource);
  }
}
