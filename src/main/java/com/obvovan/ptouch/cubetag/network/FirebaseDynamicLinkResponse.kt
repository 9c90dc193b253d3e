/*
 * The reply from the shortLinks call, holding the short link and its preview link.
 */
package com.obvovan.ptouch.cubetag.network

data class FirebaseDynamicLinkResponse(
        val shortLink: String,
        val previewLink: String
)
