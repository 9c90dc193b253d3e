/*
 * Fits the width of a label's text to the space the other objects leave free. adjustTextWidth gets
 * the usable width from getDrawableLength. When a frame exists and the label length is automatic,
 * that width loses the left-top and right-top frame part widths obtained through frameSizePt. The
 * remaining width then goes to MultiTextLayout if any object has a multi-text structure; otherwise
 * a single text object's rectPt and textControl mode are set in place. The result depends on the
 * current widths of all non-frame, non-text objects in lbx.
 */
package com.obvovan.pns.autolayout

import android.graphics.PointF
import android.graphics.RectF

import com.obvovan.pns.lbxlibrarymanager.FramePartsPosition
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType
import com.obvovan.ptouch.ptdocument.CFrame
import com.obvovan.ptouch.ptdocument.CText

/**
 * テキストのレイアウトクラス
 *
 */
class TextLayout(val lbx: LBXFileWrapper) {

    /** 文字幅自動レイアウト */
    fun adjustTextWidth(drawRect: RectF, existFrame: Boolean): Boolean {
        // Returns false only when the single-text path finds no Text object; the multi-text path
        // always returns true.
        val objectList = lbx.objectList.asList()

        val drawableLength = getDrawableLength(objectList, drawRect, existFrame)

        // 複数テキスト構造を持つオブジェクトがあるか？
        val multiTextObjects = objectList.filter { it?.multiTextStructure != null }
        // Each non-frame, non-text object costs its width plus a 1 pt gap, e.g. a drawable length
        // of 300 with two 50-wide objects leaves 300 - 51 - 51 = 198.
        if (multiTextObjects.isNotEmpty()) {
            // フレームと文字オブジェクト以外の幅を取得し、描画可能領域を計算する
            var rest = drawableLength
            val otherList = objectList.filter { it.objectType != LBXObjectType.Frame && it.objectType != LBXObjectType.Text }
            otherList.forEach {
                rest -= it.rectPt.width() + 1.0f
            }
            // The width is raised to the minimum text width even if the other objects already fill
            // the label.
            if (rest < CText.getMinTextWidth()) {
                rest = CText.getMinTextWidth()
            }

            val maker = MultiTextLayout()
            // The whole object list is passed, so MultiTextLayout decides how the remaining width
            // is split among the text objects.
            maker.allocateText(lbx.objectList.asList(), lbx.autoLength, rest, drawRect.height())

        } else {
            // テキストオブジェクトを取得する
            var textObject: LBXObjectBase? = null
            var textRectPt = RectF()

            // フレームと文字オブジェクト以外の幅を取得し、描画可能領域を計算する
            var rest = drawableLength
            // If several Text objects exist, only the last one in list order is resized.
            for (obj in objectList) {
                if (obj.objectType == LBXObjectType.Text) {
                    textObject = obj
                    textRectPt = obj.rectPt
                } else if (obj.objectType != LBXObjectType.Frame) {
                    rest -= obj.rectPt.width() + 1.0f
                }
            }

            // テキストオブジェクトがnullの場合、処理しない
            if (textObject == null) {
                return false
            }

            if (rest < CText.getMinTextWidth()) {
                rest = CText.getMinTextWidth()
            }

            // ラベル長が自動でなく、かつ左揃えでない場合は文字を横幅指定
            val fixedLength = !lbx.autoLength && textObject.textHorizontalAlignment != "LEFT"
            if (fixedLength) {
                textRectPt.right = textRectPt.left + rest
                textObject.textControl = "FIXEDFRAME"
            } else {
                // 文字の文字オブジェクトの幅の最大値を超える場合
                textObject.textControl = "AUTOLEN"
                // pt is the text's natural width at printer DPI; if it fits in rest, the box
                // shrinks to it and stays AUTOLEN.
                val pt = textObject.getObjectWidthPt(LBXFileWrapper.getPrinterDpi())
                if (rest > pt) {
                    textRectPt.right = textRectPt.left + pt
                } else {
                    // Otherwise the box is set to rest under FIXEDFRAME and measured again in that
                    // mode, then takes the smaller of rest and pt2, e.g. rest 198 and pt2 180 give
                    // a width of 180.
                    textObject.textControl = "FIXEDFRAME"
                    textRectPt.right = textRectPt.left + rest
                    textObject.rectPt = textRectPt
                    val pt2 = textObject.getObjectWidthPt(LBXFileWrapper.getPrinterDpi())

                    // 文字オブジェクトの最小値を下回る場合
                    if (rest < CText.getMinTextWidth()) {
                        textRectPt.right = textRectPt.left + CText.getMinTextWidth()
                    } else if (rest > pt2) {
                        // 文字の文字オブジェクトの幅の最大値を超える場合
                        textRectPt.right = textRectPt.left + pt2
                    } else {
                        textRectPt.right = textRectPt.left + rest
                    }
                }
            }

            // 文字オブジェクトのサイズを変更する
            textObject.rectPt = textRectPt
        }
        return true
    }

    /** 文字幅を適用することが出来るサイズを取得する（フレームを除いて算出） */
    private fun getDrawableLength(objectList: List<LBXObjectBase>, drawRect: RectF, existFrame: Boolean): Float {
        // Without a frame, an automatic length is the maximum label width minus marginPt.y at both
        // ends, and a fixed length is the drawing rectangle's width.
        if (!existFrame) {
            return if (lbx.autoLength) {
                lbx.maxLabelWidthPt - lbx.marginPt.y * 2
            } else {
                drawRect.width()
            }
        }

        var frameLeftSize = PointF()
        var frameRightSize = PointF()

        // フレームが存在する場合、幅を取得する
        val frameObject = objectList.firstOrNull { it.objectType == LBXObjectType.Frame }
        // If existFrame is true but no Frame object is in the list, both part sizes stay zero.
        frameObject?.let {
            frameLeftSize = frameSizePt(it, LBXFileWrapper.getPrinterDpi(),
                    FramePartsPosition.LEFT_TOP)
            frameRightSize = frameSizePt(it, LBXFileWrapper.getPrinterDpi(),
                    FramePartsPosition.RIGHT_TOP)
        }

        // Only the automatic length subtracts the frame ends; a fixed length returns
        // drawRect.width() as in the frameless case.
        return if (lbx.autoLength) {
            lbx.maxLabelWidthPt - lbx.marginPt.y * 2 - frameLeftSize.x - frameRightSize.x
        } else {
            drawRect.width()
        }
    }

    /** フレームの指定位置のパーツのサイズを取得 */
    private fun frameSizePt(frame: LBXObjectBase, printDpi: PointF,
                            partsPos: FramePartsPosition): PointF {
        // A non-frame object yields a zero size instead of reaching the CFrame cast below.
        if (frame.objectType != LBXObjectType.Frame) {
            return PointF()
        }

        val frameObject = frame.cObject as CFrame

        // Each library position maps to the CFrame position of the same name.
        return when (partsPos) {
            FramePartsPosition.LEFT_TOP -> frameObject.getFramePartsSizePt(printDpi, CFrame.PartsPosition.LEFT_TOP)
            FramePartsPosition.LEFT_CENTER -> frameObject.getFramePartsSizePt(printDpi, CFrame.PartsPosition.LEFT_CENTER)
            FramePartsPosition.LEFT_BOTTOM -> frameObject.getFramePartsSizePt(printDpi, CFrame.PartsPosition.LEFT_BOTTOM)
            FramePartsPosition.CENTER_TOP -> frameObject.getFramePartsSizePt(printDpi, CFrame.PartsPosition.CENTER_TOP)
            FramePartsPosition.CENTER_BOTTOM -> frameObject.getFramePartsSizePt(printDpi, CFrame.PartsPosition.CENTER_BOTTOM)
            FramePartsPosition.RIGHT_TOP -> frameObject.getFramePartsSizePt(printDpi, CFrame.PartsPosition.RIGHT_TOP)
            FramePartsPosition.RIGHT_CENTER -> frameObject.getFramePartsSizePt(printDpi, CFrame.PartsPosition.RIGHT_CENTER)
            FramePartsPosition.RIGHT_BOTTOM -> frameObject.getFramePartsSizePt(printDpi, CFrame.PartsPosition.RIGHT_BOTTOM)
        }
    }
}
