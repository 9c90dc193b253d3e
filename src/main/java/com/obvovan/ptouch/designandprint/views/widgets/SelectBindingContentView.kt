/*
 * A plain View with no drawing or layout of its own; calling display has no effect.
 */
package com.obvovan.ptouch.designandprint.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

class SelectBindingContentView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, style: Int = 0) : View(ctx, attrs, style) {
    fun display() {}
}
