/*
 * Manages multi-text editing for a label file. It builds one data handler and chooses a vertical
 * or linear layout at construction, then sends column changes through that handler with the chosen
 * layout. startEdit stores the starting selection, its column and the group's primary text in the
 * handler's shared holder, and endEdit resets the handler.
 */
package com.obvovan.pns.autolayout

import com.obvovan.pns.lbxlibrarymanager.Column
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType

class MultiTextEditor(val lbx: LBXFileWrapper) {
    private val multiTextDataHandler = MultiTextDataHandler(lbx)

    /**
     * The layout is chosen only once, so an orientation change made later does not affect this
     * editor.
     */
    private val layout = if (lbx.isVerticalLayout()) LayoutVertical(lbx) else LayoutLinear(lbx)

    fun applyColumn(
        selectedObject: LBXObjectBase?,
        column: Column
    ) : Boolean {
        // A null selection returns false and leaves the handler untouched.
        return selectedObject?.let {
            multiTextDataHandler.applyColumn(column, it, layout)
        } ?: false
    }

    fun getPrimaryColumnedObjectInGroup(lbxObject: LBXObjectBase?) : LBXObjectBase? {
        return lbxObject?.let{ o ->
            o.takeIf {
                // Objects without a multiTextStructure come back unchanged. Grouped objects yield
                // the holder's current selection if one is set.
                o.multiTextStructure != null
            }?.let {
                multiTextDataHandler.holder.currentSelectedObject?.let {
                    it
                } ?: o
            } ?: o
        }
    }

    fun startEdit(lbxObject : LBXObjectBase?){
        val group = lbxObject?.multiTextStructure?.group
        // The primary object is the one in the same group whose id is 1. If none exists,
        // initialPrimaryTextString keeps its previous value.
        val primaryTextObject = lbx.objectList.firstOrNull {
            (it.multiTextStructure?.group == group) && (it.multiTextStructure?.id == 1)
        }
        if (primaryTextObject != null) {
            multiTextDataHandler.holder.initialPrimaryTextString = primaryTextObject.textString
        }
        multiTextDataHandler.holder.initialSelectedObject = lbxObject
        multiTextDataHandler.holder.initialSelectedObjectColumn = lbxObject?.column
    }

    fun endEdit() {
        multiTextDataHandler.reset()
    }

    fun deleteSameGroupedMultiTextIfNeed(objectList: List<LBXObjectBase>) {
        val sameGroupedObjectList  = sameGroupedObjectList(objectList, 1).filter {
            it.objectType == LBXObjectType.Text
        }
        // The group's text objects are deleted only when all of them have empty text. An empty
        // list deletes nothing.
        if (sameGroupedObjectList.filter { it.textString != ""}.isEmpty()) {
            sameGroupedObjectList.forEach {
                lbx.deleteObject(it)
            }
        }
    }
}
