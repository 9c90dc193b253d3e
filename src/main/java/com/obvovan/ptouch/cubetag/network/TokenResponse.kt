/*
 * Access token reply from the token endpoint, with its lifetime as an integer value.
 */
package com.obvovan.ptouch.cubetag.network

data class TokenResponse(
        val access_token: String,
        val expires_in: Int
)
