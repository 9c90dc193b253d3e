/*
 * Callbacks the URL-browsing fragment uses to report the current URL, load completion with
 * back-history state, cancellation and errors.
 */
package com.obvovan.ptouch.cubetag.logics

import com.obvovan.ptouch.cubetag.entities.CubeTagError

interface URLBindingViewEventListener {
    fun onChangeURL(url: String)
    fun onInputURL(isBlankURL: Boolean)
    fun onLoadFinished(canGoBack: Boolean)
    fun onCancelSelectedURL()
    fun onReceiveError(error: CubeTagError)
}
