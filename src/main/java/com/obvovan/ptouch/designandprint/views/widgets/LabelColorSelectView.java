/*
 * Shows a single-choice list of label appearances (colors) for the current paper and writes the
 * tapped entry into the shared LabelSetting. setLabelSetting must run first, since it builds both
 * the appearance list and the adapter that updateAppearanceList and updateCheckBoxSelectedPosition
 * later use. Each tap updates the setting at once and notifies the listener, and it records
 * whether the choice differs from the previous one. The caller can read that flag through
 * isColorChanged and reset it through setColorChanged.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelAppearance;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;
import com.obvovan.ptouch.designandprint.views.adapters.LabelColorSelectAdapter;

import java.util.ArrayList;

public class LabelColorSelectView extends LabelSettingFloatingView {
    private LabelColorSelectAdapter mLabelColorSelectAdapter;
    /**
     * Rows of the list view line up index for index with this list, so a clicked position selects
     * an entry here directly.
     */
    private ArrayList<LabelAppearance> mLabelAppearanceList;
    protected ListView mListView;

    /**
     * Set on each item click and cleared only through setColorChanged, so it reflects the most
     * recent tap rather than any tap since opening.
     */
    private boolean isColorChanged = false;

    public LabelColorSelectView(Context context) {
        super(context);
        init(context);
    }

    public LabelColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelColorSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void setLabelSetting(LabelSetting labelSetting) {
        super.setLabelSetting(labelSetting);

        // The appearance list depends on the paper name of the current label parameters, so it is
        // rebuilt whenever a new setting is attached.
        mLabelAppearanceList = LabelAppearance.getLabelListFromWidthAndRegion(mLabelSetting.getLabelParam().paperName, getContext());
        mLabelColorSelectAdapter = new LabelColorSelectAdapter(getContext(), mLabelAppearanceList, mLabelSetting.getLabelParam().paperName);
        mListView.setAdapter(mLabelColorSelectAdapter);
    }

    private void init(Context context) {
        // The inflated layout root is itself a ListView, and the list is looked up inside it by
        // id.
        ListView view = (ListView) LayoutInflater.from(context).inflate(R.layout.single_choice_listview, null);
        mListView = (ListView) view.findViewById(R.id.single_choice_list);
        addContentView(view);

        // mDoneButton, mMessageTextView and mLeftButtonContainer are inherited, and this view uses
        // the inherited done listener unchanged.
        mDoneButton.setOnClickListener(mDoneButtonClickListener);
        mMessageTextView.setText(LabelSettingItem.COLOR.getTitle());
        mLeftButtonContainer.setVisibility(View.GONE);

        mListView.setOnItemClickListener(mItemClickListener);

    }

    public void updateAppearanceList() {
        // Reloads the list for the current paper and hands it to the existing adapter, which only
        // exists once setLabelSetting has run.
        mLabelAppearanceList = LabelAppearance.getLabelListFromWidthAndRegion(mLabelSetting.getLabelParam().paperName, getContext());
        mLabelColorSelectAdapter.updateAppearanceList(mLabelAppearanceList, mLabelSetting.getLabelParam().paperName);
    }

    /**
     * Checks the first row equal to the setting's appearance; if no row matches, nothing is
     * checked.
     */
    public void updateCheckBoxSelectedPosition() {
        int listSize = mLabelAppearanceList.size();
        LabelAppearance labelAppearance = mLabelSetting.getLabelAppearance();
        for (int count = 0; count < listSize; count++) {
            if (mLabelAppearanceList.get(count).equals(labelAppearance)) {
                mListView.setItemChecked(count, true);
                break;
            }
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Compares by reference, not equals, so the flag is true whenever the stored object is
            // a different instance from the tapped one.
            isColorChanged = (mLabelSetting.getLabelAppearance() != mLabelAppearanceList.get(position));

            mLabelSetting.setLabelAppearance(mLabelAppearanceList.get(position));
            if (mLabelSettingEventListener != null) {
                mLabelSettingEventListener.onLabelSettingChanged();
            }
        }

    };

    @Override
    protected void dismiss() {
        if (mFloatingViewEventListener != null) {
            mFloatingViewEventListener.hide();
        }
    }

    public boolean isColorChanged() {
        return isColorChanged;
    }

    public void setColorChanged(boolean isChanged) {
        isColorChanged = isChanged;
    }
}
