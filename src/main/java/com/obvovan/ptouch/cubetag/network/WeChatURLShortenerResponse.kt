/*
 * Reply from the shorturl call: an error code and message alongside the short URL.
 */
package com.obvovan.ptouch.cubetag.network

data class WeChatURLShortenerResponse(
        val errcode: Int,
        val errmsg: String,
        val short_url: String
)
