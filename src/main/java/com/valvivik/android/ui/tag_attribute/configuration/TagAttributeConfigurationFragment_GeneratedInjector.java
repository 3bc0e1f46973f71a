package com.valvivik.android.ui.tag_attribute.configuration;

/**
 * Declares the method an injector calls to supply a TagAttributeConfigurationFragment's required
 * dependencies.
 */
public interface TagAttributeConfigurationFragment_GeneratedInjector {
  void injectTagAttributeConfigurationFragment(
      TagAttributeConfigurationFragment tagAttributeConfigurationFragment);
}
