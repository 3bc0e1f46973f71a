package com.valvivik.android.ui.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valvivik.android.databinding.FragmentInboxBinding

/**
 * The drawer's inbox screen: a blank fragment showing its binding's layout.
 */
class InboxFragment : Fragment() {
    /**
     * The view is inflated unattached; the fragment manager adds it to container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentInboxBinding.inflate(inflater, container, false).root
}
