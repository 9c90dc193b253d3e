/*
 * A list cell that inflates its layout into itself and implements Checkable by routing every check
 * query, set and toggle through to its inner CheckedTextView. This lets a choice-mode list mark
 * the cell by calling setChecked on the row itself.
 */
package com.obvovan.ptouch.designandprint.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.RelativeLayout
import com.obvovan.ptouch.designandprint.R

/**
 * 項目の列選択で表示する各セルのView
 *
 */
class ColumnItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0): RelativeLayout(context, attrs, style), Checkable {

    /**
     * チェックが入るCheckedTextView
     */
    private val checkedTextBox: CheckedTextView

    /**
     * @see Checkable.isChecked
     *
     * @return check状態か否か
     */
    override fun isChecked(): Boolean = checkedTextBox.isChecked

    /**
     * @see Checkable.toggle
     */
    override fun toggle() {
        checkedTextBox.isChecked = !checkedTextBox.isChecked
    }

    /**
     * @see Checkable.setChecked
     *
     * @param checked check状態するのかしないのか
     */
    override fun setChecked(checked: Boolean) {
        checkedTextBox.isChecked = checked
    }

    init {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.view_column_item, this, true)

        // This is assigned once in init, before any Checkable method can run, and the cast
        // requires the layout's column_title view to be a CheckedTextView.
        checkedTextBox = root.findViewById<View>(R.id.column_title) as CheckedTextView
    }
}
