/*
 * Common contract for URL shorteners, plus a helper that builds a default OkHttp client.
 */
package com.obvovan.ptouch.cubetag.logics

import okhttp3.OkHttpClient

interface URLShortener {
    fun convert(url: String)
}

fun URLShortener.getOKHttpClient(): OkHttpClient {
    return OkHttpClient().newBuilder()
        .build()
}
