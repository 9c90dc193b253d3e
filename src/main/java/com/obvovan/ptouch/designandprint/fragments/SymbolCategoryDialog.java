/*
 * Shows a dialog that lists the symbol categories, with the row for one page already checked.
 * Tapping a row reports that row's index to the hosting activity and closes the dialog.
 * newInstance stores the page id in the arguments, and onCreateDialog reads it back to fill the
 * list and builder inherited from the base class. onAttach takes the listener from the host
 * context and onDetach clears it, so row taps are handled only while the dialog is attached.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.designandprint.views.adapters.SymbolFrameCategoryAdapter;
import com.obvovan.ptouch.designandprint.views.notifications.SymbolEventListenerInterface;

import java.util.List;

public class SymbolCategoryDialog extends BaseSymbolFrameCategoryDialog {

    private final static String PAGE_ID_KEY = "page_id";

    /**
     * The page id goes into the arguments bundle, not a field, so the framework can restore it if
     * it recreates the fragment.
     */
    public static SymbolCategoryDialog newInstance(int pageId) {
        Bundle args = new Bundle();
        args.putInt(PAGE_ID_KEY, pageId);
        SymbolCategoryDialog fragment = new SymbolCategoryDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCommonAppearance();

        // getArguments() is only non-null when the dialog was made through newInstance; any other
        // route throws a NullPointerException here.
        int pageId = getArguments().getInt(PAGE_ID_KEY);
        List<String> nameList = SymbolFrameUtility.getSymbolSelectPageCategoryNameList(getResources());
        List<Integer> resourceList = SymbolFrameUtility.getSymbolResourceList();
        mListView.setAdapter(new SymbolFrameCategoryAdapter(getContext(), nameList, resourceList, pageId));
        // The page id doubles as a list position, so page 2 checks the third row; the category
        // lists must be in page order.
        mListView.setItemChecked(pageId, true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is sent as the new category index, and the dialog is then
                // dismissed.
                mSymbolEventListener.changeSymbolCategory(position);
                dismiss();
            }
        });

        Dialog dialog =  mBuilder.create();
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private SymbolEventListenerInterface mSymbolEventListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener interface; otherwise the cast failure
            // is rethrown with a message that names the context.
            mSymbolEventListener = (SymbolEventListenerInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement SymbolEventListenerInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached dialog no longer refers to the activity.
        mSymbolEventListener = null;
    }

}
