/*
 * Shows a web page in a WebView and reports browsing events to a URLBindingViewEventListener.
 * newInstance puts the URL in the fragment arguments and the listener in the companion object.
 * onCreateView inflates the layout, configures the WebView and calls initWebClient, which installs
 * the page clients and back-key handling and then loads the URL. Page start and full progress
 * report the current URL through onChangeURL, and page finish and full progress report whether
 * history allows going back. The WebView's timers follow onResume and onPause, and the WebView is
 * destroyed with the fragment's view.
 */
package com.obvovan.ptouch.cubetag.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.cubetag.R
import com.obvovan.ptouch.cubetag.entities.CubeTagError
import com.obvovan.ptouch.cubetag.logics.URLBindingViewEventListener

class URLBindingFragment : Fragment() {
    private var webview: WebView? = null

    companion object {
        private val ARG_URL = "URL"
        /**
         * Held in the companion, so one listener is shared by every instance, and each newInstance
         * call replaces it for all of them.
         */
        private var listener: URLBindingViewEventListener? = null

        fun newInstance(url: String, listener: URLBindingViewEventListener): URLBindingFragment {
            val fragment = URLBindingFragment()
            this.listener = listener
            fragment.arguments = Bundle().apply { putString(ARG_URL, url) }
            return fragment
        }
    }

    private fun initWebClient() {
        webview?.let {
            it.webViewClient = object : WebViewClient() {
                // Set in onPageFinished, so it holds the URL of the last finished page; a
                // navigation to that same URL is loaded directly instead of being left to the
                // default handling.
                private var startUrl: String? = null

                // Returning true stops the WebView from loading the URL itself. For example, a
                // tel: link returns true and is dropped, an empty or null URL returns false, and
                // an https URL other than startUrl goes to the base handler.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    url?.let {
                        // Blank URLの場合
                        if (url.isEmpty()) {
                            return false
                        }
                        // URLスキームがhttp、httpsの場合、逐次読み込む
                        else if (url.startsWith("http://") || url.startsWith("https://")) {
                            // Startと同じURLの場合、リダイレクトをおかない
                            if (startUrl != null && startUrl == url) {
                                view?.loadUrl(url)
                                return true
                            }

                            // Start以外の場合、リダイレクトをおく
                            return super.shouldOverrideUrlLoading(view, url)

                        }
                        // URLスキームがhttp、https以外の場合、読み込まない
                        else {
                            return true
                        }
                    }
                    return false
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    listener?.onReceiveError(CubeTagError.ERROR_WEB_ACCESS)
                }

                override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                    listener?.onChangeURL(url)
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    this.startUrl = url
                    listener?.onLoadFinished(webview?.canGoBack() ?: false)
                    super.onPageFinished(view, url)
                }
            }

            it.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Together with onPageFinished, this can call onLoadFinished more than once
                    // for the same load.
                    if (newProgress == 100) {
                        view?.url?.let { listener?.onChangeURL(it) }
                        listener?.onLoadFinished(webview?.canGoBack() ?: false)
                    }
                }
            }

            // Returns true for every key, so all keys reaching this listener are consumed. The
            // back key acts only on key-up, going back in history when possible and otherwise
            // reporting onCancelSelectedURL.
            it.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    keyCode.let {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            event?.let {
                                if (event.action == KeyEvent.ACTION_UP) {
                                    if (webview?.canGoBack() == true) {
                                        webview?.goBack()
                                    } else {
                                        listener?.onCancelSelectedURL()
                                    }
                                }
                            }
                        }
                    }

                    return true
                }
            })
        }

        // loadUrl returns Unit, so the let yields true whenever the WebView exists; the error is
        // reported only when the URL argument is missing or the WebView is null.
        if (arguments?.getString(ARG_URL)?.let { url ->
                webview?.loadUrl(url)?.let { true }
            } != true) {
            listener?.onReceiveError(CubeTagError.ERROR_WEB_ACCESS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_url_cubetag, container, false).also {
            it.isFocusableInTouchMode = true
            this.webview = it.findViewById(R.id.urlWebView) as WebView

            this.webview?.let {
                with(it.settings) {
                    javaScriptEnabled = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    builtInZoomControls = true
                    setSupportZoom(true)
                    setDisplayZoomControls(false)
                    domStorageEnabled = true
                }
            }

            // Must run after webview is assigned above; otherwise no clients are installed and the
            // load error is reported.
            initWebClient()

            it.findViewById<LinearLayout>(R.id.reminderView).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webview?.let {
            it.destroy()
        }
    }

    /**
     * resumeTimers and pauseTimers act on every WebView in the process, not just this one.
     */
    override fun onResume() {
        super.onResume()
        webview?.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webview?.pauseTimers()
    }
}
