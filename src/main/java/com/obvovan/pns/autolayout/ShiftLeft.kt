/*
 * Moves a selected object one slot leftwards in the order ObjectShift produces, moving MultiText
 * groups, meaning objects sharing a group number, as one block. A selected group member moves its
 * whole group. A single object either swaps with a plain left neighbour, jumps in front of a group
 * on its left, or, when it is first, goes to the right end while every other object moves over.
 * Each change is written back through rectPt. A MultiTextLayout instance supplies the combined
 * rectangle of a group.
 */
package com.obvovan.pns.autolayout

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase

class ShiftLeft(override val lbx: LBXFileWrapper) : ObjectShift {
    private val multiTextLayout = MultiTextLayout()

    /**
     * 選択したオブジェクトを左にシフトする
     */
    override fun shift(objectList: List<LBXObjectBase>,
                       targetObjectIndex: Int,
                       selectedObject: LBXObjectBase) {
        // The rectangle is captured once, edited in place, and assigned back at the end of the
        // branch.
        val selectedObjectRectPt = selectedObject.rectPt
        selectedObject.multiTextStructure?.also {
            // 一体型の位置入れ替え
            swapMultiTextForSingleObject(objectList, it.group, it)
        } ?: run {
            // 非一体型 前のオブジェクトがMultiTextの可能性があるため、分岐
            val previousObjectIndex = targetObjectIndex - 1
            if (previousObjectIndex < 0) {
                // 先頭のオブジェクトは右端に移動する
                // 選択したオブジェクトの右座標 ~ 次のオブジェクトの左座標の間隔を取得
                val widthOfSelectedObject = selectedObjectRectPt.width()
                // The gap to the next object is kept as spacing, so the others move by width plus
                // gap. For example, an object at 0..10 whose neighbour starts at 15 gives a move
                // of 15. Index 1 exists because execute requires at least two objects.
                val interval = objectList[targetObjectIndex + 1].rectPt.left - selectedObjectRectPt.right

                selectedObjectRectPt.also { obj ->
                    obj.right = objectList.last().rectPt.right
                    obj.left = obj.right - widthOfSelectedObject
                }

                // Every other object, including MultiText members, moves by the same amount, so
                // their mutual spacing is unchanged.
                objectList.filter {
                    // 変更するオブジェクトではない依存の rect に関して
                    !isShiftTargetObject(it, selectedObject)
                }.forEach { otherObject ->
                    otherObject.rectPt = otherObject.rectPt.infrontShiftedRect(
                            widthOfSelectedObject + interval,
                            0f
                    )
                }

                // 座標を変更された結果を代入する
                selectedObject.rectPt = selectedObjectRectPt
            } else {
                // スワッピング対象のオブジェクト
                val shiftObject = objectList[previousObjectIndex]

                // When the left neighbour belongs to a MultiText group, the selected object moves
                // in front of that whole group instead of a plain swap.
                shiftObject.multiTextStructure?.also {
                    // 対象の単体オブジェクトの一体型変更
                    swapSingleObjectForMultiText(objectList,
                            it.group,
                            selectedObject
                    )
                } ?: run {
                    // 単体型をスワップ
                    val shiftObjectRectPt = shiftObject.rectPt
                    // The swap keeps both widths and the gap between them.
                    swapRectAB(shiftObjectRectPt, selectedObjectRectPt)
                    objectList[previousObjectIndex].rectPt = shiftObjectRectPt
                    selectedObject.rectPt = selectedObjectRectPt
                }
            }
        }
    }

    /**
     * 選択中の単体オブジェクトとMultiTextグループを入れ替える
     */
    private fun swapSingleObjectForMultiText(objectList: List<LBXObjectBase>,
                                             group: Int,
                                             selectedObject: LBXObjectBase) {
        // The group rectangle is read before anything moves, so its left edge marks where the
        // selected object lands.
        val multiTextRectPT = multiTextLayout.getMultiTextRectPT(objectList, group)

        val selectedObjectRectPt = selectedObject.rectPt
        selectedObjectRectPt.also { obj ->
            // 選択中のオブジェクトをMultiTextの左端に移動する
            obj.left = multiTextRectPT.left
            obj.right = obj.left + selectedObject.rectPt.width()
        }
        selectedObject.rectPt = selectedObjectRectPt

        // Each member of the group moves by the selected width plus 1, leaving a 1-unit gap. For
        // example, a 30-wide object moves the group by 31.
        objectList.filter {
            // MultiTextなオブジェクトに関して
            it.multiTextStructure?.group == group
        }.forEach { multiTextObject ->
            // 右に移動
            multiTextObject.rectPt = multiTextObject.rectPt.behindShiftedRect(
                    selectedObjectRectPt.width() + 1f
            )
        }
    }

    /**
     * 変更対象（指定）まで、一体化したMultiTextを移動させる
     */
    private fun swapMultiTextForSingleObject(
            objectList: List<LBXObjectBase>,
            group: Int,
            selectedObjectStructure: MultiTextStructure
    ) {
        // グループ外のオブジェクト、またはグループ内でIDが1のオブジェクトを探す
        val previousObject1st = objectList.firstOrNull {
            // Matches the first object in left-edge order that is outside the group or is the
            // group's member with id 1.
            it.multiTextStructure.let { structure ->
                structure == null || structure.group != group || structure.id == 1
            }
        }

        // When that object has the selected group and pattern, the group leads the list and wraps
        // to the right end. Otherwise something precedes the group, and the group trades places
        // with the nearest single object on its left.
        if (!selectedObjectStructure.isSameGroup(previousObject1st?.multiTextStructure)) {
            // (縫い目)一体型のMultiTextから単体オブジェクトに変更する
            val beforeMultiText = objectList.firstOrNull {
                it.multiTextStructure?.group == group &&
                        it.multiTextStructure?.id == 1
            }

            // Keeps every object without a MultiText structure, plus the id-1 anchor. Index minus
            // 1 therefore points to the nearest single object before the group.
            val removedMultiText = objectList.filter { obj ->
                !(obj.multiTextStructure != null && obj != beforeMultiText)
            }

            // A missing anchor gives indexOf -1, so replaceIndex is -2 and nothing moves.
            removedMultiText.indexOf(beforeMultiText).minus(1).also { replaceIndex ->
                if (replaceIndex >= 0) {
                    // もしMultiTextの前面に移動する場所が存在しなければ文字列の間の管理を行わない
                    val replaceObject = removedMultiText[replaceIndex]

                    objectList.sameGroupedObjectList(group).forEach { multiTextObject ->
                        multiTextObject.rectPt = multiTextObject.rectPt.infrontShiftedRect(
                                replaceObject.rectPt.width() + 1f
                        )
                    }

                    // The rectangle is read after the group has moved, and its width plus 1 is how
                    // far the neighbour moves to land after the group. For example, a 50-wide
                    // group moves the neighbour by 51.
                    val multiTextRectPt = multiTextLayout.getMultiTextRectPT(objectList, group)

                    // 移動させるオブジェクトをシフト
                    val replaceRectPT = replaceObject.rectPt
                    replaceRectPT.also {
                        it.left += multiTextRectPt.width() + 1f
                        it.right += multiTextRectPt.width() + 1f
                    }
                    replaceObject.rectPt = replaceRectPT
                }
            }
        } else {
            // 一体型から一体型に変更する場合
            val swapRequestedMultiTextRectPt = multiTextLayout.getMultiTextRectPT(
                    objectList,
                    selectedObjectStructure.group
            )

            // Distance from the group's right edge to the last object's right edge. It stays 0 on
            // an empty list.
            val lastObjectRectPt = objectList.lastOrNull()?.rectPt

            var shiftObjectDis = 0f
            if (lastObjectRectPt != null) {
                shiftObjectDis = lastObjectRectPt.right - swapRequestedMultiTextRectPt.right
            }

            // シフトされたMultiTextを用いて、MultiTextではないオブジェクトを変更する
            objectList.filter {
                // A null structure also passes this test, so single objects and other groups move
                // together.
                it.multiTextStructure?.group != group
            }.forEach { unselectedObject ->
                // 左に移動
                unselectedObject.rectPt = unselectedObject.rectPt.infrontShiftedRect(
                        swapRequestedMultiTextRectPt.width() + 1f
                )
            }

            // 選択対象のMultiText移動
            objectList.sameGroupedObjectList(group).forEach { multiTextObject ->
                // 右に移動
                multiTextObject.rectPt = multiTextObject.rectPt.behindShiftedRect(shiftObjectDis)
            }
        }
    }
}
