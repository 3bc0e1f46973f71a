package com.valvivik.android.ui.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.valvivik.android.R
import com.valvivik.android.utils.AUTH_ERROR_EXTRA
import com.valvivik.android.utils.AUTH_PROVIDER_URL_EXTRA
import com.valvivik.android.utils.AUTH_TOKEN_EXTRA

/**
 * Signs in with an external provider: its page (AUTH_PROVIDER_URL_EXTRA) opens in a WebView, and the
 * redirect that carries a token or an error query parameter ends the activity with RESULT_OK and
 * AUTH_TOKEN_EXTRA or AUTH_ERROR_EXTRA. Back ends it with RESULT_CANCELED.
 */
class OAuthActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id lets onSaveInstanceState find this view again to save its state.
        val webView = WebView(this).apply { id = R.id.webView }
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading the redirect itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                finishWith(request.url)
        }
        // When restoreState returns null there was nothing to restore, so the provider page loads
        // fresh. A missing URL ends the activity with RESULT_CANCELED, the default result.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            intent.getStringExtra(AUTH_PROVIDER_URL_EXTRA)?.let(webView::loadUrl) ?: finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<WebView>(R.id.webView)?.saveState(outState)
    }

    private fun finishWith(uri: Uri): Boolean {
        val token = uri.getQueryParameter("token")
        val error = uri.getQueryParameter("error")
        // Returning false lets the WebView follow every other link on its own.
        if (token == null && error == null) return false
        // Both extras are set, and a parameter missing from the URL is put as null.
        setResult(RESULT_OK, Intent().putExtra(AUTH_TOKEN_EXTRA, token).putExtra(AUTH_ERROR_EXTRA, error))
        finish()
        return true
    }
}
