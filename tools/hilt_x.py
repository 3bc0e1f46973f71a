#!/usr/bin/env python3
"""Writes Hilt_X.java beside an @AndroidEntryPoint class X, in the form Hilt's Gradle plugin gives it (BUILD.md 5).

    python3 tools/hilt_x.py src/main/java/.../XFragment.kt [Base]

X's declared superclass is its real base (BaseFragment<VB>(), BaseDialogFragment<VB>(), AppCompatActivity(),
FirebaseMessagingService(), BottomSheetDialogFragment(), ...): the script writes Hilt_X extending that base and
mends X's superclass to Hilt_X (the one-line mend). Where X already names Hilt_X, give the base as the second
argument. A base ending in Activity or Service gets the activity or service form; any other the fragment form.
X is injected through X_GeneratedInjector, which Valvivik_HiltComponents' ActivityC/FragmentC/ServiceC implements.
"""
import os, re, sys

KNOWN = {'BaseFragment': 'com.valvivik.android.ui.base', 'BaseDialogFragment': 'com.valvivik.android.ui.base',
         'BaseFullscreenDialogFragment': 'com.valvivik.android.ui.base', 'AppCompatActivity': 'androidx.appcompat.app',
         'Fragment': 'androidx.fragment.app', 'DialogFragment': 'androidx.fragment.app',
         'BottomSheetDialogFragment': 'com.google.android.material.bottomsheet',
         'FirebaseMessagingService': 'com.google.firebase.messaging'}

FRAGMENT = '''  private ContextWrapper componentContext;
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
    if (componentContext == null) componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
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
      ((X_GeneratedInjector) generatedComponent()).injectX(UnsafeCasts.<X>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
'''
ACTIVITY = '''  private ActivityComponentManager componentManager;
  private boolean injected;

  // ComponentActivity.onCreate makes the context available before super.onCreate restores fragments.
  Hilt_X() {
    super();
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
      ((X_GeneratedInjector) generatedComponent()).injectX(UnsafeCasts.<X>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
'''
SERVICE = '''  private ServiceComponentManager componentManager;
  private boolean injected;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) componentManager = new ServiceComponentManager(this);
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((X_GeneratedInjector) generatedComponent()).injectX(UnsafeCasts.<X>unsafeCast(this));
    }
  }
'''
IMPORTS = {
    'fragment': ['android.content.Context', 'android.content.ContextWrapper', 'android.os.Bundle', 'android.view.LayoutInflater',
                 'androidx.lifecycle.ViewModelProvider', 'dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories',
                 'dagger.hilt.android.internal.managers.FragmentComponentManager'],
    'activity': ['androidx.lifecycle.ViewModelProvider', 'dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories',
                 'dagger.hilt.android.internal.managers.ActivityComponentManager'],
    'service': ['dagger.hilt.android.internal.managers.ServiceComponentManager'],
}


def main(path, base=None):
    src = open(path).read()
    pkg = re.search(r'^package ([\w.]+)', src, re.M).group(1)
    x = os.path.basename(path).split('.')[0]
    decl = re.search(r'class %s\b[^:{]*:\s*(Hilt_%s)?\s*(<[\s\S]*?>)?\s*\(' % (x, x), src)
    if not decl:
        decl = re.search(r'class %s\b[^:{]*:\s*([\w.]+)\s*(<[\s\S]*?>)?\s*\(' % x, src)
    named, targ = decl.group(1), decl.group(2)
    if named and named != 'Hilt_' + x:
        base = named
        src = src[:decl.start(1)] + 'Hilt_' + x + src[decl.end(1):]
        open(path, 'w').write(src)
    if not base:
        sys.exit('%s: X names Hilt_%s already; give its base as the second argument' % (x, x))
    kind = 'activity' if base.endswith('Activity') else 'service' if base.endswith('Service') else 'fragment'
    imports = set(IMPORTS[kind]) | {'dagger.hilt.internal.GeneratedComponentManagerHolder', 'dagger.hilt.internal.UnsafeCasts'}
    m = re.search(r'^import ([\w.]+\.%s)$' % base, src, re.M)
    bpkg = m.group(1).rsplit('.', 1)[0] if m else KNOWN.get(base, pkg)
    if bpkg != pkg:
        imports.add(bpkg + '.' + base)
    head = 'public abstract class Hilt_%s extends %s' % (x, base)
    if targ:
        imports.add('androidx.viewbinding.ViewBinding')
        head = 'public abstract class Hilt_%s<T extends ViewBinding> extends %s<T>' % (x, base)
    body = {'fragment': FRAGMENT, 'activity': ACTIVITY, 'service': SERVICE}[kind]
    body = body.replace('X_GeneratedInjector', x + '_GeneratedInjector').replace('injectX', 'inject' + x) \
        .replace('<X>', '<%s>' % x).replace('Hilt_X', 'Hilt_' + x)
    out = 'package %s;\n\n%s\n\n/**\n * What Hilt\'s Gradle plugin would write for @AndroidEntryPoint %s (tools/hilt_x.py, BUILD.md 5).\n */\n' \
          '%s implements GeneratedComponentManagerHolder {\n%s}\n' % (
              pkg, '\n'.join('import %s;' % i for i in sorted(imports)), x, head, body)
    open(os.path.join(os.path.dirname(path), 'Hilt_%s.java' % x), 'w').write(out)


if __name__ == '__main__':
    main(*sys.argv[1:])
