/*
 * Supplies Hilt field injection for SubitemsPreviewTableFragment. onAttach first lets the base
 * class attach, then inject obtains the component from a FragmentComponentManager built on first
 * call and injects the fragment once, as the injected flag records. getContext caches one wrapped
 * context, onGetLayoutInflater wraps each inflater it returns, and
 * getDefaultViewModelProviderFactory wraps the base factory so by viewModels() can construct Hilt
 * view models. The cast in inject means the concrete class must be SubitemsPreviewTableFragment or
 * a subclass of it.
 */
package com.valvivik.android.ui.board.subitems_preview.table;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import com.valvivik.android.ui.base.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's Gradle plugin would write for @AndroidEntryPoint SubitemsPreviewTableFragment (tools/hilt_x.py, BUILD.md 5).
 */
public abstract class Hilt_SubitemsPreviewTableFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;
  private FragmentComponentManager componentManager;
  private boolean injected;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  // Views and dialogs made with this context reach the fragment's component.
  @Override
  public Context getContext() {
    if (super.getContext() == null) return null;
    // The wrapper is built once from the first non-null base context and returned on later calls.
    if (componentContext == null) componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater afresh rather than caching it as getContext does.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) componentManager = new FragmentComponentManager(this);
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SubitemsPreviewTableFragment_GeneratedInjector) generatedComponent()).injectSubitemsPreviewTableFragment(UnsafeCasts.<SubitemsPreviewTableFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
