/*
 * Packs non-frame objects left to right in left-edge order; each one after the first keeps its
 * width but starts one unit past the previous right edge.
 */
package com.obvovan.pns.autolayout

import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType

class ArrangeObjectLinearNoMultiText : ArrangeObjectLinearStrategy {
    private var mostRightObjectPosition = 0f

    override fun arrange(objectList: List<LBXObjectBase>) {
        objectList.asSequence()
            .filter { it.objectType != LBXObjectType.Frame }
            .sortedBy { it.rectPt.left }
            .forEach {
                // Zero means no object has been placed yet, so the first object stays put; e.g. A
                // [0,10] then B [5,15] moves B to [11,21].
                if (mostRightObjectPosition != 0f) {
                    updatePosition(it)
                }
                mostRightObjectPosition = it.rectPt.right
            }
    }

    private fun updatePosition(obj: LBXObjectBase) {
        val rect = obj.rectPt
        val w = rect.width()
        rect.left = mostRightObjectPosition + 1
        rect.right = rect.left + w
        obj.rectPt = rect
    }
}
