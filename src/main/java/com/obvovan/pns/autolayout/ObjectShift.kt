/*
 * Defines a left-to-right shift over the objects of an LBX file wrapper. execute takes the
 * non-frame objects sorted by left edge and finds the one matching the selection by name and
 * rectangle. It then passes the list and that index to the implementer's shift. Nothing happens
 * when there are fewer than two objects or no match. swapRectAB helps exchange two neighbouring
 * rectangles.
 */
package com.obvovan.pns.autolayout

import android.graphics.RectF
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType

interface ObjectShift {
    val lbx: LBXFileWrapper

    fun execute(selectedObject: LBXObjectBase): Boolean {
        // sortedObjectList is rebuilt on each access, so it is read once here to keep the list and
        // the later index consistent.
        val sortedObjects = sortedObjectList
        // This guarantees that shift always receives at least two objects.
        if (sortedObjects.size <= 1) {
            return false
        }

        // Returns false when no object matches the selection.
        sortedObjects.firstOrNull {
            isShiftTargetObject(it, selectedObject)
        }?.also {
            // シフトなら、Rectテーブルを更新
            shift(sortedObjects, sortedObjects.indexOf(it), selectedObject)
            return true
        }
        return false
    }

    /**
     * オブジェクトをソートする
     */
    val sortedObjectList: List<LBXObjectBase>
        get() = lbx.objectList
                .filter { it.objectType != LBXObjectType.Frame }
                .sortedBy { it.rectPt.left }

    /**
     * 実際に移動対象のオブジェクトか
     */
    fun isShiftTargetObject(targetObject: LBXObjectBase,
                            compareObject: LBXObjectBase): Boolean =
                targetObject.objectName == compareObject.objectName &&
                targetObject.rectPt == compareObject.rectPt

    /**
     * 変換して、文字列をシフトさせる
     */
    fun shift(objectList: List<LBXObjectBase>,
              targetObjectIndex: Int,
              selectedObject: LBXObjectBase)

    /**
     * [rectLeft] と [rectRight] の位置を入れ替える（幅はそれぞれ維持する）
     */
    fun swapRectAB(rectLeft: RectF, rectRight: RectF) {
        // Both widths are read first because the assignments below overwrite the edges they come
        // from.
        val rectLeftWidth = rectLeft.width()
        val rectRightWidth = rectRight.width()

        // Example: left 0..10 and right 20..25 become right 0..5 and left 15..25. The outer span
        // and the gap of 10 are kept, and the two rectangles change sides.
        rectRight.left = rectLeft.left
        rectLeft.right = rectRight.right
        rectRight.right = rectRight.left + rectRightWidth
        rectLeft.left = rectLeft.right - rectLeftWidth
    }
}
