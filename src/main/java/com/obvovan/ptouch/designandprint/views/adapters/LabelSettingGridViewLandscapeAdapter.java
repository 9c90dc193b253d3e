/*
 * Binds the same label settings as the portrait grid. Here each cell shows either an image or a
 * value text. COLOR shows the item's bitmap, and LENGTH and WIDTH show their description text.
 * Every other setting shows its image resource. Cells for disabled settings are faded, and clicks
 * on them are blocked through isEnabled.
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

public class LabelSettingGridViewLandscapeAdapter extends BaseAdapter {
    private Context mContext;
    private LabelSettingItem[] mLabelSettingItems;

    /**
     * Instantiates a new Label setting grid view landscape adapter.
     *
     * @param context           the context
     * @param labelSettingItems the label setting items
     */
    public LabelSettingGridViewLandscapeAdapter(Context context,
                                                LabelSettingItem[] labelSettingItems) {
        this.mContext = context;
        this.mLabelSettingItems = labelSettingItems;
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
            // Inflated with a null parent, so the layout attributes on the cell root in XML are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_label_setting_item, null);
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
        if (labelSettingItem == LabelSettingItem.COLOR) {
            holder.imageView.setImageBitmap(labelSettingItem.getImage());
            // Each branch sets the visibility of both children, since the view may be recycled.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.valueView.setVisibility(View.GONE);
        } else if (labelSettingItem == LabelSettingItem.LENGTH || labelSettingItem == LabelSettingItem.WIDTH) {
            holder.imageView.setVisibility(View.GONE);
            holder.valueView.setText(labelSettingItem.getDescription());
            holder.valueView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setImageResource(labelSettingItem.getImageSrc());
            holder.imageView.setVisibility(View.VISIBLE);
            holder.valueView.setVisibility(View.GONE);
        }

        // A disabled entry is drawn at 0.2 alpha; the same isEnabled check also blocks clicks on
        // it.
        if (!isEnabled(position)) {
            convertView.setAlpha(0.2f);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Enablement comes from the setting item itself.
        return mLabelSettingItems[position].isEnabled();
    }

    /**
     * The type Label setting item view holder.
     */
    static class LabelSettingItemViewHolder {
        /**
         * The Title view.
         */
        TextView titleView;
        /**
         * The Image view.
         */
        ImageView imageView;
        /**
         * The Value view.
         */
        TextView valueView;
    }
}
