package com.obvovan.ptouch.cubetag.logics

/**
 * Shortening is asynchronous: convert returns at once and the result comes through a listener.
 */
interface URLShortener {
    fun convert(url: String)
}
