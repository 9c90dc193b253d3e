/*
 * Builds one grid cell for each AddObjectItem constant, in the order the enum declares them, and
 * uses the position as the index into that array. Whether an item is used is read from the item
 * itself on every call. Because of that, isEnabled and getView agree without any state kept in the
 * adapter, and a redraw picks up any change to the items.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.AddObjectItem;

/**
 * AddItemGridAdapter
 * The adapter shows every AddObjectItem; items already in use are dimmed and disabled.
 */
public class AddItemGridAdapter extends BaseAdapter {
    /**
     * Alpha for the icon of an item that is already used; 1.0 restores full opacity when a
     * recycled cell shows an unused item.
     */
    private static final float DISABLED_ALPHA = 0.2f;
    private static final float ENABLED_ALPHA = 1.0f;
    private final AddObjectItem[] mAddObjectList;
    private final Context mContext;

    public AddItemGridAdapter(Context context) {
        // Filled once from values(), so the count and order of cells follow the enum's declaration
        // order.
        mAddObjectList = AddObjectItem.values();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAddObjectList.length;
    }

    @Override
    public AddObjectItem getItem(int position) {
        return mAddObjectList[position];
    }

    @Override
    public boolean isEnabled(int position) {
        // A used item can't be clicked even though it is still drawn, because both this check and
        // the superclass check must pass.
        return !mAddObjectList[position].isUsed() && super.isEnabled(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are stable because the array never changes after construction, so the position
        // serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when the list has no view to recycle; its child views are
        // cached in a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_add_object_item, parent, false);
            holder = new AddItemGridAdapter.ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.add_item_image);
            holder.txt = (TextView) convertView.findViewById(R.id.add_item_txt);
            holder.desc = (TextView) convertView.findViewById(R.id.add_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (AddItemGridAdapter.ViewHolder) convertView.getTag();
        }
        holder.txt.setText(mAddObjectList[position].getTitleResId());
        holder.desc.setText(mAddObjectList[position].getDescResId());
        holder.icon.setBackgroundResource(mAddObjectList[position].getImageResId());
        // Both branches set alpha and the enabled flag, because a recycled cell may still carry
        // the state of the item it showed before.
        if (mAddObjectList[position].isUsed()) {
            holder.icon.setAlpha(DISABLED_ALPHA);
            holder.txt.setEnabled(false);
        } else {
            holder.icon.setAlpha(ENABLED_ALPHA);
            holder.txt.setEnabled(true);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView txt;
        TextView desc;
    }
}
