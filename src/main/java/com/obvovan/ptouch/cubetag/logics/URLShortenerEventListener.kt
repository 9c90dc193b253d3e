/*
 * Receives the result of a URLShortener conversion: the original and short URL, or a failure.
 */
package com.obvovan.ptouch.cubetag.logics

interface URLShortenerEventListener {
    fun onSuccess(originalURL: String, shortURL: String)
    fun onError()
}
