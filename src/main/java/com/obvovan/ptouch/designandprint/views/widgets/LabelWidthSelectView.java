/*
 * Offers the selected printer's paper widths as a single-choice list and applies the checked one
 * to the shared LabelSetting when done is pressed. Row positions match the indexes of mPaperList,
 * so the checked row maps straight to a LabelParam. Changing the width can leave a frame the new
 * paper does not support, and in that case the listener is told before the general change event.
 * updatePaperList reloads the widths after the selected printer changes, and
 * updateCheckBoxSelectedPosition checks the row for the current width.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;
import com.obvovan.ptouch.designandprint.logics.LabelManager;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.sdk.LabelParam;

import java.util.ArrayList;

public class LabelWidthSelectView extends LabelSettingFloatingView {
    /**
     * Loaded from the selected printer; its order sets the order of the rows shown.
     */
    private ArrayList<LabelParam> mPaperList;
    protected ListView mListView;

    /**
     * Dismisses whether or not a width was applied.
     */
    private final View.OnClickListener mLabelWidthSelectDoneButtonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            clickDoneButton();
            dismiss();
        }

    };

    public LabelWidthSelectView(Context context) {
        super(context);
        init(context);
    }

    public LabelWidthSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelWidthSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * With no checked row (the label's tape is not one of the printer's) the width stays as it is.
     */
    public void clickDoneButton() {
        if (mListView.getCheckedItemPosition() == AdapterView.INVALID_POSITION) {
            return;
        }
        LabelParam param = mPaperList.get(mListView.getCheckedItemPosition());

        // Read before setLabelParam replaces the parameters, so the check below can compare frame
        // support before and after the change.
        boolean isPreviousSupportFrame = mLabelSetting.isSupportFrame();
        mLabelSetting.setLabelParam(param);
        // width has been changed

        if (mLabelSettingEventListener != null) {
            // if width changed from support-frame model,
            // remove frame from shape if it has frame
            if (isPreviousSupportFrame && !mLabelSetting.isSupportFrame() && mLabelSetting.hasFrame()) {
                mLabelSettingEventListener.onChangeUnsupportedFrameWidth();
            }
            mLabelSettingEventListener.onLabelSettingChanged();
        }
    }

    private void init(Context context) {
        mPaperList = PrinterController.getSelectedPrinter(context, "SELECT PRINTER").getPaperList();

        ArrayList<String> widthList = new ArrayList<String>();
        for (LabelParam labelParam : mPaperList) {
            // Each row text is the display width of the matching LabelParam, so index i of the
            // adapter and of mPaperList refer to the same paper.
            widthList.add(LabelManager.getDisplayLabelWidth(labelParam));
        }

        ListView view = (ListView) LayoutInflater.from(context).inflate(R.layout.single_choice_listview, null);
        mListView = (ListView) view.findViewById(R.id.single_choice_list);

        mDoneButton.setOnClickListener(mLabelWidthSelectDoneButtonListener);
        mMessageTextView.setText(LabelSettingItem.WIDTH.getTitle());
        mLeftButtonContainer.setVisibility(View.GONE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.view_check_value_item, widthList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(mItemClickListener);

        addContentView(view);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Content is sized to the full screen width and 60% of the screen height.
        updateContentViewSize(metrics.widthPixels, (int) (metrics.heightPixels * 0.6f));
        greyOutPreview();
    }

    /**
     * Rebuilds both the paper list and the adapter, so row indexes stay aligned with the new list.
     */
    public void updatePaperList(Context context){
        mPaperList = PrinterController.getSelectedPrinter(context, "SELECT PRINTER").getPaperList();
        ArrayList<String> widthList = new ArrayList<String>();
        for (LabelParam labelParam : mPaperList) {
            widthList.add(LabelManager.getDisplayLabelWidth(labelParam));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.view_check_value_item, widthList);
        mListView.setAdapter(adapter);
    }

    /**
     * Matches on paperWidth alone, and the first paper with that width wins.
     */
    public void updateCheckBoxSelectedPosition() {
        int listSize = mPaperList.size();
        for (int count = 0; count < listSize; count++) {
            if (mPaperList.get(count).paperWidth == mLabelSetting.getLabelParam().paperWidth) {
                mListView.setItemChecked(count, true);
                break;
            }
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        }

    };
}
