/*
 * Describes the long link to shorten, its domain and redirect behaviour, inside the request body.
 */
package com.obvovan.ptouch.cubetag.network

data class FirebaseDynamicLinkInfo(
        val dynamicLinkDomain: String,
        val link: String,
        val navigationInfo: FirebaseDynamicLinkNavigationInfo
)
