/*
 * Help screen directions, delegating its single action to the home graph's generated action toward
 * the auth graph.
 */
package com.valvivik.android.ui.help

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class HelpFragmentDirections private constructor() {
    companion object {
        fun actionBaseFragmentToAuthGraph(): NavDirections {
            return HomeGraphDirections.actionBaseFragmentToAuthGraph()
        }
    }
}
