package com.obvovan.pns.autolayout

import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType

/**
 * Lays objects left to right with a 1pt gap, treating the MultiText group as one block placed by
 * its primary text; state persists, so use a new instance per arrange call.
 */
class ArrangeObjectLinearContainsMultiText : ArrangeObjectLinearStrategy {
    private var mostRightObjectPosition = 0f
    private var shiftMultiTextDiff = 0f
    private val mMultiTextLayout = MultiTextLayout()

    override fun arrange(objectList: List<LBXObjectBase>) {
        val multiTextObjectList = objectList.sameGroupedObjectList(1)

        val primaryTextObjectId = 1
        val primaryTextObject = multiTextObjectList.firstOrNull {
            val multiText = it.multiTextStructure
            multiText != null && multiText.id == primaryTextObjectId
        }

        // Drops every Text and Frame except the primary text, so MultiText children move only by
        // the shared shift below.
        val objectListIgnoreHiddenText = objectList.filter { base ->
            !(base != primaryTextObject &&
                    (base.objectType == LBXObjectType.Text || base.objectType == LBXObjectType.Frame))
        }

        objectListIgnoreHiddenText.sortedBy { it.rectPt.left }.forEach { base ->
            val isPrimaryTextObject = base == primaryTextObject
            val multiTextRightBeforeShift = if (isPrimaryTextObject) {
                mMultiTextLayout.getMultiTextRectPT(objectList, primaryTextObjectId).right
            } else {
                0f
            }

            // Zero means nothing placed yet, so the leftmost object keeps its position.
            if (mostRightObjectPosition != 0f) {
                updatePosition(base, isPrimaryTextObject)
            }

            // For entire MultiText, only the rightmost one is calculated
            mostRightObjectPosition = if (isPrimaryTextObject) {
                // The whole MultiText extent sets the next left edge, not just the primary text's
                // rect; it is measured before the move and offset by the shared shift.
                multiTextRightBeforeShift + shiftMultiTextDiff
            } else {
                base.rectPt.right
            }
        }

        // Children follow the primary text by the same offset, keeping their positions relative to
        // it; with no primary text the offset stays 0.
        multiTextObjectList
            .filter { it != primaryTextObject }
            .forEach { objectBase ->
                objectBase.rectPt = objectBase.rectPt.apply {
                    left += shiftMultiTextDiff
                    right += shiftMultiTextDiff
                }
            }
    }

    private fun updatePosition(
        obj: LBXObjectBase, isPrimaryTextObject: Boolean
    ) {
        val rect = obj.rectPt
        val w = rect.width()

        if (isPrimaryTextObject) {
            // Handle the primary text of LBX_MultiText
            // After calculating the shift diff, shift the other child text fields in the LBX_MultiText
            val originalLeft = rect.left
            rect.left = mostRightObjectPosition + 1
            rect.right = rect.left + w
            // Example: left 10 moved to 51 gives a shift of 41 for the children.
            shiftMultiTextDiff = rect.left - originalLeft
        } else {
            rect.left = mostRightObjectPosition + 1
            rect.right = rect.left + w
        }

        obj.rectPt = rect
    }
}
