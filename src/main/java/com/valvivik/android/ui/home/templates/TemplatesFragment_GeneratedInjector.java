/*
 * Declares one method that takes a TemplatesFragment so its dependencies can be injected.
 */
package com.valvivik.android.ui.home.templates;

public interface TemplatesFragment_GeneratedInjector {
  void injectTemplatesFragment(TemplatesFragment templatesFragment);
}
