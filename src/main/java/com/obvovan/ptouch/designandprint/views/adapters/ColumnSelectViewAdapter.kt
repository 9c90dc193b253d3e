/*
 * Feeds a list or spinner with one row per column, taking each label from a string resource id and
 * each icon from ColumnData for the Column at the same position. Each recycled row keeps a
 * ViewHolder in its tag, so the two child lookups run only when a new ColumnItemView is built.
 */
package com.obvovan.ptouch.designandprint.views.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.ImageView

import com.obvovan.pns.lbxlibrarymanager.Column
import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.entities.ColumnData
import com.obvovan.ptouch.designandprint.views.widgets.ColumnItemView

/**
 * Rows come from Column.stringIdList, and icons come from Column.values() by the same
 * position, so both must share order and length.
 */
class ColumnSelectViewAdapter(val context: Context) : BaseAdapter() {

    /**
     * Holds resource ids, not text, and each label is resolved through the context whenever a row
     * is bound or fetched.
     */
    private val columns = Column.stringIdList

    private fun stringColumns(position : Int) : String = context.getString(columns[position])

    override fun getItemId(position: Int): Long = 0
    override fun getCount(): Int = columns.count()

    /**
     * Returns null instead of throwing once position reaches the end; for example, with five ids,
     * position 5 gives null.
     */
    override fun getItem(position: Int): String? = if (columns.size > position){stringColumns(position)} else {null}

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val viewHolder: ViewHolder
        val view: View
        // A row is built only when there is nothing to recycle, and the holder stored in the tag
        // lets the else branch reuse the same two child views.
        if (convertView == null) {
            view = ColumnItemView(context)

            val imageView = view.findViewById(R.id.column_image) as ImageView
            val textView = view.findViewById(R.id.column_title) as CheckedTextView
            val holder = ViewHolder(imageView, textView)
            view.tag = holder

            viewHolder = holder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        // Both icon and title are set on every bind, because a recycled view still shows the
        // values of the row it showed before.
        viewHolder.icon.setImageResource(ColumnData.resId(Column.values()[position]))
        viewHolder.columnView.text = stringColumns(position)

        return view
    }

    private class ViewHolder(val icon: ImageView, val columnView: CheckedTextView)

}
