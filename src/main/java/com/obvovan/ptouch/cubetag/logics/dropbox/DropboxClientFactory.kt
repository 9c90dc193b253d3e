/*
 * Holds one shared Dropbox client for the process. The client uses an OkHttp interceptor that
 * rewrites the scheme, host and port of every request and keeps its path and query. Callers build
 * it with instance, read it with getClient, which returns null until then, and drop it with
 * clearClient.
 */
package com.obvovan.ptouch.cubetag.logics.dropbox

import android.content.Context
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.v2.DbxClientV2
import com.obvovan.ptouch.cubetag.R
import okhttp3.HttpUrl

internal object DropboxClientFactory {

    private var dbxClient: DbxClientV2? = null

    fun instance(context: Context, accessToken: String) {
        // A later call with a different token keeps the existing client until clearClient resets
        // it.
        if (dbxClient == null) {

            // Create Dropbox client; its API and content requests go to the server the settings name
            val server = HttpUrl.get(context.getString(R.string.dropbox_server_url))
            val httpClient = OkHttp3Requestor.defaultOkHttpClient().newBuilder()
                    .addInterceptor { chain ->
                        val request = chain.request()
                        chain.proceed(request.newBuilder().url(request.url().newBuilder()
                                .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
                    }
                    .build()
            val requestConfig = DbxRequestConfig.newBuilder("dropbox")
                    .withHttpRequestor(OkHttp3Requestor(httpClient))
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
