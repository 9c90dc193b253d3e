/*
 * Shows cube tag entries in a grid for either the create menu or the other menu. It keeps a
 * filtered copy of the CubeTagItem values, which the constructor fills and updateList rebuilds.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.obvovan.ptouch.designandprint.views.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.obvovan.ptouch.designandprint.R

class CubeTagItemGridAdapter(val context: Context, createMode: Boolean) : BaseAdapter() {

    private var cubeTagList: MutableList<CubeTagItem>

    /**
     * The filter keeps enum declaration order, so position 0 is the first matching entry, for
     * example LINK_IMAGE in create mode outside China.
     */
    init {
        cubeTagList = arrayListOf()
        CubeTagItem.values().filter {
            it.filterShowItem(createMode)
        }.forEach {
            cubeTagList.add(it)
        }
    }

    /**
     * Clears and refills the same list in place. Nothing here calls notifyDataSetChanged, so the
     * grid redraws only once the caller does.
     */
    fun updateList(createMode: Boolean) {
        cubeTagList.clear()
        CubeTagItem.values().filter {
            it.filterShowItem(createMode)
        }.forEach {
            cubeTagList.add(it)
        }
    }

    override fun getCount(): Int {
        return cubeTagList.size
    }

    override fun getItem(position: Int): CubeTagItem {
        return cubeTagList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_cubetag_item, parent, false)
            holder = ViewHolder()
            holder.icon = view.findViewById(R.id.cubetag_item_image) as ImageView
            holder.txt = view.findViewById(R.id.cubetag_item_txt) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.txt?.setText(cubeTagList[position].titleResId)
        holder.icon?.setBackgroundResource(cubeTagList[position].imageResId)
        // Entries outside the create menu carry image id 0, so their icon is set to GONE and takes
        // no space in the cell.
        if (cubeTagList[position].isCreateMenu) {
            holder.icon?.visibility = View.VISIBLE
        } else {
            holder.icon?.visibility = View.GONE
        }
        return view
    }

    class ViewHolder {
        var icon: ImageView? = null
        var txt: TextView? = null
    }
}
