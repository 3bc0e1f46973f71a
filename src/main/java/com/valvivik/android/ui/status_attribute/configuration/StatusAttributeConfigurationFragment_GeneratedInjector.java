package com.valvivik.android.ui.status_attribute.configuration;

/**
 * Declares the method an injector calls to supply a StatusAttributeConfigurationFragment's
 * dependencies.
 */
public interface StatusAttributeConfigurationFragment_GeneratedInjector {
  void injectStatusAttributeConfigurationFragment(
      StatusAttributeConfigurationFragment statusAttributeConfigurationFragment);
}
