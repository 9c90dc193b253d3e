/*
 * Renders a label preview bitmap off the main thread for a requested repeat length and passes it
 * to a callback. The length is converted to millimetres, and the template's folder is taken from
 * its file path; both go to the thumbnail builder. The result reaches the callback on the main
 * thread.
 */
package com.obvovan.ptouch.designandprint.manager

import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.DisplayMetrics
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp
import com.obvovan.ptouch.designandprint.logics.ConvertUnit
import com.obvovan.ptouch.designandprint.logics.LabelManager

class CreatePreviewImageTask(
    private val lbxFilePath: String?,
    private val metrics: DisplayMetrics,
    private val mLbx: LBXFileWrapper,
    private val callback: CreateRepeatBitmapController.CreatePreviewImageCallback?
) : AsyncTask<Float, Void, Bitmap?>() {

    @Suppress("DEPRECATION")
    private fun updatePreviewImage(repeatLength: Float): Bitmap? {
        val repeatLengthFix = if (BrPrintLabelApp.isUsingInchCountry()) {
            ConvertUnit.convertInchToMM(repeatLength)
        } else {
            repeatLength
        }

        val workDir = if (lbxFilePath != null) {
            // Keeps the directory with its trailing slash, so "/x/y/a.lbx" gives "/x/y/"; a path
            // with no slash gives an empty string because lastIndexOf returns -1.
            lbxFilePath.substring(0, lbxFilePath.lastIndexOf("/") + 1)
        } else {
            null
        }

        return LabelManager.createThumbnailForPreview(
            true,
            metrics,
            mLbx,
            true,
            repeatLengthFix,
            workDir
        )
    }

    override fun doInBackground(vararg params: Float?): Bitmap? {
        // Only the first argument is used; a null length produces no bitmap, and the callback
        // receives null.
        val params0 = params[0]
        if (params0 != null) {
            return updatePreviewImage(params0)
        } else {
            return null
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        callback?.onCreatePreviewImage(result)
    }
}
