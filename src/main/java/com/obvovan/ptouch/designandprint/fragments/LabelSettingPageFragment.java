/*
 * Shows one page of label-setting choices in a grid and reports the tapped choice to the hosting
 * activity. In portrait, the page index given to newInstance picks one row of three items from a
 * two-row table. In landscape, all six items appear in one grid and the index is not used. The
 * click handler repeats the same orientation test against the same tables, so each grid position
 * maps back to the item the adapter was given. The host must implement the listener interface;
 * this is checked on attach, and the reference is cleared on detach.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;
import com.obvovan.ptouch.designandprint.views.adapters.LabelSettingGridViewAdapter;
import com.obvovan.ptouch.designandprint.views.adapters.LabelSettingGridViewLandscapeAdapter;

public class LabelSettingPageFragment extends Fragment {

    /**
     * Portrait table: the row is the page position and the column is the grid position, so page 1
     * with a tap on cell 2 yields ALIGNMENT.
     */
    private static final LabelSettingItem[][] LABEL_SETTING_PAGE = {
            { LabelSettingItem.COLOR, LabelSettingItem.LENGTH, LabelSettingItem.FRAME },
            { LabelSettingItem.WIDTH, LabelSettingItem.WRITE_DIRECTION, LabelSettingItem.ALIGNMENT } };

    /**
     * Both portrait rows flattened in the same order, so landscape grid position 3 is WIDTH.
     */
    private static final LabelSettingItem[] LABEL_SETTING_PAGE_LANDSCAPE = { LabelSettingItem.COLOR, LabelSettingItem.LENGTH, LabelSettingItem.FRAME,
            LabelSettingItem.WIDTH, LabelSettingItem.WRITE_DIRECTION, LabelSettingItem.ALIGNMENT };

    public interface OnLabelSettingPageFragmentInteractionListener {
        void notifySelectItemPosition(LabelSettingItem item);
    }

    private OnLabelSettingPageFragmentInteractionListener mListener;

    private static final String ARG_POSITION = "position";

    /**
     * Stays 0 when no arguments are set; in portrait, any value other than 0 or 1 makes the table
     * lookups throw ArrayIndexOutOfBoundsException.
     */
    private int mPosition;

    public LabelSettingPageFragment() {
        // Required empty public constructor
    }

    /**
     * The position goes into the arguments bundle rather than a field, so it is restored when the
     * framework recreates the fragment.
     */
    public static LabelSettingPageFragment newInstance(int position) {
        LabelSettingPageFragment fragment = new LabelSettingPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_label_setting_page, container, false);

        GridView gridView = (GridView) view.findViewById(R.id.label_setting_grid_view);
        // Must match the orientation test in the click listener, which reads the configuration
        // again at click time to choose the same table.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setAdapter(new LabelSettingGridViewAdapter(getContext(), LABEL_SETTING_PAGE[mPosition]));
        } else {
            gridView.setAdapter(new LabelSettingGridViewLandscapeAdapter(getContext(), LABEL_SETTING_PAGE_LANDSCAPE));
        }
        gridView.setOnItemClickListener(mOnItemClickListener);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity implementing the interface can host this fragment; any other host fails
        // immediately on attach.
        if (context instanceof OnLabelSettingPageFragmentInteractionListener) {
            mListener = (OnLabelSettingPageFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnLabelSettingPageFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click arriving after detach is dropped by the null check in the
        // listener.
        mListener = null;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mListener != null) {
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The position is the cell index inside the current page's row of three.
                    mListener.notifySelectItemPosition(LABEL_SETTING_PAGE[mPosition][position]);
                } else {
                    mListener.notifySelectItemPosition(LABEL_SETTING_PAGE_LANDSCAPE[position]);
                }
            }
        }
    };
}
