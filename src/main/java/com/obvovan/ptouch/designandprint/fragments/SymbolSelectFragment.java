/*
 * Shows one page of the symbol picker as a grid; tapping a cell records it as the selected symbol
 * and redraws the grid. newInstance stores the page index in the arguments and the click callback
 * in a static field. onCreate reads the index, and onCreateView builds the grid for that page.
 * Because the callback is static, every newInstance call replaces it for all pages already
 * created, so whichever page is tapped reports to the most recently supplied listener.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.designandprint.views.adapters.SymbolFrameSelectGridViewAdapter;

import java.util.List;

public class SymbolSelectFragment extends Fragment {

    /**
     * Called after a tapped symbol has been stored as the selection.
     */
    public interface OnClickSymbolListener {
        void onClickSymbol();
    }
    private static final String ARG_POSITION = "position";

    private int mPageID;
    private SymbolFrameSelectGridViewAdapter mGridViewAdapter;
    /**
     * Static and shared by every instance, and not kept in the arguments; it holds whichever
     * listener was passed last, possibly null.
     */
    private static OnClickSymbolListener mOnClickSymbolListener;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; newInstance
     * is the way to supply the page.
     */
    public SymbolSelectFragment() {}

    public static SymbolSelectFragment newInstance(int position, OnClickSymbolListener onClickSymbolListener) {
        SymbolSelectFragment fragment = new SymbolSelectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        mOnClickSymbolListener = onClickSymbolListener;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mPageID stays 0, so the first page is shown.
        if (getArguments() != null) {
            mPageID = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_symbol_select_page, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.symbol_select_grid_view);
        // mPageID selects this page's item list, so it must be a valid index into getSymbolList()
        // or get throws.
        mGridViewAdapter = new SymbolFrameSelectGridViewAdapter(getContext(),
                SymbolFrameSelectGridViewAdapter.DisplayItemType.SYMBOL,
                (List) SymbolFrameUtility.getSymbolList().get(mPageID),
                "simplelabel", mPageID);
        gridView.setAdapter(mGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is keyed by page and cell position. The grid is then told its data
                // changed so it redraws with the new choice.
                SelectedItem.SYMBOL.setPosition(getContext(), mPageID, position);
                mGridViewAdapter.notifyDataSetChanged();
                // The shared listener may never have been set, so it is checked before use.
                if (mOnClickSymbolListener != null) {
                    mOnClickSymbolListener.onClickSymbol();
                }
            }
        });
        return rootView;
    }
}
