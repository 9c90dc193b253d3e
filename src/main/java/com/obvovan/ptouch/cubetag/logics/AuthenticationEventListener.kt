/*
 * Callbacks for the outcome of authentication: completion with a mail address, cancellation, or a
 * CubeTagError.
 */
package com.obvovan.ptouch.cubetag.logics

import com.obvovan.ptouch.cubetag.entities.CubeTagError

interface AuthenticationEventListener {
    fun onDoneAuthentication(mail: String)
    fun onCancelAuthentication()
    fun onErrorAuthentication(error: CubeTagError)
}
