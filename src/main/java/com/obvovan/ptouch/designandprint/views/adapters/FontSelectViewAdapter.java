/*
 * Lists the font display names from one string array, each drawn in its own typeface. The typeface
 * is loaded through FontCacheUtility from a file path built from a second array. getItem returns
 * the lowercased file key for a position. An empty file entry keeps the default typeface.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.FontCacheUtility;
import com.obvovan.ptouch.designandprint.logics.Storage;

import java.util.Locale;

public class FontSelectViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Parallel arrays: an entry in mFontNames is shown, and the entry at the same index in
     * mFontFiles names its font file; getCount follows the names array.
     */
    private String[] mFontNames;
    private String[] mFontFiles;
    private String mFontPath;

    public FontSelectViewAdapter(Context context) {
        mContext = context;
        mFontNames = context.getResources().getStringArray(R.array.font_name);
        mFontFiles = context.getResources().getStringArray(R.array.font_file);

        // Base directory prepended to every font file name in getView.
        mFontPath = Storage.FONTPATH;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return mFontNames.length;
    }

    @Override
    public String getItem(int position) {
        // Positions beyond the file array give null instead of an exception.
        if (position < mFontFiles.length) {
            return mFontFiles[position].toLowerCase(Locale.ENGLISH);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Used unchanged when the file entry for this row is empty.
        Typeface typeface = Typeface.DEFAULT;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_check_value_item, null);
            holder = new ViewHolder();
            holder.fontNameView = (CheckedTextView) convertView.findViewById(R.id.font_checked_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For a file entry "Abc" the path becomes Storage.FONTPATH + "abc_r.ttf"; the name is
        // lowercased with Locale.ENGLISH so the result doesn't depend on the device locale.
        if (!mFontFiles[position].toLowerCase(Locale.ENGLISH).equals("")) {
            String fontFile = mFontFiles[position].toLowerCase(Locale.ENGLISH) + "_r.ttf";
            typeface = FontCacheUtility.get(mFontPath + fontFile);
        }
        holder.fontNameView.setText(mFontNames[position]);
        // The style is applied before setTypeface, so the typeface loaded for this row is the one
        // that remains.
        holder.fontNameView.setTextAppearance(mContext, R.style.FontSampleText);
        holder.fontNameView.setTypeface(typeface);
        // The row was inflated with a null parent, so it carries no list layout params from XML; a
        // fixed-height, full-width set is attached on every bind.
        int listViewHeight = (int) mContext.getResources()
                .getDimension(R.dimen.default_list_view_cell_height);
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                listViewHeight));

        return convertView;
    }

    static class ViewHolder {
        CheckedTextView fontNameView;
    }
}
