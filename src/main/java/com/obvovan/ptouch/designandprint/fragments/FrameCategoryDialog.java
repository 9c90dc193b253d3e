/*
 * Shows a category picker for frames, built from a FrameSelectViewInfo with the row for the
 * current page checked. Tapping a row dismisses the dialog and passes its position to the hosting
 * activity, which must implement FrameEventListenerInterface. The list view and dialog builder
 * come from BaseSymbolFrameCategoryDialog.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.obvovan.ptouch.designandprint.entities.FrameSelectViewInfo;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.designandprint.views.adapters.SymbolFrameCategoryAdapter;
import com.obvovan.ptouch.designandprint.views.notifications.FrameEventListenerInterface;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FrameCategoryDialog extends BaseSymbolFrameCategoryDialog {

    // Argument keys; both are written by newInstance and read in onCreateDialog.
    private static final String FRAME_SELECT_VIEW_INFO_KEY = "frame_select_view_info";
    private static final String PAGE_ID_KEY = "page_id";

    private FrameEventListenerInterface mFrameEventListener;

    /**
     * Creates a new instance.
     *
     * @param pageId {@code Integer} ID of the currently-selected page in the frame bottom-dialog
     *               picker
     */
    public static FrameCategoryDialog newInstance(int pageId, FrameSelectViewInfo frameSelectViewInfo) {
        // pageId is later used directly as a list row index, so it must be a valid position; for
        // example, 2 checks the third row.
        Bundle args = new Bundle();
        args.putInt(PAGE_ID_KEY, pageId);
        args.putSerializable(FRAME_SELECT_VIEW_INFO_KEY, frameSelectViewInfo);

        FrameCategoryDialog fragment = new FrameCategoryDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs first, before the inherited mListView and mBuilder are used.
        setCommonAppearance();

        Bundle args = getArguments();
        // getArguments() is not null-checked, so the dialog must be created through newInstance.
        int pageID = args.getInt(PAGE_ID_KEY);
        FrameSelectViewInfo frameSelectViewInfo = (FrameSelectViewInfo) args.getSerializable(FRAME_SELECT_VIEW_INFO_KEY);

        // The category names and frame resource lists both come from the same FrameSelectViewInfo
        // passed in.
        List<String> categories = SymbolFrameUtility.getFrameSelectPageCategoryNameList(getResources(), frameSelectViewInfo);
        List<Integer> symbolResources = SymbolFrameUtility.getFrameResourceList(frameSelectViewInfo);

        mListView.setAdapter(new SymbolFrameCategoryAdapter(getContext(), categories,
                symbolResources, pageID));
        // Marks the current page's row as checked, using the same index the adapter receives.
        mListView.setItemChecked(pageID, true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener is told, and position uses the same
                // numbering as pageId.
                dismiss();

                mFrameEventListener.changeFrameCategory(position);
            }
        });

        final Dialog dialog = mBuilder.create();
        // Only a row tap closes the dialog; touches outside do not.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here with a message naming it,
            // rather than later on a tap.
            mFrameEventListener = (FrameEventListenerInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FrameEventListenerInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached dialog no longer holds a reference to the activity.
        mFrameEventListener = null;
    }
}
