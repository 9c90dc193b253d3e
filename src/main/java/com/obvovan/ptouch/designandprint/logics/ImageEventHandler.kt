package com.obvovan.ptouch.designandprint.logics

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import com.obvovan.pns.autolayout.ObjectManager
import com.obvovan.pns.labelmanager.LabelView
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType
import com.obvovan.ptouch.designandprint.activities.CropImageActivity
import com.obvovan.ptouch.designandprint.crop.util.BitmapUtil
import java.io.File

class ImageEventHandler {
    /**
     * Returns null for anything that is not an image, so callers must check before starting the
     * crop screen.
     */
    fun createCropImageIntent(context:Context, obj: LBXObjectBase?, statusRect: Rect): Intent? {
        if (obj == null || obj.objectType != LBXObjectType.Image) return null

        return Intent(context, CropImageActivity::class.java).apply {
            // The status bar height is passed so the crop screen can place its content below it.
            putExtra("Status.System.Bar.Height", statusRect.top)
            putExtra("IMAGE_URI", LBXObjectExtendMethod.getImagePath(obj))
            putExtra("image.crop.rect", LBXObjectExtendMethod.getImageCropRectPt(obj))
            putExtra("From.Crop", true)
        }
    }

    /**
     * rotate image angle.
     * @param obj: target image for rotating.
     * @param lbx: object that has all info of current LBX file.
     * @param labelView: LabelView object.
     * @param isSimpleLabel: flag, true is simple mode, false is full mode.
     */
    fun rotateImage(obj: LBXObjectBase?, lbx:LBXFileWrapper, labelView:LabelView, isSimpleLabel:Boolean) {
        obj ?: return

        // Turns 90 degrees the other way, e.g. 0 gives 270 and 90 gives 0; the angle is stored as
        // a string.
        obj.setAngle(obj.angle.toInt().minus(90).run { "" + if(this < 0) 270 else this })
        updateLabel(lbx, labelView, isSimpleLabel)
    }

    /**
     * change image size.
     * @param obj: target image for scaling.
     * @param lbx: object that has all info of current LBX file.
     * @param labelView: LabelView object.
     * @param isSimpleLabel: flag, true is simple mode, false is full mode.
     * @param size: percentage of changed image size (image height is based on original image height).
     */
    fun changeImageSize(obj: LBXObjectBase?, lbx: LBXFileWrapper, labelView:LabelView, isSimpleLabel: Boolean, size:Int) {
        if (obj == null || obj.objectType != LBXObjectType.Image) return

        // A size of 150 becomes a rate of 1.5, written as the string "1.5".
        val rate = size / 100f
        LBXObjectExtendMethod.setImageMagnification(obj, rate.toString())
        updateLabel(lbx, labelView, isSimpleLabel)
    }

    /**
     * complete changing image size.
     * @param obj: target image for scaling.
     * @param lbx: object that has all info of current LBX file.
     * @param labelView: LabelView object.
     * @param isSimpleLabel: flag, true is simple mode, false is full mode.
     */
    fun completeImageSize(obj: LBXObjectBase?, lbx: LBXFileWrapper, labelView:LabelView, isSimpleLabel: Boolean) {
        if (obj == null || obj.objectType != LBXObjectType.Image) return

        // Rebuilds the image once resizing ends, then relayouts, unlike changeImageSize, which
        // only sets the rate.
        obj.updateImage()
        updateLabel(lbx, labelView, isSimpleLabel)
    }

    /**
     * update label and redraw label view.
     * @param lbx: object that has all info of current LBX file.
     * @param labelView: LabelView object.
     * @param isSimpleLabel: flag, true is simple mode, false is full mode.
     */
    private fun updateLabel(lbx: LBXFileWrapper, labelView: LabelView, isSimpleLabel: Boolean) {
        // Simple mode reruns the automatic layout before the label is updated, so the redraw shows
        // the new positions.
        if(isSimpleLabel) updateLabelLayout(lbx)
        lbx.updateLabel()
        labelView.update(true)
    }

    private fun updateLabelLayout(lbx: LBXFileWrapper) {
        val objectManager = ObjectManager(lbx)
        objectManager.updateLabelLayout()
    }

    fun createSelectImageIntent(): Intent {
        val mimeTypes = arrayOf("image/jpeg", "image/png", "image/x-ms-bmp")

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The real filter is EXTRA_MIME_TYPES; the wildcard type is needed for that extra to
            // be honoured.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

        return Intent.createChooser(intent, "Choose an image")
    }

    fun isImageEditable(context:Context, image: LBXObjectBase): Boolean {
        val path = LBXObjectExtendMethod.getImagePath(image)
        val bitmapSize = BitmapUtil.getBitmapSize(context, Uri.fromFile(File(path)))
        // Editable when the decoded size has a positive width or height; a file that cannot be
        // read gives a size of zero.
        return bitmapSize.x > 0 || bitmapSize.y > 0
    }
}
