/*
 * Moves the selected object one step to the right in a horizontal row of objects, treating list
 * order as left-to-right order. A selected multi-text group member moves its whole group, and a
 * plain neighbour is swapped with the selected object. A neighbour that belongs to a multi-text
 * group is stepped over as one block. When the selected object is already last, it wraps to the
 * start of the row and the others are pushed behind it. MultiTextLayout supplies the bounding
 * rectangle of a group, and each changed rectangle is written back through the rectPt setter.
 */
package com.obvovan.pns.autolayout

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase

class ShiftRight(override val lbx: LBXFileWrapper): ObjectShift {
    /**
     * Used only for getMultiTextRectPT, which gives the bounding rectangle of a group within
     * objectList.
     */
    private val multiTextLayout = MultiTextLayout()

    override fun shift(objectList: List<LBXObjectBase>, targetObjectIndex: Int, selectedObject: LBXObjectBase) {
        // シフト前の開始位置および幅
        val objectRect = selectedObject.rectPt
        // When the selected object belongs to a multi-text group, targetObjectIndex is not used
        // and the group is moved as a unit.
        val targetStructure = selectedObject.multiTextStructure

        if (targetStructure != null) {
            // マルチテキストの場合は単独オブジェクトと配置位置を変更
            swapMultiTextForSingleObject(objectList, targetStructure.group, targetStructure)
        } else {
            // 単独オブジェクト選択の場合
            val rightObjectIndex = targetObjectIndex + 1
            // 前面が存在する場合
            if (rightObjectIndex < objectList.size) {
                // The right-hand neighbour is the entry right after the selection, so the list
                // index stands for horizontal order.
                val pairObject = objectList[rightObjectIndex]
                val multiTextStructure = pairObject.multiTextStructure
                if (multiTextStructure != null) {
                    // マルチテキストとの入れ替え
                    swapSingleObjectForMultiText(objectList, multiTextStructure.group, selectedObject)
                } else {
                    // 単独のオブジェクトの場合は位置を交換
                    val swapRectPt = objectList[rightObjectIndex].rectPt
                    // Both rectangles are handed to swapRectAB, and then each is written back
                    // through its setter so the exchanged positions take effect.
                    swapRectAB(objectRect, swapRectPt)
                    objectList[rightObjectIndex].rectPt = swapRectPt
                    selectedObject.rectPt = objectRect
                }
            } else {    // 一番前面に移動させる場合

                // 選択オブジェクトの幅
                val selectedObjectWidth = objectRect.width()
                // 選択オブジェクトと一つ前のオブジェクトとの間隔
                val additionalPos = objectRect.left - objectList[targetObjectIndex - 1].rectPt.right
                // 選択オブジェクトの開始位置を後面と同じ位置にする
                objectRect.left = objectList[0].rectPt.left
                // The selected object takes the left edge of objectList[0] and keeps its width,
                // for example left 10 and width 30 give 10..40. This branch reads the entry before
                // the selection, so it expects the selection not to be the first entry.
                objectRect.right = objectRect.left + selectedObjectWidth

                // 選択オブジェクトを除いたオブジェクトを後方に移動させる
                val moveObjectList = objectList.filter { !isShiftTargetObject(it, selectedObject) }
                // Every object except the selection gets width plus the earlier gap, for example
                // width 30 and gap 4 give 34.
                moveObjectList.forEach { it.rectPt = behindShiftedRect(it.rectPt, selectedObjectWidth + additionalPos) }

                // 選択オブジェクトの位置を適用させる
                selectedObject.rectPt = objectRect
            }
        }
    }

    /**
     * シングルオブジェクトとマルチテキストの入れ替え
     *
     * @param objectList オブジェクトリスト
     * @param multiTextGroupId マルチテキストグループID
     * @param targetStructure 選択したマルチテキストの構造
     */
    private fun swapMultiTextForSingleObject(objectList: List<LBXObjectBase>, multiTextGroupId: Int, targetStructure: MultiTextStructure) {
        // 選択したマルチテキストの一つ前のオブジェクト
        val frontObject = objectList.findLast {
            // マルチテキストでないか、違うグループか、同じグループで「id：1」のテキストオブジェクト
            val multiTextStructure = it.multiTextStructure
            // Finds the last object that is not a non-first member of this group, meaning a
            // standalone object, a member of another group, or this group's id 1 member.
            multiTextStructure == null || multiTextStructure.group != multiTextGroupId || multiTextStructure.id == 1
        }
        // 後ろのオブジェクトとの入れ替え
        if (!targetStructure.isSameGroup(frontObject?.multiTextStructure)) {

            // マルチテキスト全体の矩形サイズ
            val multiTextWholeRectPt = multiTextLayout.getMultiTextRectPT(objectList, multiTextGroupId)

            // 第一テキストオブジェクトを取得
            val firstTextObject = objectList.firstOrNull {
                val multiTextStructure = it.multiTextStructure
                // The group's id 1 member is its anchor. If none exists, indexOf returns -1 and
                // the index below becomes 0.
                multiTextStructure != null && multiTextStructure.group == multiTextGroupId && multiTextStructure.id == 1
            }

            // マルチテキスト以外のオブジェクトと第一テキストオブジェクトのみのリスト
            val multiTextGroupingList = objectList.filter { it.multiTextStructure == null || it == firstTextObject }
            // Keeps standalone objects and the anchor and drops all other group members. For [A,
            // G1, G2, B] this gives [A, G1, B], so index 1 + 1 = 2 selects B, the object just past
            // the group.
            val firstTextObjectIndex = multiTextGroupingList.indexOf(firstTextObject) + 1

            //マルチオブジェクトシングルテキストに対して、ワーク変数にコピー
            val swapRect = multiTextGroupingList[firstTextObjectIndex].rectPt
            swapRect.left = multiTextWholeRectPt.left
            // That object's left edge moves to the group's left edge, and its width comes from a
            // fresh read of its rectPt.
            swapRect.right = swapRect.left + multiTextGroupingList[firstTextObjectIndex].rectPt.width()
            // 入れ替え対象のオブジェクトに上記変数をコピー
            multiTextGroupingList[firstTextObjectIndex].rectPt = swapRect

            // 移動対象オブジェクトリスト
            val moveObjectList = sameGroupedObjectList(objectList, multiTextGroupId)
            // Each group member is passed the swapped object's width plus 1, for example 30 gives
            // 31.
            moveObjectList.forEach { it.rectPt = behindShiftedRect(it.rectPt, swapRect.width() + 1F) }
        } else {
            val multiTextWholeRectPt = multiTextLayout.getMultiTextRectPT(objectList, multiTextGroupId)
            // 一番前面のマルチテキストを先頭に移動させる

            val firstMultiTextObject = objectList[0]
            // Distance from the first object's left edge to the group's left edge, for example 120
            // - 10 = 110.
            val differentMultiTextFrontRange = (multiTextWholeRectPt.left - firstMultiTextObject.rectPt.left)

            // 他のオブジェクトのシフト
            val otherObjectList = objectList.filter { !(it.multiTextStructure?.group == multiTextGroupId) }
            // Every object outside the group is passed the group's width plus 1, which leaves room
            // for the group at the front.
            otherObjectList.forEach { it.rectPt = behindShiftedRect(it.rectPt, multiTextWholeRectPt.width() + 1F) }

            // 同じグループのシフト
            val sameMultiTextObjectList = sameGroupedObjectList(objectList, multiTextGroupId)
            sameMultiTextObjectList.forEach { it.rectPt = infrontShiftedRect(it.rectPt, differentMultiTextFrontRange) }
        }
    }

    /**
     * マルチテキストの前方にあるシングルテキストを置き換える
     * @param objectList オブジェクトリスト
     * @param multiTextGroupId マルチテキストグループID
     * @param selectedObject 選択オブジェクト
     */
    private fun swapSingleObjectForMultiText(objectList: List<LBXObjectBase>, multiTextGroupId: Int, selectedObject: LBXObjectBase) {
        // マルチテキストのみのオブジェクトリストを取得
        val targetObjectList = sameGroupedObjectList(objectList, multiTextGroupId)

        // 移動対象オブジェクトを前方に移動させる
        targetObjectList.forEach { it.rectPt = infrontShiftedRect(it.rectPt, selectedObject.rectPt.width() + 1F) }

        // マルチテキスト全体の矩形サイズ
        val multiTextWholeRectPt = multiTextLayout.getMultiTextRectPT(objectList, multiTextGroupId)

        // 選択オブジェクトをマルチテキストの幅だけ移動させる
        val selectionObjectPos = selectedObject.rectPt
        // The group's rectangle is measured after its members were shifted. The selection then
        // moves both edges by that width plus 1.
        selectionObjectPos.left += multiTextWholeRectPt.width() + 1F
        selectionObjectPos.right += multiTextWholeRectPt.width() + 1F

        // 位置の適用選択オブジェクト
        selectedObject.rectPt = selectionObjectPos
    }
}
