/*
 * Shows the help pages in a WebView under a toolbar that is wired into the navigation controller.
 * Links open inside the same WebView. The back key steps back through the page history before the
 * fragment handles it.
 */
package com.valvivik.android.ui.help

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.valvivik.android.databinding.FragmentHelpBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.NavSetupUtil

class HelpFragment : BaseFragment<FragmentHelpBinding>() {

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHelpBinding {
        return FragmentHelpBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())
        binding.webView.webViewClient = HelpWebViewClient()
        // Only a back-key press that the WebView can use is consumed. Every other key, and back on
        // the first page, returns false and falls through to normal handling.
        binding.webView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // JavaScript is switched on before the page is loaded so the help site's scripts run from
        // the first load.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl("https://docs.example/help/?x-client-platform=android")
    }

    class HelpWebViewClient : WebViewClient() {

        /**
         * Returning false keeps every link inside this WebView instead of handing it to another
         * app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
    }
}
