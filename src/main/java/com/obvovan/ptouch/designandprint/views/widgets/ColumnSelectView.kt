/*
 * Turns the inherited value-select panel into a column picker whose rows come from
 * ColumnSelectViewAdapter. Tapping row n writes the nth Column value into the shared font params
 * and passes those params to the font event listener. Both the Done button and any touch reaching
 * the view itself report a ColumnSelect done event. updateSelectedItemPosition syncs the list's
 * check mark with the current column.
 */
package com.obvovan.ptouch.designandprint.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import com.obvovan.pns.lbxlibrarymanager.Column
import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.entities.FontValueSettingViewType
import com.obvovan.ptouch.designandprint.views.adapters.ColumnSelectViewAdapter

/**
 * 項目の列を選択するView
 *
 */
class ColumnSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0): FontValueSelectView(context, attrs, style) {

    // 右下のDoneボタンのlisteners
    private val columnSelectViewDoneButtonClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {
            notifyDoneButtonClick()
        }
    }

    private val itemClickListener: AdapterView.OnItemClickListener

    private val columnSelectViewAdapter: ColumnSelectViewAdapter

    /**
     * @see FontValueSelectView.notifyDoneButtonClick
     */
    override fun notifyDoneButtonClick() {
        mFontEventListener?.onClickFontValueSelectViewDoneButton(FontValueSettingViewType.ColumnSelect)
    }

    /**
     * @see View.onTouchEvent
     *
     * @param event TouchEvent
     * @return Touched or not
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // doneの処理のみ
        notifyDoneButtonClick()
        // Returning true consumes the touch so views beneath never receive it; each event
        // delivered here triggers the done report.
        return true
    }

    /**
     * 現在の列設定に合わせてリストの選択状態を更新する
     */
    fun updateSelectedItemPosition() {
        // indexOf returns -1 when the current column is not found, and the list is then left as it
        // is. If the column is the third enum constant, row 2 is checked.
        val columnIndex = Column.values().indexOf(mFontParams.column)
        if(columnIndex != -1) {
            mListView.setItemChecked(columnIndex, true)
        }
    }

    // view_Font_value_select_viewのdone_buttonのviewにキックされるイベントの登録
    init {
        mDoneButton.setOnClickListener(columnSelectViewDoneButtonClickListener)

        itemClickListener = object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions beyond the enum's size are ignored. With no listener set, a tap leaves
                // the params unchanged.
                if(Column.values().size > position) {
                    mFontEventListener?.let {
                        mFontParams.column = Column.values()[position]
                        it.onColumnChanged(mFontParams)
                    }
                }
            }
        }

        // Viewの値を設定する
        mMessageTextView.text = resources.getText(R.string.columns)
        columnSelectViewAdapter = ColumnSelectViewAdapter(context)

        // 最後にListViewにAdapterをセットして終了
        mListView.adapter = columnSelectViewAdapter
        mListView.onItemClickListener = itemClickListener
    }
}
