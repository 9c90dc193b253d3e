/*
 * Places text objects of a multi-text group inside a label's drawable area. calculateAddTextRect
 * finds where a new text goes next to the selected object or at the layout's start position.
 * allocateText takes the group-1 texts that share the primary text's pattern, sorts them by id so
 * that list index matches the template's weight index, and sizes them. In auto-length mode each
 * text is first measured from its content, then scaled from the widest one, and the fixed-length
 * split is used if the result is wider than drawableLength. The bounding-box helpers and the
 * top-level rect and group functions back this work; the shift functions change the passed RectF
 * in place.
 */
package com.obvovan.pns.autolayout

import android.graphics.Canvas
import android.graphics.RectF

import com.obvovan.pns.autolayout.ObjectManager.AddDirection
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase

import kotlin.math.ceil
import kotlin.math.roundToInt

class MultiTextLayout {

    /**
     * In a vertical layout the rect spans the full draw width, and its height is the number of
     * wrapped rows times one line height. For example, a 250pt text in a 100pt-wide area gives
     * ceil(2.5) = 3 rows. In a horizontal layout it spans the full draw height and is exactly as
     * wide as the text. INFRONT starts at the selected object's top or left edge, and BEHIND at
     * its bottom or right edge. With no selection, the layout's start positions are used.
     */
    fun calculateAddTextRect(isVerticalLayout: Boolean, layout: AutoLayout, textObj: LBXObjectBase, textInfo: NewTextInfo, selectedObject: LBXObjectBase?, addDirection: AddDirection): RectF {
        val drawRect = layout.drawRectPt
        val rect = RectF()

        if (isVerticalLayout) {
            // Vertical layout
            rect.left = drawRect.left
            rect.right =  drawRect.right

            val textWidth = textObj.getTextObjectWidthPt(1.0f, textInfo.data, textInfo.fontName, textInfo.sizePtValue)

            val row = ceil(textWidth / drawRect.width()).toInt()

            when (addDirection) {
                AddDirection.INFRONT -> {
                    if (selectedObject != null) {
                        rect.top = selectedObject.rectPt.top
                    } else {
                        rect.top = layout.startPosForAddObjectToInfront
                    }
                    rect.bottom = rect.top + row * textObj.getTextObjectHeightPt(1.0f, textInfo.data, textInfo.fontName, textInfo.sizePtValue)
                }
                AddDirection.BEHIND -> {
                    if (selectedObject != null) {
                        rect.top = selectedObject.rectPt.bottom
                    } else {
                        rect.top = layout.startPosForAddObjectToBehind
                    }
                    rect.bottom = rect.top + row * textObj.getTextObjectHeightPt(1.0f, textInfo.data, textInfo.fontName, textInfo.sizePtValue)
                }
            }

        } else {
            // Horizontal layout
            rect.top = drawRect.top
            rect.bottom = drawRect.bottom

            when (addDirection) {
                AddDirection.INFRONT -> {
                    if (selectedObject != null) {
                        rect.left = selectedObject.rectPt.left
                    } else {
                        rect.left = layout.startPosForAddObjectToInfront
                    }
                    rect.right = rect.left + textObj.getTextObjectWidthPt(1.0f, textInfo.data, textInfo.fontName, textInfo.sizePtValue)
                }
                AddDirection.BEHIND -> {
                    if (selectedObject != null) {
                        rect.left = selectedObject.rectPt.right
                    } else {
                        rect.left = layout.startPosForAddObjectToBehind
                    }
                    rect.right = rect.left + textObj.getTextObjectWidthPt(1.0f, textInfo.data, textInfo.fontName, textInfo.sizePtValue)
                }
            }
        }

        return rect
    }

    fun allocateText(objectList: List<LBXObjectBase>, isAutoLength: Boolean, drawableLength: Float, drawableHeight: Float) {
        val objList = objectList.sameGroupedObjectList(1)

        // If group 1 has no text with id 1, nothing is allocated.
        val primaryText = objList.find { it.multiTextStructure?.id == 1 } ?: return

        val weightList = primaryText.column.template.weight

        // Only group-1 texts with the primary's pattern take part. Sorting by id keeps each text's
        // index aligned with weightList.
        val sameGroupedTextList = objectList.filter { it.multiTextStructure?.let { multiTextStructure ->  multiTextStructure.group == 1 && multiTextStructure.pattern == primaryText.column.pattern} == true }.sortedBy { it.multiTextStructure?.id }

        if (isAutoLength) {
            allocateTextWhenPaperAutoLength(objectList, sameGroupedTextList, primaryText, drawableLength, drawableHeight, weightList)
        } else {
            allocateTextWhenPaperFixedLength(sameGroupedTextList, primaryText, drawableLength, drawableHeight, weightList)
        }
    }

    private fun allocateTextWhenPaperAutoLength(objectList: List<LBXObjectBase>, sameGroupedTextList: List<LBXObjectBase>, primaryText: LBXObjectBase, drawableLength: Float, drawableHeight: Float, weightList: List<Float>) {
        // The primary text stays the width reference only when no widest text is found below.
        var resetTarget = primaryText

        sameGroupedTextList.forEachIndexed { index, textObj ->

            if (primaryText.column.template.direction == RatioDirection.Vertical) {
                val r = textObj.rectPt

                val rotatedRectWidth = textObj.rectPt.width()

                r.left = primaryText.rectPt.left

                r.right = r.left + rotatedRectWidth

                r.bottom = r.top + (drawableHeight - 1.0f * (sameGroupedTextList.size - 1)) * weightList[index] / weightList.sum()

                textObj.rectPt = r
            }

            // Each text is drawn in AUTOLEN mode on a throwaway Canvas before its width is read at
            // printer dpi, and that width sets its right edge.
            textObj.textControl = "AUTOLEN"
            textObj.drawObject(Canvas(), 1.0f, false)

            val r = textObj.rectPt.apply {
                right = left + textObj.getObjectWidthPt(LBXFileWrapper.getPrinterDpi())
            }

            textObj.rectPt = r
        }

        // Widths are compared in hundredths of a point, so differences below 0.01pt count as ties.
        // The first of the tied texts wins. An empty list gives -1, which falls back to index 0
        // and the primary.
        val textWidths = sameGroupedTextList.map { ( it.rectPt.width() * 100).roundToInt() }

        var resetTargetIndex = textWidths.indexOfFirst { it == textWidths.maxOrNull() }

        if (resetTargetIndex != -1) {
            resetTarget = sameGroupedTextList[resetTargetIndex]
        } else {
            resetTargetIndex = 0
        }

        // The widest text is redrawn in FIXEDFRAME mode, and its width becomes the reference for
        // every other text.
        resetTarget.textControl = "FIXEDFRAME"
        resetTarget.drawObject(Canvas(), 1.0f, false)

        val maxTextWidth  = resetTarget.getObjectWidthPt(LBXFileWrapper.getPrinterDpi())

        sameGroupedTextList.forEachIndexed { index, textObj ->

            val r = textObj.rectPt

            when (primaryText.column.template.direction) {
                RatioDirection.Horizontal -> {
                    // The first text keeps its own start. Each later text starts 1pt past the
                    // previous text's edge, which that earlier pass has already set.
                    if (textObj != primaryText && index > 0) {
                        r.left = sameGroupedTextList[index - 1].rectPt.right + 1.0f
                    }

                    // The width scales with weight relative to the widest text's weight. With
                    // maxTextWidth 60 and weights 1,2 where text 1 is widest, text 0 gets 30 and
                    // text 1 gets 60.
                    r.right = r.left + maxTextWidth * weightList[index] / weightList[resetTargetIndex]
                }
                RatioDirection.Vertical -> {
                    if (textObj != primaryText && index > 0) {
                        r.top = sameGroupedTextList[index - 1].rectPt.bottom + 1.0f
                    }

                    r.bottom = r.top + (drawableHeight - 1.0f * (sameGroupedTextList.size - 1)) * weightList[index] / weightList.sum()

                    r.left = primaryText.rectPt.left

                    r.right = r.left + maxTextWidth
                }
            }

            textObj.rectPt = r

            textObj.textControl = "FIXEDFRAME"
        }

        // If group 1's bounding box is still wider than the paper, the content-based widths are
        // dropped for the even weighted split.
        if (getMultiTextRectPT(objectList, 1).width() > drawableLength) {
            allocateTextWhenPaperFixedLength(sameGroupedTextList, primaryText, drawableLength, drawableHeight, weightList)
        }
    }

    /**
     * The drawable length (horizontal) or height (vertical) is split by weight after reserving 1pt
     * gaps. For example, length 100 with weights 1,1,2 leaves 98, giving 24.5, 24.5 and 49.
     * Vertical texts stack with each one spanning the full drawableLength from the primary's left.
     */
    private fun allocateTextWhenPaperFixedLength(sameGroupedTextList: List<LBXObjectBase>, primaryText: LBXObjectBase, drawableLength: Float, drawableHeight: Float, weightList: List<Float>) {

        sameGroupedTextList.forEachIndexed { index, textObj  ->
            val r = textObj.rectPt

            when (primaryText.column.template.direction) {
                RatioDirection.Horizontal -> {
                    // Reading index - 1 needs the primary at index 0, which the id sort gives when
                    // no id in the list is below 1.
                    if (textObj != primaryText) {
                        r.left = sameGroupedTextList[index - 1].rectPt.right + 1.0f
                    }

                    r.right = r.left + (drawableLength - 1.0f * (sameGroupedTextList.size - 1)) * weightList[index] / weightList.sum()

                }
                RatioDirection.Vertical -> {
                    // Every non-primary text starts one point below the previous text's bottom, so
                    // the texts stack with a 1pt gap.
                    if (textObj != primaryText) {
                        r.top = sameGroupedTextList[index - 1].rectPt.bottom + 1.0f
                    }
                    r.bottom = r.top + (drawableHeight - 1.0f * (sameGroupedTextList.size - 1)) * weightList[index] / weightList.sum()

                    r.left = primaryText.rectPt.left

                    r.right = r.left + drawableLength

                }
            }

            textObj.rectPt = r
            textObj.textControl = "FIXEDFRAME"
        }
    }

    /**
     * Returns the union of the group's rectPt boxes. For an empty group every side falls back to
     * zero.
     */
    fun getMultiTextRectPT(objectList: List<LBXObjectBase>, group: Int): RectF {
        val sameGroupedTextList = objectList.sameGroupedObjectList(group)

        val referRect = sameGroupedTextList.find{ it.multiTextStructure?.id == 1 }?.rectPt?: RectF()

        return RectF(sameGroupedTextList.minByOrNull { it.rectPt.left }?.rectPt?.left ?: referRect.left,
                sameGroupedTextList.minByOrNull { it.rectPt.top }?.rectPt?.top ?: referRect.top,
                sameGroupedTextList.maxByOrNull { it.rectPt.right }?.rectPt?.right ?: referRect.right,
                sameGroupedTextList.maxByOrNull { it.rectPt.bottom }?.rectPt?.bottom ?: referRect.bottom)
    }

    /**
     * Works the same way as getMultiTextRectPT, but over each object's rect rather than rectPt.
     */
    fun getMultiTextRect(objectList: List<LBXObjectBase>, group: Int): RectF {
        val sameGroupedTextList = objectList.sameGroupedObjectList(group)

        val referRect = sameGroupedTextList.find{ it.multiTextStructure?.id == 1 }?.rect?: RectF()

        return RectF(sameGroupedTextList.minByOrNull { it.rect.left }?.rect?.left ?: referRect.left,
                sameGroupedTextList.minByOrNull { it.rect.top }?.rect?.top ?: referRect.top,
                sameGroupedTextList.maxByOrNull { it.rect.right }?.rect?.right ?: referRect.right,
                sameGroupedTextList.maxByOrNull { it.rect.bottom }?.rect?.bottom ?: referRect.bottom)
    }
}

/**
 * 変換データ固有の[MultiTextStructure]・[RectF]をキーにするExtensionFunctions
 */

/**
 * アイテムを右に移動する
 */
internal fun RectF.behindShiftedRect(
        x: Float = 0f,
        y: Float = 0f
): RectF {
    // Moves all four sides by x and y on this same instance and returns it, so callers holding the
    // rect see the move.
    left += x
    right += x
    top += y
    bottom += y
    return this
}

/**
 * アイテムを左に移動する
 */
internal fun RectF.infrontShiftedRect(
        x: Float = 0f,
        y: Float = 0f
): RectF {
    // Moves all four sides by -x and -y in place, the mirror of behindShiftedRect.
    left -= x
    right -= x
    top -= y
    bottom -= y
    return this
}

/**
 * Objects with no multiTextStructure never match any group.
 */
internal fun List<LBXObjectBase>.sameGroupedObjectList(group: Int) =
        filter { it.multiTextStructure?.group == group }

/**
 * The extension already compiles to a static method taking a RectF and two floats. This wrapper
 * has the same JVM signature, so it needs a distinct JvmName to avoid a clash.
 */
@JvmName("behindShiftedRectOf")
internal fun behindShiftedRect(rect: RectF, x: Float = 0f, y: Float = 0f) = rect.behindShiftedRect(x, y)

@JvmName("infrontShiftedRectOf")
internal fun infrontShiftedRect(rect: RectF, x: Float = 0f, y: Float = 0f) = rect.infrontShiftedRect(x, y)

@JvmName("sameGroupedObjectListOf")
internal fun sameGroupedObjectList(objectList: List<LBXObjectBase>, group: Int) = objectList.sameGroupedObjectList(group)
