/*
 * Robolectric tests of WebViewActivity, built from an intent that carries the page link and the
 * no-access link. The tests call the WebView's web and chrome clients by hand through its shadow.
 * They check the progress label, which finished pages are saved and flagged, that the no-access
 * page records the refusal and returns to MAIN_CLASS_NAME, that Back walks the history, and that
 * the file chooser hands back the picked file or reports that none can open.
 */
package com.config.flurry

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import com.lorrerex.brutalsanta.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pref = PreferenceManager.getDefaultSharedPreferences(app)
    private val page = "https://example.org/"
    private val noAccess = page + "no"
    private val activity = Robolectric.buildActivity(
        WebViewActivity::class.java,
        Intent(app, WebViewActivity::class.java).putExtra(LOCAL_LINK, page).putExtra(LOCAL_NO_ACCESS_LINK, noAccess)
    ).setup().get()
    /**
     * This works only while the WebView stays the second child of constraintLayout, and reordering
     * the layout breaks every test here.
     */
    private val webView = activity.findViewById<ConstraintLayout>(R.id.constraintLayout).getChildAt(1) as WebView
    private val client = shadowOf(webView).webViewClient
    private val chrome = shadowOf(webView).webChromeClient

    @Test
    fun loadsLinkShowsProgressAndKeepsPages() {
        val loading = activity.findViewById<TextView>(R.id.tvLoading)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        chrome.onProgressChanged(webView, 40)
        assertEquals("Loading 40%" to View.VISIBLE, loading.text to loading.visibility)
        chrome.onProgressChanged(webView, 100)
        assertEquals(View.GONE, loading.visibility)
        client.onPageFinished(webView, page + "next")
        client.onPageFinished(webView, noAccess)
        // Only the "next" page is kept as LOCAL_URL, and finishing the no-access page does not
        // replace it.
        assertEquals(page + "next", pref.getString(LOCAL_URL, null))
        // The web event is flagged only while LOCAL_SHOW holds.
        assertFalse(pref.getBoolean(LOCAL_EVENT_WEB, false))
        pref.edit().putBoolean(LOCAL_SHOW, true).apply()
        client.onPageFinished(webView, page)
        assertTrue(pref.getBoolean(LOCAL_EVENT_WEB, false))
    }

    @Test
    fun noAccessPageRefusesAccessAndOpensTheMainClass() {
        MAIN_CLASS_NAME = MainActivity::class.java.name
        webView.loadUrl(noAccess)
        // The refusal is checked once progress reaches 100 on the no-access URL.
        chrome.onProgressChanged(webView, 100)
        assertTrue(pref.getBoolean(LOCAL_NO_ACCESS, false) && activity.isFinishing)
        assertEquals(MAIN_CLASS_NAME, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun backWalksThePageHistory() {
        shadowOf(webView).pushEntryToHistory(page)
        shadowOf(webView).pushEntryToHistory(noAccess)
        // With two history entries, Back goes one page back instead of finishing the screen.
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun fileChooserHandsThePickedFileToThePage() {
        val picked = mutableListOf<Array<Uri>?>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf<String>()
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
        }
        assertTrue(chrome.onShowFileChooser(webView, { picked.add(it) }, params))
        val file = Uri.parse("content://files/santa.png")
        // The chooser intent is answered with RESULT_OK and the file, which parseResult turns into
        // a one-element array.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked.single())
        // With no chooser app a toast says so and the page is told nothing was handled.
        shadowOf(app).checkActivities(true)
        assertFalse(chrome.onShowFileChooser(webView, { picked.add(it) }, params))
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast())
    }
}
