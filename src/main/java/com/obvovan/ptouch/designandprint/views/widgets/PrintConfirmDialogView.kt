/*
 * Declares what a print confirmation dialog offers its controller. This includes showing or hiding
 * the cut option, cut mark, auto cut and repeat length sections, displaying the preview bitmap and
 * a repeat length error, and setting the visibility of the resolution and feed setting parts.
 */
package com.obvovan.ptouch.designandprint.views.widgets

import android.graphics.Bitmap
import androidx.annotation.DrawableRes

interface PrintConfirmDialogView {
    fun showCutOptionLayout()
    fun hideCutOptionLayout()

    fun showRepeatLengthInputLayout()
    fun initRepeatLengthInputView(description: String)
    fun hideRepeatLengthInputLayout()

    fun initRepeatView(repeatLength: Float)
    fun updateRepeatLengthText(length: Float)
    fun hideRepeatView()

    fun showInvalidRepeatLengthError(message: String)

    fun showPreviewImage(bitmap: Bitmap?)
    fun updateCutOptionImage(@DrawableRes imageResource: Int)
    fun updateCutOptionViewState()
    fun showCutMarkLayout(isChecked: Boolean)
    fun showAutoCutLayout(isChecked: Boolean)
    fun updateResolutionVisibility(visibility: Int)
    fun updateAutoCutVisibility(visibility: Int)
    fun updateFeedSettingVisibility(visibility: Int)
    fun updateFeedSettingDescriptionVisibility(visibility: Int)
    fun hideCutLayoutViews()
}
