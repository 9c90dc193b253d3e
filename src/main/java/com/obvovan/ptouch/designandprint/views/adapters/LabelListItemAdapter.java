/*
 * Shows saved labels in a list where each row holds a horizontally scrollable label image and an
 * optional check box. The list passed in is given to the superclass and also kept here, and
 * getCount and getItem read it directly; clear and addData change that same list. Rows whose image
 * or file path is still null show a progress view instead of content. Check and enable flags live
 * on the items, so the selection helpers change the items and the next bind shows the result.
 * Changes to the list or to check box visibility don't notify the view here; the caller redraws.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelListItem;
import com.obvovan.ptouch.designandprint.logics.Template715eManager;

import java.util.List;

public class LabelListItemAdapter extends ArrayAdapter<LabelListItem> {

    /**
     * Monitor taken by the select, count, clear, add and getLists methods while they walk or
     * change the list.
     */
    private final Object mLock = new Object();
    private LayoutInflater mInflater;
    /**
     * Same list instance given to the superclass constructor; may be null, which getCount and
     * getItem turn into an empty list.
     */
    private List<LabelListItem> mListItemLists;
    /**
     * Attached to each row's scroll view; it finds the row index through the tag set in getView.
     */
    private View.OnTouchListener mOnTouchListener;
    /**
     * One full-width, wrap-content params object shared by every row.
     */
    private final AbsListView.LayoutParams mListItemLayoutParams;
    /**
     * False by default, so check boxes are hidden until setDisplayCheckBox(true).
     */
    private boolean isDisplayCheckBox;

    /**
     * LabelListItemAdapter
     *
     * @param context                Current context
     * @param resource               The layout resource ID
     * @param items                  LabelListItem list
     * @param horizontalScrollToucher Touch event listener
     */
    public LabelListItemAdapter(Context context, int resource, List<LabelListItem> items,
                                View.OnTouchListener horizontalScrollToucher) {
        super(context, resource, items);
        mInflater = LayoutInflater.from(context);
        mOnTouchListener = horizontalScrollToucher;
        mListItemLists = items;
        mListItemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Check whether display checkBox or not.
     *
     * @param isDisplay Boolean flag
     */
    public void setDisplayCheckBox(boolean isDisplay) {
        // Read only in getView, so visible rows change on the next bind.
        this.isDisplayCheckBox = isDisplay;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LabelListItemViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new LabelListItemViewHolder();
            view = mInflater.inflate(R.layout.label_list_item, parent, false);
            holder.processView = view.findViewById(R.id.lli_label_process_content);
            holder.labelContent = view.findViewById(R.id.lli_label_content);
            holder.labelList = view.findViewById(R.id.lli_label_list);
            holder.labelImage = view.findViewById(R.id.lli_label_image);
            holder.checkBox = view.findViewById(R.id.lli_label_check_image);
            holder.scrollView = view.findViewById(R.id.label_list_scroll_view);
            view.setTag(holder);
        } else {
            holder = (LabelListItemViewHolder) convertView.getTag();
            view = convertView;
        }
        LabelListItem item = getItem(position);

        // A null item, which happens only when the list is null, leaves the row as inflated.
        if (item == null) return view;
        // Until both the image path and the file path are set, the row shows only the progress
        // view and returns before any content is bound.
        if (item.mImageFilePath == null || item.mLbxFilePath == null) {
            holder.processView.setVisibility(View.VISIBLE);
            holder.labelContent.setVisibility(View.GONE);
            return view;
        }
        holder.processView.setVisibility(View.GONE);
        holder.labelContent.setVisibility(View.VISIBLE);

        holder.labelImage.setImageBitmap(item.mBitmap);
        // The position is stored on the scroll view under MyLabelListIndexKey so the shared touch
        // listener can tell which row it came from.
        holder.scrollView.setTag(R.string.MyLabelListIndexKey, position);
        holder.scrollView.setOnTouchListener(mOnTouchListener);
        holder.checkBox.setVisibility(isDisplayCheckBox ? View.VISIBLE : View.GONE);
        // Checked and enabled states are set on every bind because a recycled row keeps the box
        // state of its last item.
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setEnabled(item.getCheckBoxEnable());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.labelList.getLayoutParams();
        // space_16 converted to whole pixels; a limited image keeps only the left margin, any
        // other image gets the same margin on both sides.
        int margin = (int) getContext().getResources().getDimension(R.dimen.space_16);
        if (!item.isLimitedImage()) {
            layoutParams.setMargins(margin, 0, margin, 0);
        } else {
            layoutParams.setMargins(margin, 0, 0, 0);
        }
        holder.labelList.setLayoutParams(layoutParams);
        view.setLayoutParams(mListItemLayoutParams);
        return view;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0.
        return mListItemLists != null ? mListItemLists.size() : 0;
    }

    @Nullable
    @Override
    public LabelListItem getItem(int position) {
        return (mListItemLists != null) ? mListItemLists.get(position) : null;
    }

    /**
     * Get selected count.
     *
     * @return count of items which checked
     */
    public int getSelectedCount() {
        synchronized (mLock) {
            int count = 0;
            // An empty or null list gives 0 without looping.
            if (mListItemLists == null || mListItemLists.size() <= 0) {
                return count;
            }
            for (LabelListItem listItem : mListItemLists) {
                if (listItem.isChecked()) {
                    ++count;
                }
            }
            return count;
        }
    }

    /**
     * Set checked as false for all items.
     */
    public void deselectAll() {
        synchronized (mLock) {
            if (mListItemLists == null || mListItemLists.size() <= 0) {
                return;
            }
            for (LabelListItem labelListItem : mListItemLists) {
                labelListItem.setChecked(false);
            }
        }
    }

    /**
     * Disable 715e template checkBox enable status.
     */
    public void disable715eTemplateCheckBoxEnableStatus() {
        // Only when no 715e device was ever connected: each P715 template item is unchecked and
        // its box disabled, so it can't be selected.
        if (Template715eManager.isNeverConnected715e(getContext())) {
            if (mListItemLists != null && mListItemLists.size() > 0) {
                for (LabelListItem listItem : mListItemLists) {
                    if (Template715eManager.isP715Template(listItem.mLbxFilePath)) {
                        listItem.setChecked(false);
                        listItem.setCheckBoxEnable(false);
                    }
                }
            }
        }
    }

    /**
     * Set checked as true for all  items
     */
    public void selectAll() {
        synchronized (mLock) {
            if (mListItemLists == null || mListItemLists.size() <= 0) {
                return;
            }
            for (LabelListItem labelListItem : mListItemLists) {
                labelListItem.setChecked(true);
            }
        }
    }

    /**
     * Check whther all items is checked or not.
     *
     * @return boolean
     */
    public boolean isSelectAll() {
        synchronized (mLock) {
            // getSelectedCount takes mLock again, which Java monitors allow for the same thread;
            // an empty list gives 0 == 0, so it returns true.
            return getSelectedCount() == this.getCount();
        }

    }

    /**
     * Get all items list
     *
     * @return all item list
     */
    public List<LabelListItem> getLists() {
        synchronized (mLock) {
            // Returns the live list, not a copy, so changes made by the caller show up in the
            // adapter.
            return mListItemLists;
        }
    }

    @Override
    public void clear() {
        synchronized (mLock) {
            // Empties the list shared with the superclass; there is no notifyDataSetChanged here.
            mListItemLists.clear();
        }
    }

    public void addData(List<LabelListItem> listItem) {
        synchronized (mLock) {
            // Appends to the end of the shared list without notifying the view.
            mListItemLists.addAll(listItem);
        }


    }

    /**
     * Reset checkBoxEnable status for all items
     */
    public void resetCheckBoxEnableStatus() {
        // Re-enables every item's check box; checked states are left alone.
        for (LabelListItem listItemInfo : mListItemLists) {
            listItemInfo.setCheckBoxEnable(true);
        }

    }

    /**
     * disable checkBox status for other items
     * @param listItemInfo listItem
     */
    public void disableCheckBoxStatus(LabelListItem listItemInfo) {
        for (LabelListItem labelListItem : mListItemLists) {
            // Items are matched by label id with equals, so every item sharing the argument's id
            // stays enabled and the rest are disabled.
            if (!listItemInfo.getLabelId().equals(labelListItem.getLabelId())) {
                labelListItem.setCheckBoxEnable(false);
            }
        }

    }


    private static class LabelListItemViewHolder {
        View processView;
        View labelContent;
        View labelList;
        ImageView labelImage;
        CheckBox checkBox;
        HorizontalScrollView scrollView;
    }

}
