/*
 * Fetches the signed-in Dropbox account off the main thread and passes its email, or an error, to
 * the Callback. When the call throws, doInBackground records ERROR_ACCOUNT in the error field.
 * onPostExecute reads that field on the main thread.
 */
package com.obvovan.ptouch.cubetag.logics.dropbox

import android.os.AsyncTask
import com.obvovan.ptouch.cubetag.entities.CubeTagError
import com.dropbox.core.DbxApiException
import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.users.FullAccount

/**
 * Fetches the current Dropbox account
 */
internal class GetCurrentAccountTask(private val dbxClient: DbxClientV2, val listener: Callback) : AsyncTask<Void, Void, FullAccount?>() {
    private var error: CubeTagError = CubeTagError.NONE

    /**
     * A recorded error takes priority. A null account with no recorded error also reports
     * ERROR_ACCOUNT, so the callback is called exactly once.
     */
    override fun onPostExecute(account: FullAccount?) {
        super.onPostExecute(account)
        if (error != CubeTagError.NONE) {
            listener.onError(error)
        } else if(account == null) {
            listener.onError(CubeTagError.ERROR_ACCOUNT)
        } else {
            listener.onComplete(account.email)
        }
    }

    override fun doInBackground(vararg params: Void?): FullAccount? {
        try {
            // Get current account info
            return dbxClient.users().currentAccount
        } catch (e: DbxApiException) {
            println(e.message.toString())
        } catch (e: DbxException) {
            println(e.message.toString())
        }
        error = CubeTagError.ERROR_ACCOUNT
        return null
    }

    interface Callback {
        fun onComplete(mail: String)
        fun onError(e: CubeTagError)
    }
}
