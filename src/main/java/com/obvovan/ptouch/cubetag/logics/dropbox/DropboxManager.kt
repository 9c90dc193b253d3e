/*
 * Connects the app's authentication and upload listeners to Dropbox. The access token and user id
 * are kept in a private preferences file, and the client is kept in DropboxClientFactory. Sign-in
 * runs from displayAuthentication through the description fragment, which calls back
 * onDoneDropboxAuthentication; checkAuthentication then saves the token and builds the client, and
 * GetCurrentAccountTask fetches the email for the authentication listener. uploadImage needs that
 * client, so initialize or a successful checkAuthentication must run first.
 */
package com.obvovan.ptouch.cubetag.logics.dropbox

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.obvovan.ptouch.cubetag.R
import com.obvovan.ptouch.cubetag.entities.CubeTagError
import com.obvovan.ptouch.cubetag.fragment.ProgressDialogFragment
import com.obvovan.ptouch.cubetag.logics.AuthenticationEventListener
import com.obvovan.ptouch.cubetag.logics.UploadFileEventListener
import com.dropbox.core.android.Auth
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DropboxManager(val context: Context, private val uploadListener: UploadFileEventListener,
                              private val authenticationListener: AuthenticationEventListener) :
        GetCurrentAccountTask.Callback, DropBoxDescriptionFragment.DropBoxDescriptionFragmentEventListener {

    /**
     * Set only by displayAuthentication; while it is null, the progress dialog is skipped but the
     * account is still fetched.
     */
    var activity: FragmentActivity? = null

    /**
     * Returns true and builds the client when a token is already saved, so the caller can skip the
     * sign-in screen.
     */
    fun initialize() : Boolean {
        val prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE)
        val accessToken = prefs.getString(ACCESS_TOKEN, null)
        if (accessToken != null) {
            initAndLoadData(accessToken)
            return true
        } else {
            return false
        }
    }

    fun displayAuthentication(activity: FragmentActivity) {
        this.activity = activity
        val descriptionFragment = DropBoxDescriptionFragment.newInstance(this)
        activity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment, descriptionFragment)
                .commit()
    }

    private fun initAndLoadData(accessToken: String) {
        DropboxClientFactory.instance(context, accessToken)
    }

    /**
     * Uses the saved token if there is one; otherwise it takes the token from the finished OAuth
     * flow and saves it. The result depends only on the user id from Auth. A non-null id that
     * differs from the saved one is stored and gives true, an equal id gives true, and a null id
     * gives false even when a token was found. For example, with no saved id and a new id present,
     * it stores the id and returns true.
     */
    fun checkAuthentication() : Boolean {
        var ret = false
        val prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE)
        var accessToken = prefs.getString(ACCESS_TOKEN, null)
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token()
            if (accessToken != null) {
                prefs.edit().putString(ACCESS_TOKEN, accessToken).apply()
                initAndLoadData(accessToken)
            }
        } else {
            initAndLoadData(accessToken)
        }
        val dropboxNewUID = Auth.getUid()
        val dropboxSavedUID = prefs.getString(ACCESS_USER_ID, null)
        if (dropboxNewUID != null && dropboxNewUID != dropboxSavedUID) {
            prefs.edit().putString(ACCESS_USER_ID, dropboxNewUID).apply()
            ret = true
        } else if (dropboxNewUID != null && dropboxSavedUID != null && dropboxNewUID == dropboxSavedUID) {
            ret = true
        }
        return ret
    }

    /**
     * Locale.US keeps the digits ASCII. The 15-character name is the date, a dash, then 24-hour
     * time to the second, so uploads started in the same second share a folder.
     */
    private fun createFolderName(): String {
        val currentTimeMillis = System.currentTimeMillis()
        // create folder name yyyyMMdd-HHmmss
        return SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date(currentTimeMillis))
    }

    fun uploadImage(uriList: List<Uri>) : Boolean {
        var folderName = ""
        // A single Uri uploads with an empty folder name, two or more share a new timestamped
        // folder, and an empty list is rejected before any client lookup.
        if (uriList.size > 1) {
            folderName = createFolderName()
        } else if (uriList.isEmpty()) {
            uploadListener.onUploadingError(CubeTagError.ERROR_PARAMETER)
            return false
        }
        // Get Dropbox client
        val client = DropboxClientFactory.getClient()
        if (client == null) {
            uploadListener.onUploadingError(CubeTagError.ERROR_DROP_BOX)
            return false
        }

        // Create upload task
        val uploadTask = UploadFileToDropboxTask(context, client, uploadListener)
        // Upload file
        uploadTask.execute(uriList, folderName)
        // True only means the task was started; upload results arrive through uploadListener.
        return true
    }

    override fun onError(e: CubeTagError) {
        authenticationListener.onErrorAuthentication(e)
    }

    override fun onComplete(mail: String) {
        authenticationListener.onDoneAuthentication(mail)
    }

    /**
     * Called whenever the fragment resumes after sign-in was pressed, even if the user did not
     * finish, so checkAuthentication decides the outcome.
     */
    override fun onDoneDropboxAuthentication() {
        // Verify login was successful
        if (checkAuthentication()) {
            activity?.let {
                // Show spinner dialog; the host dismisses it by its tag
                ProgressDialogFragment.newInstance("")
                        .show(it.supportFragmentManager, ProgressDialogFragment.PROGRESS_DIALOG)
            }

            // Get current account info
            val client = DropboxClientFactory.getClient()
            if (client == null) {
                authenticationListener.onErrorAuthentication(CubeTagError.ERROR_DROP_BOX)
                return
            }
            GetCurrentAccountTask(client, this).execute()
        } else {
            authenticationListener.onErrorAuthentication(CubeTagError.ERROR_DROP_BOX)
        }
    }

    override fun onCancelDropboxAuthentication() {
        authenticationListener.onCancelAuthentication()
    }

    companion object {
        private const val ACCOUNT_PREFS_NAME = "Dropbox_Manager_PRE"
        private const val ACCESS_TOKEN = "access-token"
        private const val ACCESS_USER_ID = "user-id"

        /**
         * When no token is saved, this does nothing and never calls the listener. It reuses any
         * client already in the factory, whatever token that client holds.
         */
        fun requestClearToken(context: Context, listener: ClearTokenTask.Callback) {
            val prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE)
            val token = prefs.getString(ACCESS_TOKEN, null)
            token?.let {
                DropboxClientFactory.instance(context, token)

                val client = DropboxClientFactory.getClient()
                if (client != null) {
                    ClearTokenTask(client, listener).execute()
                }
            }
        }

        fun clearStoredToken(context: Context) {
            val prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE)
            // Writing null for a key removes it from SharedPreferences, so later reads return
            // their defaults.
            prefs.edit().putString(ACCESS_USER_ID, null).putString(ACCESS_TOKEN, null).apply()
        }

        fun getToken(context: Context) : String? {
            return context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE).getString(ACCESS_TOKEN, "")
        }
    }
}
