package com.valvivik.android.application;

/**
 * Implemented for the component that fills the fields of a Valvivik instance.
 */
public interface Valvivik_GeneratedInjector {
  void injectValvivik(Valvivik valvivik);
}
