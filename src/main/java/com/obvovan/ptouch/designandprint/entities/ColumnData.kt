/*
 * Maps each Column layout value to its icon drawable through one static lookup, callable from Java
 * as ColumnData.resId.
 */
package com.obvovan.ptouch.designandprint.entities

import com.obvovan.pns.lbxlibrarymanager.Column
import com.obvovan.ptouch.designandprint.R

class ColumnData {
    companion object {
        @JvmStatic
        fun resId(column: Column): Int {
            // With no else branch, the compiler requires every Column case to be listed, so a new
            // case needs its own icon line here.
            return when (column) {
                Column.None -> R.drawable.ic_format_nothiing
                Column.Vertical_1_1 -> R.drawable.ic_format_vertical_1to1
                Column.Vertical_1_2 -> R.drawable.ic_format_vertical_1to2
                Column.Vertical_2_1 -> R.drawable.ic_format_vertical_2to1
                Column.Horizontal_1_1 -> R.drawable.ic_format_horizontal_1to1
                Column.Horizontal_1_2 -> R.drawable.ic_format_horizontal_1to2
                Column.Horizontal_2_1 -> R.drawable.ic_format_horizontal_2to1
            }
        }

    }

}
