/*
 * Function object that returns the fragment it was built with.
 */
package com.valvivik.android.ui.invite_members

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
