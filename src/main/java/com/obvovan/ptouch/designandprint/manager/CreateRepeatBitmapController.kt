/*
 * Loads a template label file once, at construction, and keeps it open so previews can be rendered
 * for different repeat lengths. The constructor opens the file, sets the font and frame folders,
 * records the label's original length in the user's unit and applies printer preferences.
 * startCreateImage starts a background task that shares this label object and reports to the
 * listener. resetLabelOriginalLength writes the stored length back onto the same object.
 */
package com.obvovan.ptouch.designandprint.manager

import android.graphics.Bitmap
import android.util.DisplayMetrics
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp
import com.obvovan.ptouch.designandprint.logics.ConvertUnit
import com.obvovan.ptouch.designandprint.logics.LabelManager
import com.obvovan.ptouch.designandprint.logics.RepeatTemplateLabel
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter
import com.obvovan.ptouch.designandprint.logics.Storage
import java.util.Locale

class CreateRepeatBitmapController(
    private val lbxFilePath: String?,
    val metrics: DisplayMetrics,
    printer: SelectedPrinter,
    val listener: CreatePreviewImageCallback?
) {

    interface CreatePreviewImageCallback {
        fun onCreatePreviewImage(bitmap: Bitmap?)
    }

    private var lbxOriginalLength: Float = 0f
    /**
     * Assigned only when the path is non-empty, so startCreateImage and resetLabelOriginalLength
     * depend on a usable path.
     */
    lateinit var mLbx: LBXFileWrapper

    init {
        initLbx(printer)
    }

    val labelOriginalLength: Float
        get() = lbxOriginalLength

    private fun initLbx(printer: SelectedPrinter) {

        if (lbxFilePath == null || lbxFilePath.isEmpty()) {
            return
        }

        mLbx = LBXFileWrapper(
            metrics,
            LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE
        )

        // If opening fails, the fonts, length and preferences are skipped, and the original length
        // stays 0.
        if (!mLbx.open(lbxFilePath)) {
            return
        }
        mLbx.setFontPath(Storage.FONTPATH)
        mLbx.setFramePath(Storage.FRAMEPATH)

        setLabelOriginalLength()

        LabelManager.setPreferencesByLabel(mLbx, printer)

        if (mLbx.hasDatetimeObject()) {
            mLbx.setDateTimeFormatLocale(Locale.ENGLISH)
        }
    }

    private fun setLabelOriginalLength() {
        lbxOriginalLength = if (BrPrintLabelApp.isUsingInchCountry()) {
            // The x size in points is the label length. It is stored in inches or millimetres to
            // match the user's units, then passed through getValidMaxLength.
            ConvertUnit.convertPTToInch(mLbx.labelSizePt.x)
        } else {
            ConvertUnit.convertPTToMM(mLbx.labelSizePt.x)
        }
        lbxOriginalLength = RepeatTemplateLabel.getValidMaxLength(lbxOriginalLength)
    }

    /**
     * Uses the current y size as the width and the stored length, in the same unit that was used
     * to record it.
     */
    fun resetLabelOriginalLength() {
        if (BrPrintLabelApp.isUsingInchCountry()) {
            mLbx.setLabelSizeInch(
                ConvertUnit.convertPTToInch(mLbx.labelSizePt.y),
                lbxOriginalLength
            )
        } else {
            mLbx.setLabelSizeMM(
                ConvertUnit.convertPTToMM(mLbx.labelSizePt.y),
                lbxOriginalLength
            )
        }
    }

    fun startCreateImage(repeatLength: Float) {
        CreatePreviewImageTask(
            lbxFilePath,
            metrics,
            mLbx,
            listener
        ).execute(repeatLength)
    }

}
