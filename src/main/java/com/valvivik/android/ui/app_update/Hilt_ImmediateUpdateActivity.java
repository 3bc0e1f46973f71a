/*
 * Connects an activity to Hilt. The constructor registers a context-available listener that calls
 * inject, which takes the component from an ActivityComponentManager made on first use, casts it
 * to the ImmediateUpdateActivity injector and passes this activity in. The injected flag lets this
 * happen at most once per instance, and the default view-model factory is wrapped by Hilt's
 * activity factory.
 */
package com.valvivik.android.ui.app_update;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's Gradle plugin would write for @AndroidEntryPoint ImmediateUpdateActivity (tools/hilt_x.py, BUILD.md 5).
 */
public abstract class Hilt_ImmediateUpdateActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private ActivityComponentManager componentManager;
  private boolean injected;

  // ComponentActivity.onCreate makes the context available before super.onCreate restores fragments.
  Hilt_ImmediateUpdateActivity() {
    super();
    // Fields are filled while ComponentActivity.onCreate runs, so subclass code placed after its
    // super.onCreate call can use them.
    addOnContextAvailableListener(context -> inject());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) componentManager = new ActivityComponentManager(this);
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ImmediateUpdateActivity_GeneratedInjector) generatedComponent()).injectImmediateUpdateActivity(UnsafeCasts.<ImmediateUpdateActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models are created through the component, and any other view model falls back to
    // the inherited factory passed as the second argument.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
