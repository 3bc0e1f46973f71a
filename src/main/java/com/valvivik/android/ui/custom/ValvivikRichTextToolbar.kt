/*
 * Declares an empty class with no members, constructors or behavior.
 */
package com.valvivik.android.ui.custom

class ValvivikRichTextToolbar
