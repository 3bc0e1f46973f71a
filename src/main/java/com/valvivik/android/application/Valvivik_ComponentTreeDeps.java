/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.valvivik.android.application;

public final class Valvivik_ComponentTreeDeps {
}
