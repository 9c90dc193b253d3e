/*
 * Gives the app a single entry point that ties Dropbox upload, Dropbox sign-in, the URL binding
 * screens and URL shortening to one CubeTagBinderEventListener. It implements four callback
 * interfaces and forwards each event to that listener, collapsing detailed errors into
 * ERROR_IMAGE_LINK or ERROR_URL_LINK. For images, bindImage starts the upload. onUploadComplete
 * then stores a record and shortens the shared URL, and onSuccess appends the short URL and
 * reports onFinishedBinding. The signed-in mail and service name live in private shared
 * preferences, written on authentication and removed by clearStoredServiceInfo.
 */
package com.obvovan.ptouch.cubetag.manager

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.obvovan.ptouch.cubetag.R
import com.obvovan.ptouch.cubetag.entities.CubeTagError
import com.obvovan.ptouch.cubetag.entities.DataInDropbox
import com.obvovan.ptouch.cubetag.fragment.ManualURLBindingFragment
import com.obvovan.ptouch.cubetag.fragment.URLBindingFragment
import com.obvovan.ptouch.cubetag.logics.AuthenticationEventListener
import com.obvovan.ptouch.cubetag.logics.CubeTagServiceInfo
import com.obvovan.ptouch.cubetag.logics.DropboxDataRepository
import com.obvovan.ptouch.cubetag.logics.FirebaseDynamicLinksProvider
import com.obvovan.ptouch.cubetag.logics.URLBindingViewEventListener
import com.obvovan.ptouch.cubetag.logics.URLShortenerEventListener
import com.obvovan.ptouch.cubetag.logics.UploadFileEventListener
import com.obvovan.ptouch.cubetag.logics.WeChatURLShortener
import com.obvovan.ptouch.cubetag.logics.dropbox.ClearTokenTask
import com.obvovan.ptouch.cubetag.logics.dropbox.DropboxClientFactory
import com.obvovan.ptouch.cubetag.logics.dropbox.DropboxManager

class CubeTagBinder(val context: Context, val listener: CubeTagBinderEventListener)
        : UploadFileEventListener, AuthenticationEventListener, URLShortenerEventListener, URLBindingViewEventListener {

    /**
     * resId is the label string saved under SERVICE_NAME after sign-in.
     */
    enum class CubeTagService(val resId: Int) {
        DROPBOX(R.string.dropbox)
    }

    companion object {
        private const val PREFS_NAME: String = "CubeTagBinder"
        private const val SERVICE_NAME: String = "CubeTagBinder.service-name"
        private const val MAIL: String = "CubeTagBinder.mail"

        @JvmStatic
        fun getServiceInfo(context: Context): CubeTagServiceInfo? {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            prefs?.let {
                val mail = it.getString(MAIL, null)
                val serviceName = it.getString(SERVICE_NAME, null)
                if (mail != null && serviceName != null) {
                    return CubeTagServiceInfo(mail, serviceName)
                }
            }
            return null
        }

        @JvmStatic
        internal fun requestClearServiceInfo(context: Context, listener: ClearTokenTask.Callback) {
            DropboxManager.requestClearToken(context, listener)
        }

        @JvmStatic
        fun clearStoredServiceInfo(context: Context) {
            // Putting null removes the key, so getServiceInfo returns null afterwards; the stored
            // token and the cached client are dropped too.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(MAIL, null)
                .putString(SERVICE_NAME, null)
                .apply()
            DropboxManager.clearStoredToken(context)
            DropboxClientFactory.clearClient()
        }
    }

    private val dropboxDataRepository: DropboxDataRepository = DropboxDataRepository(context)
    /**
     * The manager gets this binder as both its upload and its authentication listener.
     */
    internal var manager: DropboxManager = DropboxManager(context, this, this)

    fun initialize(): Boolean {
        return manager.initialize()
    }

    fun bindImage(list: List<Uri>) {
        this.manager.uploadImage(list)
    }

    fun bindURL(activity: FragmentActivity, startURL: String) {
        // Replaces whatever is in the R.id.fragment container, so the activity's layout must
        // contain that id; the fragment reports back through this binder.
        val fragment = URLBindingFragment.newInstance(startURL, this)
        activity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment, fragment)
                .commit()
    }

    fun bindManualURL(activity: FragmentActivity) {
        val fragment = ManualURLBindingFragment.newInstance(this)
        activity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment, fragment)
                .commit()
    }

    fun convertURL(string: String) {
        // The short URL arrives through onSuccess or onError.
        FirebaseDynamicLinksProvider(this, context.getString(R.string.firebase_dynamic_links_url)).convert(string)
    }

    fun convertURLByWeChat(string: String) {
        // Alternative shortener that reports through the same onSuccess and onError callbacks.
        WeChatURLShortener(this, context.getString(R.string.wechat_api_url)).convert(string)
    }

    fun displayAuthentication(activity: FragmentActivity) {
        manager.displayAuthentication(activity)
    }

    // Upload Callback
    override fun notifyProgress(current: Int, max: Int) {
        this.listener.notifyProgress(current, max)
    }

    override fun onUploadingError(error: CubeTagError) {
        // The specific upload error is dropped, and the listener always sees ERROR_IMAGE_LINK.
        this.listener.onError(CubeTagError.ERROR_IMAGE_LINK)
    }

    override fun onUploadComplete(url: String, linkedFileId: String) {
        // The record is stored before shortening so onSuccess can later append the short URL to
        // it. The token is empty when none is stored.
        val dataInDropbox = DataInDropbox()
        dataInDropbox.originalUrl = url
        dataInDropbox.linkedFileId = linkedFileId
        dataInDropbox.token = DropboxManager.getToken(this.context) ?: ""
        dropboxDataRepository.add(dataInDropbox)

        FirebaseDynamicLinksProvider(this, context.getString(R.string.firebase_dynamic_links_url)).convert(url)
    }

    // Authentication Callback
    override fun onDoneAuthentication(mail: String) {
        // Both values are needed, because getServiceInfo ignores a lone mail or a lone service
        // name.
        val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        editor?.let {
            it.putString(SERVICE_NAME, context.getString(CubeTagService.DROPBOX.resId))
            // The single apply writes both puts together, asynchronously.
            it.putString(MAIL, mail).apply()
        }
        this.listener.onAuthenticationComplete()
    }

    override fun onErrorAuthentication(error: CubeTagError) {
        // Authentication failures are reported as ERROR_IMAGE_LINK regardless of the detail.
        this.listener.onError(CubeTagError.ERROR_IMAGE_LINK)
    }

    override fun onCancelAuthentication() {
        this.listener.onCancel()
    }

    // Shorten URL Callback (Firebase Dynamic Link / weChat)
    override fun onSuccess(originalURL: String, shortURL: String) {
        // Runs for both shorteners and for both the upload and convertURL paths.
        dropboxDataRepository.appendShortUrl(originalURL, shortURL)

        this.listener.onFinishedBinding(shortURL)
    }

    override fun onError() {
        this.listener.onError(CubeTagError.ERROR_URL_LINK)
    }

    // URLBinding Callback
    override fun onChangeURL(string: String) {
        this.listener.onSelectedURL(string)
    }

    override fun onReceiveError(error: CubeTagError) {
        // Every URL binding error becomes ERROR_URL_LINK.
        this.listener.onError(CubeTagError.ERROR_URL_LINK)
    }

    override fun onCancelSelectedURL() {
        this.listener.onCancel()
    }

    override fun onLoadFinished(canGoBack: Boolean) {
        this.listener.onLoadFinished(canGoBack)
    }

    override fun onInputURL(isBlank: Boolean) {
        this.listener.onInputURL(isBlank)
    }


}
