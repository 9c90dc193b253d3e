package com.obvovan.ptouch.cubetag.logics.dropbox

import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.v2.DbxClientV2

internal object DropboxClientFactory {

    private var dbxClient: DbxClientV2? = null

    /**
     * Only the first token takes effect; later calls with another token keep the old client until
     * clearClient is called.
     */
    fun instance(accessToken: String) {
        if (dbxClient == null) {

            // Create Dropbox client
            val requestConfig = DbxRequestConfig.newBuilder("dropbox")
                    .withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build()
            dbxClient = DbxClientV2(requestConfig, accessToken)
        }
    }

    fun getClient(): DbxClientV2? {
        return dbxClient
    }

    fun clearClient() {
        dbxClient = null
    }
}
