/*
 * Builds the shared parts of a category-picking dialog for subclasses. setCommonAppearance creates
 * an AlertDialog builder with the category title, a Cancel button and an inflated list layout. It
 * stores the builder and the layout's ListView in protected fields, so a subclass can fill the
 * list and then create the dialog from the same builder.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvovan.ptouch.designandprint.R;

public class BaseSymbolFrameCategoryDialog extends DialogFragment {
    public enum CategoryType {
        symbol,
        frame
    }

    protected AlertDialog.Builder mBuilder;

    protected ListView mListView;

    /**
     * Needs the fragment attached to an activity, because it uses getContext and getActivity.
     * mBuilder and mListView stay null until this has run.
     */
    protected void setCommonAppearance() {
        mBuilder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.symbol_frame_category_dialog,
                (ViewGroup) getActivity().findViewById(R.id.symbol_frame_category_dialog_root));
        mListView = view.findViewById(R.id.symbol_frame_category_list);
        mBuilder.setTitle(R.string.category)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing
                    }
                })
                .setView(view);
    }
}
