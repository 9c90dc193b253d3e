/*
 * Shows one page of frame choices in a grid and records which frame the user picks. newInstance
 * stores the page index and a serializable view-info object in the arguments bundle and keeps the
 * click listener in a static field. onCreate reads both arguments back. onCreateView uses the view
 * info to ask the label library for per-page frame lists, takes the list for this page and binds
 * it to the grid adapter. A tap writes the page and position into the shared frame selection,
 * redraws the grid and then notifies the listener.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.FrameSelectViewInfo;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.views.adapters.SymbolFrameSelectGridViewAdapter;

import java.util.List;

public class FrameSelectFragment extends Fragment {

    private static final String POSITION_KEY = "position";
    private static final String FRAME_SELECT_VIEW_INFO_KEY = "frame_select_view_info";

    private int mPageID = 0;
    /**
     * Static, so all instances share one listener and each newInstance call replaces it for pages
     * already created; it is not in the bundle, so recreated fragments see whatever value the
     * process still holds.
     */
    private static OnClickFrameListener mOnClickFrameListener = null;
    private SymbolFrameSelectGridViewAdapter mGridViewAdapter = null;
    private FrameSelectViewInfo mFrameSelectViewInfo;

    public FrameSelectFragment() {
    }

    public static FrameSelectFragment newInstance(int position, OnClickFrameListener listener, FrameSelectViewInfo frameSelectViewInfo) {
        FrameSelectFragment fragment = new FrameSelectFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        args.putSerializable(FRAME_SELECT_VIEW_INFO_KEY, frameSelectViewInfo);
        fragment.setArguments(args);
        mOnClickFrameListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key yields 0, the first page.
            mPageID = getArguments().getInt(POSITION_KEY);
            mFrameSelectViewInfo = (FrameSelectViewInfo) getArguments().getSerializable(FRAME_SELECT_VIEW_INFO_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_frame_select_page, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.frame_select_grid_view);

        // mFrameSelectViewInfo is set only when arguments exist, which newInstance always
        // provides.
        String labelType = mFrameSelectViewInfo.getLabelType();
        String category = mFrameSelectViewInfo.getFrameCategory();
        int tagIndex = mFrameSelectViewInfo.getFrameId();

        // The library returns one list per page and mPageID indexes it, so page 2 gets the third
        // list.
        List symbolList = (List) LBXObjectExtendMethod.getFrameObjectList(labelType, category, tagIndex).get(mPageID);

        mGridViewAdapter = new SymbolFrameSelectGridViewAdapter(getContext(), SymbolFrameSelectGridViewAdapter.DisplayItemType.FRAME, symbolList, labelType, mPageID);
        gridView.setAdapter(mGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SelectedItem.FRAME.setPosition(getContext(), mPageID, position);
                // Redraw after the selection changes and before the listener runs.
                mGridViewAdapter.notifyDataSetChanged();
                if (mOnClickFrameListener != null) {
                    mOnClickFrameListener.onClickFrame();
                }
            }
        });

        return view;
    }

    public interface OnClickFrameListener {
        void onClickFrame();
    }
}
