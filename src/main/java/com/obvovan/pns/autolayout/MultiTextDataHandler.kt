/*
 * Turns a selected text object into a numbered group of text objects for a chosen column layout,
 * or turns a group back into one plain text object. applyColumn drives the flow. It picks or
 * creates a group number, removes the group's non-primary members into storedDeletedObjectList,
 * and names objects "#MultiText group-pattern-id". It then re-adds stored members before creating
 * new ones, chaining each new object's position off the previous one. SelectedObjectHolder keeps
 * selection state between calls, and reset clears it along with the stored list.
 */
package com.obvovan.pns.autolayout

import com.obvovan.pns.lbxlibrarymanager.Column
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType
import com.obvovan.pns.lbxlibrarymanager.TextObjectDefaults
import com.obvovan.ptouch.ptdocument.CText

class MultiTextDataHandler(val lbx: LBXFileWrapper) {

    internal val holder: SelectedObjectHolder = SelectedObjectHolder()
    /**
     * Holds the non-primary members removed by the last deletion, sorted by id; it is the source
     * for restoring members and persists across calls until replaced or reset.
     */
    private var storedDeletedObjectList = emptyList<LBXObjectBase>()

    /**
     * Recomputed on every access, so it reflects objects deleted or added earlier in the same
     * call.
     */
    private val existedText: List<LBXObjectBase>
        get() = lbx.objectList.filter { it.objectType == LBXObjectType.Text }

    fun applyColumn(column: Column, selectedObject: LBXObjectBase, layout: AutoLayout): Boolean {
        // A blank text gets the placeholder only when the initially selected object had no column.
        if ((selectedObject.cObject as? CText)?.text == "" && holder.initialSelectedObjectColumn == Column.None) {
            (selectedObject.cObject as? CText)?.text = TEXT_OBJECT_FIRST_STRING
        }
        // Example for the group number: if existing texts use groups 1 and 3, the fold gives 3 and
        // the new group is 4; with no groups it gives 0, so 1.
        var multiTextStructure = selectedObject.multiTextStructure
        // When the object is not yet part of a group, it gets the next group number not already in use.
        val columnGroup = multiTextStructure?.group
                ?: existedText.mapNotNull { it.multiTextStructure?.group }.fold(0) { acc, g -> maxOf(acc, g) } + 1
        if (multiTextStructure != null) {
            // Only members with id other than 1 are removed, so the group is rebuilt from its
            // primary text.
            deleteSameGroupedMultiText(multiTextStructure)
        }

        // 初回の場合オブジェクトに名前をつける
        if (multiTextStructure == null && column != Column.None) {
            selectedObject.cObject.setObjectName(column.columnName(columnGroup, 1))
            // Read again after the name is set so later steps use the structure of the renamed
            // object.
            multiTextStructure = selectedObject.multiTextStructure
        }
        when (column) {
            Column.None -> {
                // 第一テキストオブジェクト以外を削除した場合
                // #MultiText $group - 1 のオブジェクトを取り出す
                val targetText = getSortedSameGroupedMultiText(columnGroup).firstOrNull() ?: return false
                // 既存のテキスト分+1の名前を設定する
                targetText.cObject.setObjectName("Text${existedText.size + 1}")
                // nameをセットした時点でselectedTextにセットする
                holder.currentSelectedObject = targetText

                // initialPrimaryTextが""の場合はテキストを除去する
                if (holder.initialPrimaryTextString == "") (targetText.cObject as? CText)?.text = holder.initialPrimaryTextString
            }
            else -> {
                // Must run before members are re-added, while the group's primary text is still
                // found in the object list.
                updateSelectedObjectIfNeed(column, columnGroup)

                // Stored members are included because they were deleted from the object list but
                // still carry their group and id.
                val sortedGroupedText = multiTextStructure?.let { structure ->
                    (existedText + storedDeletedObjectList)
                            .filter { it.multiTextStructure?.group == structure.group }
                            .sortedBy { it.multiTextStructure?.id }
                } ?: listOf()
                // 既存のテキストに名前をつける
                sortedGroupedText.forEachIndexed { index, textObject ->
                    textObject.cObject.setObjectName(column.columnName(columnGroup, index + 1))
                }
                // 残存しているテキストの個数
                val storedTextCount = getInsertTextCount(column)

                // New members are placed relative to this object, and each added one becomes the
                // base for the next.
                var basedObject = getInitialCriteriaObject(selectedObject, columnGroup)
                // 復元が必要な場合
                if (storedTextCount > 0) {
                    // Restored members take ids 2 onward in their stored id order; if any is not a
                    // text object, the method stops and returns false with earlier additions kept.
                    storedDeletedObjectList.take(storedTextCount).forEachIndexed { index, textObject ->
                        val textInfo = createNewTextInfo(textObject) ?: return false
                        val objectName = column.columnName(columnGroup, index + 2) ?: return false
                        add(textObject, textInfo, basedObject, objectName, layout)
                        basedObject = textObject
                    }
                }

                // 新規オブジェクト作成
                IntRange(storedTextCount + 1, column.componentCount - 1).forEach { loop ->
                    val textObject = LBXObjectBase(LBXObjectType.Text)
                    // New members copy font and size from the selected object but start with the
                    // placeholder text.
                    val textInfo = createNewTextInfo(selectedObject) ?: return false
                    textInfo.data = TEXT_OBJECT_FIRST_STRING
                    val objectName = column.columnName(columnGroup, loop + 1) ?: return false
                    add(textObject, textInfo, basedObject, objectName, layout)
                    basedObject = textObject
                }
            }
        }
        // Example: componentCount 3 with one stored member restores it as id 2, then the range
        // 2..2 creates id 3.
        return true
    }

    private fun updateSelectedObjectIfNeed(column: Column, columnGroup: Int) {
        val initialObject = holder.initialSelectedObject ?: return
        val initialObjectMultiTextStructure = initialObject.multiTextStructure ?: return
        // Example: if the initial selection had id 3 and the new column has 2 components,
        // selection moves to the group's primary text.
        holder.currentSelectedObject = if (initialObjectMultiTextStructure.id <= column.componentCount) {
            holder.initialSelectedObject
        } else {
            getSameGroupedPrimaryText(columnGroup)
        }
    }

    /**
     * Returns min(stored count, componentCount - 1); e.g. 5 stored with 4 components gives 3.
     */
    private fun getInsertTextCount(column: Column): Int {
        val remainTextCount = column.componentCount - 1
        return if (storedDeletedObjectList.size == 0) {
            0
        } else if (remainTextCount > storedDeletedObjectList.size) {
            storedDeletedObjectList.size
        } else {
            remainTextCount
        }
    }

    /**
     * Falls back to selectedObject when it has no structure or when no primary text with id 1
     * exists in the group.
     */
    private fun getInitialCriteriaObject(selectedObject: LBXObjectBase, columnGroup: Int): LBXObjectBase {
        return selectedObject.multiTextStructure?.let {
            if (it.id == 1) {
                selectedObject
            } else {
                getSameGroupedPrimaryText(columnGroup)
            }
        } ?: selectedObject
    }

    private fun getSortedSameGroupedMultiText(columnGroup: Int): List<LBXObjectBase> {
        return existedText
                .filter { it.multiTextStructure?.group == columnGroup }
                .sortedBy { it.multiTextStructure?.id }
    }

    /**
     * Must be called to end a session; otherwise stored members and the initial selection carry
     * into the next applyColumn call.
     */
    fun reset() {
        holder.clear()
        storedDeletedObjectList = listOf()
    }

    private fun deleteSameGroupedMultiText(multiTextStructure: MultiTextStructure) {
        val storedList = mutableListOf<LBXObjectBase>()
        // If the group has no members besides the primary, the method returns without replacing
        // the previously stored list.
        getSameGroupedMultiTextWithoutPrimaryText(multiTextStructure).let {
            if (it.isEmpty()) {
                return
            } else {
                it.sortedBy { textObject -> textObject.multiTextStructure?.id }
            }
        }.forEach {
            lbx.deleteObject(it)
            storedList.add(it)
        }

        storedDeletedObjectList = storedList
    }

    /**
     * primaryTextを除去しているのは後続のオブジェクトの基準にするため
     */
    private fun getSameGroupedMultiTextWithoutPrimaryText(multiTextStructure: MultiTextStructure): List<LBXObjectBase> {
        return existedText.filter {
            val textStructure = it.multiTextStructure
            textStructure != null && textStructure.group == multiTextStructure.group && textStructure.id != 1
        }
    }

    /**
     * textの第一オブジェクトを取り出す
     */
    private fun getSameGroupedPrimaryText(columnGroup: Int): LBXObjectBase? {
        // find returns the first object with id 1 in the group, or null.
        return existedText.find {
            val textStructure = it.multiTextStructure
            textStructure != null && textStructure.group == columnGroup && textStructure.id == 1
        }
    }

    private fun add(textObj: LBXObjectBase,
                    textInfo: NewTextInfo,
                    selectedObject: LBXObjectBase,
                    objectName: String,
                    layout: AutoLayout) {
        // The rectangle places the new text behind the base object, taking the label's vertical
        // layout into account.
        val moveRect = MultiTextLayout().calculateAddTextRect(lbx.isVerticalLayout,
                layout,
                textObj,
                textInfo,
                selectedObject,
                ObjectManager.AddDirection.BEHIND)
        textObj.setTextAddObjectParam(moveRect, textInfo.fontName, textInfo.data, textInfo.sizePt, lbx.objectNum)
        lbx.addObject(textObj, objectName)
        // Default control and alignments are applied after the object is added to the file.
        textObj.setTextControl(TextObjectDefaults.getAddTextControl())
        textObj.setTextVerticalAlignment(TextObjectDefaults.getAddVerticalAlign())
        textObj.setTextHorizontalAlignment(TextObjectDefaults.getAddHorizontalAlign())
    }

    private fun createNewTextInfo(selectedObject: LBXObjectBase): NewTextInfo? {
        val cText = selectedObject.cObject as? CText
                ?: return null
        val info = NewTextInfo()
        // Empty font name or size falls back to the add defaults; a non-text object yields null so
        // callers abort.
        info.fontName = if (cText.fontName != "") cText.fontName else TextObjectDefaults.getAddFontName()
        info.data = if (cText.text != "") cText.text else ""
        info.sizePt = if (cText.textSizePT != "") cText.textSizePT else TextObjectDefaults.getAddFontSize()
        return info
    }

    private fun Column.columnName(group: Int, id: Int): String? {
        return when (this) {
            // None produces no name, which makes callers that build member names return false.
            Column.None -> null
            else -> "#MultiText $group-${this.pattern}-$id"
        }
    }

    /**
     * The initial fields are read by applyColumn and updateSelectedObjectIfNeed but are only
     * cleared here, so they must be set by the user of holder.
     */
    class SelectedObjectHolder {
        var initialPrimaryTextString: String? = null
        var initialSelectedObject: LBXObjectBase? = null
        var initialSelectedObjectColumn: Column? = null
        var currentSelectedObject: LBXObjectBase? = null

        fun clear() {
            initialPrimaryTextString = null
            initialSelectedObject = null
            initialSelectedObjectColumn = null
            currentSelectedObject = null
        }
    }

    companion object {
        /**
         * Placeholder text for a blank primary text and for each newly created member.
         */
        val TEXT_OBJECT_FIRST_STRING = "text"
    }
}
