/*
 * Navigation settings for the link; forced redirect stays off unless a caller passes true.
 */
package com.obvovan.ptouch.cubetag.network

data class FirebaseDynamicLinkNavigationInfo (
        val enableForcedRedirect: Boolean = false
)
