package com.valvivik.android.ui.status_attribute.configuration

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A producer of a Fragment's arguments.
 *
 * It throws an [IllegalStateException] if the Fragment's arguments are null.
 *
 * @param fragment The Fragment instance whose arguments need to be accessed.
 */
internal class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Fails fast rather than returning an empty Bundle, since callers expect the navigation
     * arguments to be present.
     */
    override fun invoke(): Bundle = fragment.arguments ?: error("Fragment $fragment has null arguments")
}
