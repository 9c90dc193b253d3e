/*
 * Shows a list of strings as checkable text rows in a popup list, tinting the row at the position
 * the given ListView reports as checked. The checked state is read from the ListView on every
 * getView rather than stored here, so colours change only when rows are redrawn. The fragment
 * supplies both the inflater context and the colour resources.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.fragments.AppSettingFragment;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {

    class ViewHolder {
        CheckedTextView checkedTextView;
    }

    private List<String> mPrinterList;
    private AppSettingFragment appSettingFragment;
    private ListView mListView;

    /**
     * The list is kept by reference, so later changes to it show up on the next redraw.
     */
    public PopupWindowAdapter(AppSettingFragment appSettingFragment, ListView mListView, List<String> mPrinterList) {
        this.appSettingFragment = appSettingFragment;
        this.mPrinterList = mPrinterList;
        this.mListView = mListView;
    }

    @Override
    public int getCount() {
        return mPrinterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPrinterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row caches its CheckedTextView in a ViewHolder stored as the view tag, so recycled
        // rows skip findViewById.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(appSettingFragment.getContext()).inflate(R.layout.view_check_value_item, parent, false);

            viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.font_checked_text_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // When nothing is checked the ListView returns an invalid position that matches no row, so
        // every row gets the body colour.
        if (mListView.getCheckedItemPosition() == position) {
            viewHolder.checkedTextView.setTextColor(appSettingFragment.getResources().getColor(R.color.accent_text));
        }else {
            viewHolder.checkedTextView.setTextColor(appSettingFragment.getResources().getColor(R.color.body));
        }

        viewHolder.checkedTextView.setText(mPrinterList.get(position));

        return convertView;
    }
}
