package com.obvovan.ptouch.cubetag.logics

import okhttp3.OkHttpClient

/**
 * Shortens a URL asynchronously; convert returns nothing, so any result has to come back through a
 * listener.
 */
interface URLShortener {

    fun convert(url: String)
}

fun URLShortener.getOKHttpClient(): OkHttpClient {
    return OkHttpClient().newBuilder()
        .build()
}
