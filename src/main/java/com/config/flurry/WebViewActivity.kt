/*
 * Shows a full-screen WebView that loads a URL from the launching intent, saves each finished page
 * URL to the default shared preferences and flushes cookies. The WebViewClient saves pages and
 * logs a Flurry event at most once while a stored flag allows it. The WebChromeClient updates a
 * loading label. When a page reaches full progress on the intent's no-access link, it sets a flag,
 * calls disablePush and opens the activity named by MAIN_CLASS_NAME. File uploads go through
 * uploadMessage: onShowFileChooser stores the page's callback, and onActivityResult hands it the
 * picked URIs.
 */
package com.config.flurry

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import com.flurry.android.FlurryAgent

class WebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    /**
     * Holds at most one pending upload callback, which must be answered or cleared so the page's
     * file input is not left waiting.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Request code that onActivityResult matches to tell chooser results apart from other results.
     */
    private val requestSelectFile = 100
    private lateinit var pref: SharedPreferences

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_webview)
        super.onCreate(savedInstanceState)
        pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        webView = WebView(this).apply {
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            id = View.generateViewId()
        }
        // The WebView is built in code with match-parent sizes, so it fills constraintLayout.
        findViewById<ConstraintLayout>(R.id.constraintLayout).addView(webView)


        val url = intent?.getStringExtra(LOCAL_LINK)
        // Stores the launch URL, which may be null, before any page finishes; onPageFinished
        // overwrites it later.
        pref.edit().putString(LOCAL_URL, url).apply()
        if (IS_DEBUG) Log.e("LOG_TAG", "url $url")
        this.webView.settings.domStorageEnabled = true
        this.webView.settings.javaScriptEnabled = true
        this.webView.settings.allowFileAccess = true
        this.webView.settings.displayZoomControls = false
        this.webView.settings.builtInZoomControls = true
        this.webView.settings.setSupportZoom(true)
        // A missing extra makes the WebView load an empty string.
        this.webView.loadUrl(url ?: "")
        this.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Pages equal to the no-access link are never saved, so the stored URL stays on
                // the last other finished page.
                if (intent.getStringExtra(LOCAL_NO_ACCESS_LINK) != url) {
                    pref.edit().putString(LOCAL_URL, url).apply()
                    CookieManager.getInstance().flush()
                    // The event needs LOCAL_SHOW true and LOCAL_EVENT_WEB unset; setting
                    // LOCAL_EVENT_WEB right after stops any repeat.
                    if (pref.getBoolean(LOCAL_SHOW, false) && !pref.getBoolean(
                            LOCAL_EVENT_WEB,
                            false
                        )
                    ) {
                        FlurryAgent.logEvent(EVENT_WEB)
                        pref.edit().putBoolean(LOCAL_EVENT_WEB, true).apply()
                    }
                }
            }
        }
        this.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                this@WebViewActivity.findViewById<TextView>(R.id.tvLoading).text =
                    "Loading $newProgress%"
                if (newProgress == 100) {
                    // The check runs only at 100 percent and needs an exact string match with the
                    // extra.
                    if (view?.url == intent.getStringExtra(LOCAL_NO_ACCESS_LINK)) {
                        disablePush()
                        pref.edit().putBoolean(LOCAL_NO_ACCESS, true).apply()
                        startActivity(
                            Intent(
                                this@WebViewActivity,
                                Class.forName(MAIN_CLASS_NAME)
                            )
                        )
                        // Finishing removes this screen so Back cannot return to it.
                        finish()
                    } else {
                        findViewById<TextView>(R.id.tvLoading).visibility = View.GONE
                    }
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // An older callback is answered with null to cancel that earlier request before
                // the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessage = filePathCallback
                try {
                    startActivityForResult(fileChooserParams!!.createIntent(), requestSelectFile)
                } catch (e: ActivityNotFoundException) {
                    uploadMessage = null
                    Toast.makeText(
                        applicationContext,
                        "Cannot Open File Chooser",
                        Toast.LENGTH_LONG
                    ).show()
                    // Returning false tells the WebView no chooser opened; clearing uploadMessage
                    // first keeps a stale callback from being answered later.
                    return false
                }
                return true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestSelectFile) {
            if (uploadMessage == null) return
            // parseResult gives null when the user cancels, and the callback is still answered
            // with it.
            val result = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            uploadMessage!!.onReceiveValue(result)
            uploadMessage = null
        }
    }

    override fun onBackPressed() {
        // Back steps through the page history first and closes the activity only when no earlier
        // page exists.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
