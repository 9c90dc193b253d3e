/*
 * Creates an empty text object, sizes it from its font and text, and adds it to the LBX file. It
 * is placed next to the selected object, or at the layout's start position when nothing is
 * selected. A vertical layout spans the draw area's width and stacks the text in wrapped lines. A
 * horizontal layout spans the draw area's height and places the text side by side. After adding
 * it, default text control and alignments are set, and an INFRONT addition triggers AutoLayout's
 * re-layout.
 */
package com.obvovan.pns.autolayout

import android.graphics.RectF

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType
import com.obvovan.pns.lbxlibrarymanager.TextObjectDefaults

import kotlin.math.ceil

/**
 * 単独編集用オブジェクト
 * @param lbx 編集対象のLBXファイル
 * @param layout 自動レイアウト
 */
class SingleTextEditor(val lbx: LBXFileWrapper, private val layout: AutoLayout) {

    /**
     * createNewTextInfo writes this into every new text's data before the text is measured.
     */
    private val TEXT_OBJECT_FIRST_STRING = ""

    /**
     * テキストの追加
     *
     * @param objectInfo    追加するテキスト情報
     * @param addDirection  追加するオブジェクトの方向(背面・前面)
     * @param selectedObject 選択しているオブジェクト
     * @return              成功(true)・失敗(false)
     */
    fun addText(objectInfo: ObjectInfo, addDirection: ObjectManager.AddDirection, selectedObject: LBXObjectBase?): Boolean {
        // Serves only as a measuring helper until it is added at the end, and it is discarded when
        // the info is not text.
        val newObjectBase = LBXObjectBase(LBXObjectType.Text)
        val drawRect = layout.drawRectPt
        val newObjectBaseRectPt = RectF()
        val newTextInfo = createNewTextInfo(objectInfo)

        // Fails without touching the file when objectInfo is not a text info.
        if (newTextInfo == null) {
            return false
        } else {
            // テキスト幅を取得
            if (lbx.isVerticalLayout) {
                newObjectBaseRectPt.left = drawRect.left
                newObjectBaseRectPt.right = drawRect.right
                val textWidth = newObjectBase.getTextObjectWidthPt(1f, newTextInfo.data, newTextInfo.fontName, newTextInfo.sizePtValue)
                // Wrapped line count, for example text width 250 in a draw width of 100 gives
                // ceil(2.5) = 3.
                val lineCount = ceil((textWidth / drawRect.width()).toDouble()).toInt()

                // Any other direction leaves top and bottom at RectF's default of 0.
                when (addDirection) {
                    ObjectManager.AddDirection.BEHIND -> {
                        if (selectedObject != null) {
                            // BEHIND stacks the new text directly below the selection.
                            newObjectBaseRectPt.top = selectedObject.rectPt.bottom
                        } else {
                            newObjectBaseRectPt.top = layout.startPosForAddObjectToBehind
                        }
                        // Height is the line count times one line's height, for example 3 lines of
                        // 12 give 36.
                        newObjectBaseRectPt.bottom = newObjectBaseRectPt.top + (lineCount * newObjectBase.getTextObjectHeightPt(1F, newTextInfo.data, newTextInfo.fontName, newTextInfo.sizePtValue))

                    }
                    ObjectManager.AddDirection.INFRONT -> {
                        if (selectedObject != null) {
                            // INFRONT starts at the selection's top, and the overlap is handed to
                            // addInfrontPatternLayout below.
                            newObjectBaseRectPt.top = selectedObject.rectPt.top
                        } else {
                            newObjectBaseRectPt.top = layout.startPosForAddObjectToInfront
                        }
                        newObjectBaseRectPt.bottom = (newObjectBaseRectPt.top + (lineCount * newObjectBase.getTextObjectHeightPt(1F, newTextInfo.data, newTextInfo.fontName, newTextInfo.sizePtValue)))
                    }
                    else -> {}
                }

            } else {
                newObjectBaseRectPt.top = (drawRect.top)
                newObjectBaseRectPt.bottom = (drawRect.bottom)

                // 追加方向に応じて、新オブジェクトの左右位置を変える
                when (addDirection) {
                    ObjectManager.AddDirection.BEHIND -> {
                        if (selectedObject != null)
                            // BEHIND starts at the selection's right edge, and width comes from
                            // the measured text.
                            newObjectBaseRectPt.left = selectedObject.rectPt.right
                        else
                            newObjectBaseRectPt.left = layout.startPosForAddObjectToBehind
                        newObjectBaseRectPt.right = newObjectBaseRectPt.left + newObjectBase.getTextObjectWidthPt(1F, newTextInfo.data, newTextInfo.fontName, newTextInfo.sizePtValue)
                    }
                    ObjectManager.AddDirection.INFRONT -> {
                        if (selectedObject != null)
                            newObjectBaseRectPt.left = selectedObject.rectPt.left
                        else
                            newObjectBaseRectPt.left = layout.startPosForAddObjectToInfront
                        newObjectBaseRectPt.right = (newObjectBaseRectPt.left + newObjectBase.getTextObjectWidthPt(1F, newTextInfo.data, newTextInfo.fontName, newTextInfo.sizePtValue))
                    }
                    else -> {}
                }
            }


            // lbx.objectNum is read before addObject, so it reflects the count without the new
            // object.
            newObjectBase.setTextAddObjectParam(newObjectBaseRectPt, newTextInfo.fontName, newTextInfo.data, newTextInfo.sizePt, lbx.objectNum)
            lbx.addObject(newObjectBase)
            // Defaults are applied after the object is already in the file.
            newObjectBase.textControl = TextObjectDefaults.getAddTextControl()
            newObjectBase.textVerticalAlignment = TextObjectDefaults.getAddVerticalAlign()
            newObjectBase.textHorizontalAlignment = TextObjectDefaults.getAddHorizontalAlign()
            when(addDirection){
                // Only INFRONT re-runs the layout, since BEHIND already placed the text after the
                // selection.
                ObjectManager.AddDirection.INFRONT -> layout.addInfrontPatternLayout(newObjectBase)
                else -> {}
            }

            return true
        }

    }

    /**
     * 新規テキスト情報の生成
     * @param objectInfo テキスト情報
     * @return objectInfoをNewTextInfoにcastしたもの、テキスト情報でない場合はnull
     */
    private fun createNewTextInfo(objectInfo: ObjectInfo): NewTextInfo? {
        if (objectInfo.objectInfoType == ObjectInfo.ObjectInfoType.TextInfo) {
            // The type tag is checked before the cast. The caller's object is modified in place
            // and returned.
            val newTextInfo = objectInfo as NewTextInfo
            newTextInfo.data = TEXT_OBJECT_FIRST_STRING

            return newTextInfo
        } else {
            return null
        }
    }
}
