/*
 * Lists the column layouts a label can use, each tying a display string resource, a numeric
 * pattern code, the number of parts, and the ratios that split the space along the template's
 * direction.
 */
package com.obvovan.pns.lbxlibrarymanager

import com.obvovan.pns.autolayout.ColumnLayoutTemplate
import com.obvovan.pns.autolayout.RatioDirection
import com.obvovan.ptouch.esjlabelview.R

enum class Column(val id: Int,  val pattern: Int, val componentCount: Int, val template: ColumnLayoutTemplate){
    None(R.string.column_none, 0, 1, ColumnLayoutTemplate(RatioDirection.Horizontal, listOf(1f))),
    Vertical_1_1(R.string.column_vertical_1_1, 1, 2, ColumnLayoutTemplate(RatioDirection.Vertical, listOf(1f, 1f))),
    Vertical_1_2(R.string.column_vertical_1_2, 2, 2, ColumnLayoutTemplate(RatioDirection.Vertical, listOf(1f, 2f))),
    /**
     * Ratios are relative weights, so listOf(1f, 0.5f) gives the first part twice the size of the
     * second, the reverse of the 1_2 entries.
     */
    Vertical_2_1(R.string.column_vertical_2_1, 3, 2, ColumnLayoutTemplate(RatioDirection.Vertical, listOf(1f, 0.5f))),
    Horizontal_1_1(R.string.column_horizontal_1_1, 4, 2, ColumnLayoutTemplate(RatioDirection.Horizontal, listOf(1f, 1f))),
    Horizontal_1_2(R.string.column_horizontal_1_2, 5, 2, ColumnLayoutTemplate(RatioDirection.Horizontal, listOf(1f, 2f))),
    Horizontal_2_1(R.string.column_horizontal_2_1, 6, 2, ColumnLayoutTemplate(RatioDirection.Horizontal, listOf(1f, 0.5f)));

    companion object {
        @JvmStatic
        fun valueFromId(id: Int): Column {
            // Matches on pattern, not on the string resource id, and an unknown code falls back to
            // None.
            return values().firstOrNull{ it.pattern == id } ?: Column.None
        }

        /**
         * Resource ids in declaration order, so index i matches values()[i].
         */
        val stringIdList = values().map { it.id }
    }
}
