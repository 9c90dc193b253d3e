package com.obvovan.ptouch.designandprint.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.entities.SymbolInfo;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of symbol glyphs or frame bitmaps for one page, sized so that whole cells fill the screen
 * width.
 */
public class SymbolFrameSelectGridViewAdapter extends BaseAdapter {

    public enum DisplayItemType {
        SYMBOL,
        FRAME
    }

    /*the list of all Symbols or Frames to be posted(shown in view) */
    private List<Object> mGridItemList = new ArrayList<Object>();
    private String mLabelType = "simplelabel";
    private int mPageID = 0;
    private Context mContext;
    private int mGridViewHeight;
    private int mGridViewWidth;


    /**
     * SymbolFrameSelectGridViewAdapter
     * @param c holds context of caller activity
     * @param type Frame or symbol
     * @param gridViewList list of all Frame or symbol icons to be posted to view
     * @param labelType Type of label
     * @param pageID current page id
     */
    public SymbolFrameSelectGridViewAdapter(final Context c, final DisplayItemType type, List<Object> gridViewList, final String labelType, int pageID) {
        mContext = c;
        mGridItemList = gridViewList;
        mLabelType = labelType;
        mPageID = pageID;

        // Only the cell size differs between symbols and frames; the display type is not stored.
        switch (type){
            case SYMBOL:
                calculateCellSize(c.getResources().getDimension(R.dimen.symbol_view_width),
                        c.getResources().getDimension(R.dimen.symbol_view_height));
                break;
            case FRAME:
                calculateCellSize(c.getResources().getDimension(R.dimen.frame_view_width),
                        c.getResources().getDimension(R.dimen.frame_view_height));
                break;
        }

    }

    /**
     * Works out the cell width and height from the screen width, the item aspect ratio and line_1
     * dividers between columns.
     */
    private void calculateCellSize(final float itemWidth, final float itemHeight) {
        int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        float line1Width = mContext.getResources().getDimension(R.dimen.line_1);

        /* count how many columns fit the screen width, with and without the divider lines */
        int maxColumnCount = (int) (windowWidth / itemWidth);
        // Checks whether maxColumnCount columns still fit once the dividers between them are taken
        // off the width.
        int minColumnCount = (int) ((windowWidth - line1Width * (maxColumnCount - 1 )) / (itemWidth));
        /* check correct maxColumn Count */
        int columnCount = (maxColumnCount == minColumnCount) ? maxColumnCount : maxColumnCount - 1;
        // The width left after the dividers is shared equally; (1080-16)/5 gives 212 per column.
        int columnWidth = (int) (windowWidth - line1Width * (columnCount - 1)) / columnCount;
        // Height keeps the item's aspect ratio; 212 wide with a 200x100 item gives 106.
        int columnHeight = (int) (columnWidth * itemHeight/itemWidth);

        mGridViewWidth = columnWidth;
        mGridViewHeight = columnHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The kind of each position decides the layout; null entries, which are not SymbolInfo,
        // take the frame path.
        return (mGridItemList.get(position) instanceof SymbolInfo) ? makeSymbolView(position, convertView, parent) :
                makeFrameView(position, convertView, parent);

    }

    /**
     * get symbol or frame item count
     * @return count of symbol or frame item
     */
    @Override
    public int getCount() {
        return mGridItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGridItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so stable ids can't tell items apart.
        return 0;
    }

    static class SymbolItemsViewHolder {
        TextView symbolItemView;
        ImageView checkMarkView;

    }

    static class FrameItemsViewHolder {
        ImageView frameItemView;
        ImageView checkMarkView;
    }

    private View makeSymbolView(final int position, View convertView, final ViewGroup parent) {

        final SymbolItemsViewHolder symbolViewHolder;
        //if temporary reusable view is null, create a new view and set its layout
        if (convertView == null) {
            /*We create a view to specify customized layout*/
            symbolViewHolder = new SymbolItemsViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            /*post the view which is similar to xml ids to cooperate with java classes*/
            convertView = inflater.inflate(R.layout.symbol_base, parent, false);

            symbolViewHolder.symbolItemView = (TextView) convertView.findViewById(R.id.tv_symbol);
            symbolViewHolder.checkMarkView = (ImageView) convertView.findViewById(R.id.check_symbol);

            convertView.setTag(symbolViewHolder);
        } else {
            symbolViewHolder = (SymbolItemsViewHolder) convertView.getTag();
        }

        final SymbolInfo symbolInfo = (SymbolInfo)mGridItemList.get(position);
        // The symbol id is used as a character code in the symbol font, so the id must fit in a
        // char.
        final char symbolFontCharCode = ((char) symbolInfo.getId());
        symbolViewHolder.symbolItemView.setText(String.valueOf(symbolFontCharCode));
        final Typeface symbolTypeFace = symbolInfo.getSymbolFont().getTypeFace();
        symbolViewHolder.symbolItemView.setTypeface(symbolTypeFace);

        //The view height/width of symbol item is adjusted according to screen size and dpi
        convertView.setLayoutParams(new AbsListView.LayoutParams(mGridViewWidth, mGridViewHeight));

        // Selection is kept globally in SelectedItem, so a cell shows as selected only when both
        // its page and its position match.
        if (SelectedItem.SYMBOL.getPageID() == mPageID && SelectedItem.SYMBOL.getItemID() == position) {
            symbolViewHolder.symbolItemView.setSelected(true);
            symbolViewHolder.checkMarkView.setImageResource(R.drawable.ic_check_3);
        } else {
            symbolViewHolder.symbolItemView.setSelected(false);
            symbolViewHolder.checkMarkView.setImageBitmap(null);
        }

        return convertView;
    }

    /**
     * Symbols are always enabled; only frame position 0 on a "template" label is disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        boolean enabled = true;
        if (mGridItemList.get(position) instanceof SymbolInfo) {
            return enabled;
        } else {
            // the first frame is disabled for templates
            if (mLabelType.equals("template")) {
                if (position == 0) {
                    enabled = false;
                }
            }
        }
        return enabled;
    }

    private View makeFrameView(final int position, View convertView, final ViewGroup parent) {
        final FrameItemsViewHolder frameViewHolder;
        //if temporary reusable view is null, create a new view and set its layout
        if (convertView == null) {
            /*We create a view to specify customized layout*/
            frameViewHolder = new FrameItemsViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            /*post the view which is similar to xml ids to cooperate with java classes*/
            convertView = inflater.inflate(R.layout.frame_base, parent, false);

            frameViewHolder.frameItemView = (ImageView) convertView.findViewById(R.id.iv_frame);
            frameViewHolder.checkMarkView = (ImageView) convertView.findViewById(R.id.check_frame);

            convertView.setTag(frameViewHolder);
        } else {
            frameViewHolder = (FrameItemsViewHolder) convertView.getTag();
        }

        final AbsListView.LayoutParams param = new AbsListView.LayoutParams(mGridViewWidth, mGridViewHeight);

        Object frameItem = mGridItemList.get(position);

        // A null entry stands for "no frame" and is drawn as a placeholder of the cell size.
        if (frameItem == null) {
            Bitmap noneFrameBmp = SymbolFrameUtility.makeNoneFrameImage(mContext, mGridViewWidth, mGridViewHeight);
            frameViewHolder.frameItemView.setImageBitmap(noneFrameBmp);
        } else {
            // get frameview
            Bitmap frame = SymbolFrameUtility.getFrame(frameItem, mGridViewHeight, mGridViewWidth, LBXFileWrapper.getPrinterDpi());
            frameViewHolder.frameItemView.setImageBitmap(frame);
        }

        convertView.setLayoutParams(param);

        if (SelectedItem.FRAME.getPageID() == mPageID && SelectedItem.FRAME.getItemID() == position) {
            frameViewHolder.frameItemView.setSelected(true);
            frameViewHolder.checkMarkView.setImageResource(R.drawable.ic_check_3);
        } else {
            frameViewHolder.frameItemView.setSelected(false);
            frameViewHolder.checkMarkView.setImageBitmap(null);
        }

        // Disabled cells are dimmed and every other cell is reset to full alpha, because recycled
        // views keep their old alpha.
        if (!isEnabled(position)) {
            convertView.setAlpha(.2f);
        } else {
            convertView.setAlpha(1);
        }

        return convertView;
    }

}
