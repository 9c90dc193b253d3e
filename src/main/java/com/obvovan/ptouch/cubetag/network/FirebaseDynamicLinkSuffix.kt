/*
 * Suffix setting for the short link, sent as one option string in the request body.
 */
package com.obvovan.ptouch.cubetag.network

data class FirebaseDynamicLinkSuffix(
        val option: String
)
