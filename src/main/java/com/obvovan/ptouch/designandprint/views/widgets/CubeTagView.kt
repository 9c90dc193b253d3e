/*
 * A floating container that shows menu items from a grid adapter in its content area and forwards
 * each tapped item to a single listener. Init reconfigures the inherited header: the message is
 * empty, the done button becomes a transparent cancel button, the left buttons are hidden, and the
 * preview is greyed out and made clickable. updateView rebuilds the adapter's list for the given
 * createMode and then redraws the rows.
 */
package com.obvovan.ptouch.designandprint.views.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.core.content.ContextCompat
import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.views.adapters.CubeTagItem
import com.obvovan.ptouch.designandprint.views.adapters.CubeTagItemGridAdapter
import java.util.EventListener

class CubeTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : FloatingContainerView(context, attrs, style) {
    /**
     * Only the most recently set listener is kept; until one is set, taps on items do nothing.
     */
    private var listener: CubeTagViewListener? = null

    private val cubeTagItemGridAdapter: CubeTagItemGridAdapter

    private val cubeTagListView: ListView


    init {
        cubeTagItemGridAdapter = CubeTagItemGridAdapter(context, true)
        val contentView = View.inflate(context, R.layout.view_cubetag, null)
        val itemListView = contentView.findViewById<View>(R.id.cubetag_item_list) as ListView
        itemListView.adapter = cubeTagItemGridAdapter

        itemListView.onItemClickListener = object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                listener?.let {
                    // The tapped item is read from the adapter by position, and the listener
                    // accepts a null item.
                    it.notifySelectedCubeTagMenu(cubeTagItemGridAdapter.getItem(position))
                }
            }
        }

        cubeTagListView = itemListView

        mMessageTextView.text = ""
        mDoneButton.setText(android.R.string.cancel)
        mDoneButton.textSize = 14f
        mDoneButton.setTextColor(ContextCompat.getColor(context, R.color.accent_text))
        mDoneButton.setBackgroundColor(Color.argb(0, 0, 0, 0))
        mDoneButton.setOnClickListener(mDoneButtonClickListener)
        mLeftButtonContainer.visibility = GONE
        addContentView(contentView)
        setClickablePreview()
        greyOutPreview()
    }

    fun setListener(listener: CubeTagViewListener) {
        this.listener = listener
    }

    interface CubeTagViewListener : EventListener {
        fun notifySelectedCubeTagMenu(item: CubeTagItem?)
    }

    fun updateView(createMode: Boolean) {
        cubeTagItemGridAdapter.updateList(createMode)
        // The list redraws its rows here because the adapter's data has just been rebuilt.
        cubeTagListView.invalidateViews()
    }
}
