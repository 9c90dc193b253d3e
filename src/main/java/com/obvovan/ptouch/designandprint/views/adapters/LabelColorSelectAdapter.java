/*
 * Binds each LabelAppearance into a row with its image, display color name and product number. The
 * name and the number both depend on the label width string stored beside the list.
 * updateAppearanceList swaps the list and the width together and then asks the view to redraw, so
 * every row is rebound against the new pair. Rows carry no item objects or ids of their own.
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
import com.obvovan.ptouch.designandprint.entities.LabelAppearance;

import java.util.ArrayList;

/**
 * LabelColorSelectAdapter
 * Lists label appearances with their image, color name and product number.
 */
public class LabelColorSelectAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list and width are replaced only through updateAppearanceList; every row uses the same
     * width.
     */
    private ArrayList<LabelAppearance> mLabelAppearances;
    private String mWidth;

    public LabelColorSelectAdapter(Context context, ArrayList<LabelAppearance> labelAppearances, String labelWidth) {
        mContext = context;
        mLabelAppearances = labelAppearances;
        mWidth = labelWidth;
    }

    @Override
    public int getCount() {
        // The count follows the current list.
        return mLabelAppearances.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object; a caller has to index the list it supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelColorSelectItemViewHolder holder;

        if (convertView == null) {
            // Inflated against the parent without attaching it, so the XML layout params of the
            // row root apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_item_with_image, parent, false);
            holder = new LabelColorSelectItemViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
            holder.textView = (TextView) convertView.findViewById(R.id.list_text);
            holder.productNumberTextView = (TextView) convertView.findViewById(R.id.product_number_text);

            convertView.setTag(holder);
        } else {
            holder = (LabelColorSelectItemViewHolder) convertView.getTag();
        }

        // The bitmap is fetched from the appearance on every bind, using the app resources.
        holder.imageView.setImageBitmap(mLabelAppearances.get(position).getAppearanceImage(mContext.getResources()));
        // The width is passed to both lookups, so the same appearance can show a different name
        // and number at another width.
        holder.textView.setText(mLabelAppearances.get(position).getDisplayLabelColorName(mContext, mWidth));
        holder.productNumberTextView.setText(mLabelAppearances.get(position).getProductNumber(mWidth, mContext));
        return convertView;
    }

    /**
     * Update label appearance list.
     *
     * @param labelAppearances label appearances
     * @param labelWidth       label width
     */
    public void updateAppearanceList(ArrayList<LabelAppearance> labelAppearances, String labelWidth) {
        // Both fields are set before notifyDataSetChanged, so the redraw never mixes the new list
        // with the old width.
        mLabelAppearances = labelAppearances;
        mWidth = labelWidth;
        this.notifyDataSetChanged();
    }

    static class LabelColorSelectItemViewHolder {
        ImageView imageView;
        TextView textView;
        TextView productNumberTextView;
    }
}
