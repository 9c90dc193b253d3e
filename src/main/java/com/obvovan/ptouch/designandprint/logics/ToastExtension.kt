package com.obvovan.ptouch.designandprint.logics

import android.content.Context

/**
 * Shows the message in a toast in the middle of the screen.
 */
fun Context.showCenteredToast(message: String) {
    // Kotlin callers get the app's centred toast as an extension on Context.
    BrPrintLabelApp.showCenteredToast(this, message)
}
