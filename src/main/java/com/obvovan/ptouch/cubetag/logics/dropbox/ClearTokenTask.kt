/*
 * Revokes the saved Dropbox access token on a background thread and reports the outcome to its
 * Callback on the main thread. doInBackground turns the revoke call into a Boolean, and
 * onPostExecute maps true to onComplete and false to onError with ERROR_ACCOUNT.
 */
package com.obvovan.ptouch.cubetag.logics.dropbox

import android.os.AsyncTask
import com.obvovan.ptouch.cubetag.entities.CubeTagError
import com.dropbox.core.DbxApiException
import com.dropbox.core.DbxException
import com.dropbox.core.InvalidAccessTokenException
import com.dropbox.core.v2.DbxClientV2

/**
 * Revoke token
 */
internal class ClearTokenTask(private val dbxClient: DbxClientV2, val listener: Callback):
        AsyncTask<Void, Void, Boolean>() {
    /**
     * Returns true when the server accepts the revocation or reports the token as already invalid,
     * and false for any other Dropbox error.
     */
    override fun doInBackground(vararg params: Void?): Boolean {
        try {
            // Revoke the access token
            dbxClient.auth().tokenRevoke()
        } catch (e: DbxApiException) {
            return false
        } catch (e: DbxException) {
            // An already invalid token counts as revoked
            if (e is InvalidAccessTokenException) {
                return true
            }
            return false
        }
        return true
    }

    /**
     * Runs on the main thread, and each run calls exactly one of the two Callback methods.
     */
    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        if (result) {
            listener.onComplete()
        } else if (!result) {
            listener.onError(CubeTagError.ERROR_ACCOUNT)
        }
    }

    internal interface Callback {
        fun onComplete()
        fun onError(e: CubeTagError)
    }
}
