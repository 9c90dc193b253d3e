/*
 * Draws the symbol and frame main category list: each row shows an icon, a name and a check image.
 * Names and icon ids come from two parallel lists read at the same position. The row count comes
 * from the name list passed to ArrayAdapter, so the icon list must be at least as long. The row
 * whose position equals the page id is shown selected.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.R;

import java.util.List;

/**
 * Adapter for Symbol & Frame  Main Category View
 */
public class SymbolFrameCategoryAdapter extends ArrayAdapter {
    private final List<String> mCategoryNameList;
    private final List<Integer> mCategoryResourceList;
    /**
     * Compared with each row position to decide which category appears selected.
     */
    private final int mPageId;
    private final AbsListView.LayoutParams mListItemParams;

    /**
     * constructor with parameters
     * @param c context
     * @param categoryName category name list
     * @param categoryResource resource id array of category icon
     * @param pageId category id
     */
    public SymbolFrameCategoryAdapter(final Context c, List<String> categoryName,
                                      List<Integer> categoryResource, final int pageId) {
        super(c, R.layout.symbol_frame_category_list_item, categoryName);
        this.mCategoryNameList = categoryName;
        this.mCategoryResourceList = categoryResource;
        this.mPageId = pageId;

        // One shared params object gives every row a full-width, fixed space_72 height.
        mListItemParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) getContext().getResources().getDimension(R.dimen.space_72));

    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        View v = convertView;

        if(v == null) {
            final LayoutInflater layoutInflator =
                    LayoutInflater.from(getContext());
            v = layoutInflator.inflate(R.layout.symbol_frame_category_list_item, null);
        }
        // Applied on every call, including recycled views, because inflating with a null parent
        // leaves the row without list layout params.
        v.setLayoutParams(mListItemParams);

        ImageView imageViewCategoryIcon = (ImageView) v.findViewById(R.id.symbol_frame_category_icon);
        imageViewCategoryIcon.setImageResource(mCategoryResourceList.get(position));

        TextView textViewCategory = (TextView) v.findViewById(R.id.symbol_frame_category_name);
        textViewCategory.setText(mCategoryNameList.get(position));

        ImageView imageViewCheck = (ImageView) v.findViewById(R.id.symbol_frame_category_checked_image);
        // setSelected is set both ways, so a recycled row that was once selected is cleared. For
        // example, with page id 2 only the third row is selected.
        imageViewCheck.setSelected(position == mPageId);

        return v;
    }

}
