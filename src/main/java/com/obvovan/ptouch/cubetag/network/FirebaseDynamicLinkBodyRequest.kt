/*
 * Request body for the shortLinks POST, pairing the link details with a suffix option.
 */
package com.obvovan.ptouch.cubetag.network

data class FirebaseDynamicLinkBodyRequest(
        val dynamicLinkInfo: FirebaseDynamicLinkInfo,
        val suffix: FirebaseDynamicLinkSuffix
)
