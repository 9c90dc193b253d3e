/*
 * Shows a grid of label settings in the order of the array given at construction. Each cell gets a
 * title, an image and a description. The COLOR entry uses a bitmap from the item, and the other
 * entries use an image resource. Whether a cell can be clicked comes from the item's own
 * isEnabled, and getView uses the same check to fade disabled cells.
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
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;

public class LabelSettingGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LabelSettingItem[] mLabelSettingItems;

    /**
     * Instantiates a new Label setting grid view adapter.
     *
     * @param context           the context
     * @param labelSettingItems the label setting items
     */
    public LabelSettingGridViewAdapter(Context context,
                                       LabelSettingItem[] labelSettingItems) {
        mContext = context;
        mLabelSettingItems = labelSettingItems;
    }

    @Override
    public int getCount() {
        // The count follows the array length passed in.
        return mLabelSettingItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Cells expose no item object; callers index the array they supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelSettingItemViewHolder holder;

        if (convertView == null) {
            // Inflated against the parent without attaching it, so the XML layout params of the
            // cell root apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_label_setting_item, parent, false);
            holder = new LabelSettingItemViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.label_setting_item_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.label_setting_item_image);
            holder.valueView = (TextView) convertView.findViewById(R.id.label_setting_item_value);

            convertView.setTag(holder);
        } else {
            holder = (LabelSettingItemViewHolder) convertView.getTag();
        }

        LabelSettingItem labelSettingItem = mLabelSettingItems[position];
        holder.titleView.setText(labelSettingItem.getTitle());
        // COLOR draws a bitmap provided by the item, and every other entry uses a drawable
        // resource id.
        if (labelSettingItem == LabelSettingItem.COLOR) {
            holder.imageView.setImageBitmap(labelSettingItem.getImage());
        } else {
            holder.imageView.setImageResource(labelSettingItem.getImageSrc());
        }

        holder.valueView.setText(labelSettingItem.getDescription());
        // A disabled entry is drawn at 0.2 alpha; the same isEnabled check also blocks clicks on
        // it.
        if (!isEnabled(position)) {
            convertView.setAlpha(0.2f);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Enablement comes from the setting item itself, so it changes whenever the item does.
        return mLabelSettingItems[position].isEnabled();
    }

    private static class LabelSettingItemViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView valueView;
    }
}
