/*
 * Events CubeTagBinder forwards to the app, covering sign-in, URL selection, upload progress,
 * finished binding with the short URL, cancellation and errors.
 */
package com.obvovan.ptouch.cubetag.manager

import com.obvovan.ptouch.cubetag.entities.CubeTagError

interface CubeTagBinderEventListener {
    fun onAuthenticationComplete()
    fun onSelectedURL(data: String)
    fun onFinishedBinding(data: String)
    fun onLoadFinished(canGoBack: Boolean)
    fun notifyProgress(count: Int, max: Int)
    fun onCancel()
    fun onInputURL(isBlank: Boolean)
    fun onError(error: CubeTagError)
}
