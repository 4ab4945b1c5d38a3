/*
 * Shows one web page in a Tencent X5 WebView and times how long the user stays on it. start passes
 * a URL and a mission id as intent extras. onCreate reads them in getExtra, binds the views, then
 * configures the WebView and loads the URL. The first finished page load stores the current time
 * under "farm_time" and sets isCome; each onPause measures the time since then and, once 60
 * seconds have passed, posts "util_time" on the default EventBus at most once per activity
 * instance. Back presses walk web history first, then need a second press within two seconds to
 * close.
 */
package com.lorveno.work.app.adapter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.talrarel.earnmoney.R
import com.talrarel.earnmoney.utils.DateUtil
import com.talrarel.earnmoney.utils.SPUtil
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class FarmWeb : AppCompatActivity() {

    private var mMap: HashMap<String, String>? = null
    private var mUrl: String? = null
    private var mTitleName: String? = null
    private var mType: String? = null
    private var mWebView: WebView? = null
    private var mWebView2: WebView? = null
    private var gMission: String? = null
    var handler: Handler? = null

    companion object {
        /**
         * 启动页面
         *
         * @param context
         * @param url     浏览器打开的地址
         */
        fun start(context: Context, url: String, missioin_id: String) {
            // An empty URL is ignored and nothing opens. An empty mission id is not checked here,
            // but getExtra throws for it once the activity starts, so callers must supply both.
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, FarmWeb::class.java)
            intent.putExtra("url", url)
            intent.putExtra("missioin_id", missioin_id)
            context.startActivity(intent)
        }
    }

    private var mProgressBar: ProgressBar? = null
    private var mWebTitle: TextView? = null

    /**
     * Both extras are mandatory: a missing or empty value throws a RuntimeException from onCreate,
     * and the activity crashes instead of showing a blank page.
     */
    private fun getExtra() {
        val intent = intent
        if (intent != null) {
            mUrl = intent.getStringExtra("url")
            gMission = intent.getStringExtra("missioin_id")

        }
        if (TextUtils.isEmpty(mUrl)) {
            throw RuntimeException()
        }
        if (TextUtils.isEmpty(gMission)) {
            throw RuntimeException()
        }
    }

    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // Order matters: initWebView dereferences mWebView with !! and loads mUrl, so the extras
        // and the view lookups must already be done.
        getExtra()
        initView()
        initWebView()
    }

    private fun initWebView() {
        // The clients and settings are applied before loadUrl below, so the first page already
        // uses them, including the progress and title callbacks.
        mWebView!!.webViewClient = webViewClient
        mWebView!!.webChromeClient = webChromeClient
        mWebView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView!!.settings.setAppCacheEnabled(true)
        mWebView!!.settings.displayZoomControls = false
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.setSupportZoom(false)
        mWebView!!.settings.textZoom = 100
        mWebView!!.settings.minimumFontSize = 1
        mWebView!!.settings.minimumLogicalFontSize = 1
        mWebView!!.settings.loadWithOverviewMode = true
        mWebView!!.settings.useWideViewPort = true
        mWebView!!.settings.domStorageEnabled = true
        mWebView!!.settings.blockNetworkImage = false
        mWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView!!.settings.allowFileAccess = true
        mWebView!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        mWebView!!.settings.setSupportZoom(true)
        mWebView!!.settings.builtInZoomControls = true
        mWebView!!.settings.useWideViewPort = true
        mWebView!!.settings.setSupportMultipleWindows(false)
        mWebView!!.settings.setAppCacheEnabled(true)
        mWebView!!.settings.domStorageEnabled = true
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.setGeolocationEnabled(true)
        mWebView!!.settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        mWebView!!.settings.setAppCachePath(this.getDir("appcache", 0).path)
        mWebView!!.settings.setDatabasePath(this.getDir("databases", 0).path)
        mWebView!!.settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).path)
        mWebView!!.settings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        mWebView!!.loadUrl(mUrl)
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().sync()
    }

    /**
     * Handles page completion for the title and the reading timer, and decides which navigations
     * stay inside the WebView.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // Only a non-empty page title replaces the header text, so a page without a title
            // leaves the previous one shown.
            val title = webView.title
            if (!TextUtils.isEmpty(title)) {
                mWebTitle!!.text = title
            }
            // isCome starts the timer only on the first finished load. Later navigations call this
            // again but do not reset "farm_time", so time spent on linked pages still counts.
            if(!isCome!!){
                SPUtil.putLong("farm_time",DateUtil.getNowMills())
                ToastUtils.showLong("认真阅读60秒即可领取水滴")
                  isCome=true
            }
        }

        override fun shouldOverrideUrlLoading(webView: WebView, webResourceRequest: String?): Boolean {
            // With no URL, returning false lets the WebView handle the navigation itself.
            if(webResourceRequest == null) {
                return false
            }

            if (mIsWall!!){
                try {
                    if (webResourceRequest!!.startsWith("http") || webResourceRequest!!.startsWith("https") || webResourceRequest!!.startsWith("ftp")) {
                        // web links stay in the WebView
                    } else {
                        var intent: Intent? = null
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse(webResourceRequest))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.setComponent(null)
                        intent.setSelector(null)
                        val context = mWebView!!.getContext()
                        val list: List<ResolveInfo?> = context!!.getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        if (list.size > 0) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            return true
                        }
                    }
                } catch (e: Exception) {
                    Log.d("setWebViewClient", "shouldOverrideUrlLoading: " + e.message)
                }
                if (Build.VERSION.SDK_INT < 26) {
                    webView.loadUrl(webResourceRequest)
                    return true
                } else {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest)
                }
            }else{
                // Every outcome here returns true. http and https links load in the same WebView.
                // Any other scheme goes to the system as a browsable VIEW intent. If no app can
                // take it, the exception from startActivity is swallowed, so the WebView never
                // tries to load that scheme itself.
                try {
                    if (webResourceRequest!!.startsWith("http://")
                        || webResourceRequest!!.startsWith("https://")
                    ) {
                        webView.loadUrl(webResourceRequest)
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webResourceRequest))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.setComponent(null)
                        intent.setSelector(null)
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    return true
                }
                return true
            }

        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Errors are only logged; the page is left as the WebView renders it and the reading
            // timer is unaffected.
            super.onReceivedError(view, request, error)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (error != null) Log.d("WebActivity", "onReceivedError: " + error.description)
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            Log.d("WebActivity", "onReceivedHttpError: $errorResponse")
        }
    }
    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            // At 100 the bar is hidden. Any lower value shows it again, so a new navigation that
            // restarts progress brings the bar back.
            if (newProgress == 100) {
                mProgressBar!!.visibility = View.GONE
            } else {
                mProgressBar!!.visibility = View.VISIBLE
                mProgressBar!!.progress = newProgress
            }
            super.onProgressChanged(webView, newProgress)
        }

        override fun onCloseWindow(webView: WebView?) {
            super.onCloseWindow(webView)
        }
    }

    /**
     * The back button in the title bar goes through onBackPressed, so it follows the same history
     * and double-press rules.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.title_back ->
                onBackPressed()
            else -> {}
        }
    }

    private fun initView() {
        mWebView = findViewById(R.id.webview)
        mProgressBar = findViewById(R.id.progressBar)
        mWebTitle = findViewById(R.id.tv_web_title)
    }

    private var mExitTime: Long = 0
    /**
     * Web history is used before the exit logic: each press with history available steps back one
     * page. Without history, a first press shows a hint and records the time. For example, a press
     * at 10,000 ms and another at 11,500 ms differ by 1,500, which is not over 2000, so the second
     * press finishes. mExitTime starts at 0, so the first press only shows the hint.
     */
    override fun onBackPressed() {
        if (mWebView != null) {
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
                return
            }
        }
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort("再按一次退出")
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    private var mIsWall: Boolean? = false
    /**
     * isCome is set when the first page finishes loading, which is also when "farm_time" is
     * written. isPosted keeps the completion event from being posted more than once.
     */
    private var isCome: Boolean? = false
    private  var mtimes:Long?=null
    private var isPosted = false

    override fun onPause() {
        super.onPause()
        // Elapsed milliseconds since the stored start time. Until this instance writes
        // "farm_time", the stored value may come from an earlier visit or be the default 0, which
        // is why isCome is checked below.
        mtimes=DateUtil.getNowMills()-SPUtil.getLong("farm_time",0)

        // Integer division truncates. 59,999 ms gives 59 and posts nothing, while 75,000 ms gives
        // 75 and posts "util_time". The check runs on every pause, so a user who leaves early and
        // returns can still qualify on a later pause.
        if(isCome!! && !isPosted && mtimes!!/1000>=60){
            isPosted=true
            EventBus.getDefault().post("util_time")
        }

    }

    override protected fun onDestroy() {
        // The WebView is destroyed to release its resources, and the field is nulled so no later
        // code reaches the destroyed instance through it.
        if (mWebView != null) {
            mWebView!!.destroy()
            mWebView = null
        }
        super.onDestroy()
    }
}
