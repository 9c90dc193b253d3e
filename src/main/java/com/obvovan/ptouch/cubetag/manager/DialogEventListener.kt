package com.obvovan.ptouch.cubetag.manager

/**
 * Reports a dialog click, identified by the dialog's tag string.
 */
interface DialogEventListener {
    fun onClickedDialog(tag: String)
}
