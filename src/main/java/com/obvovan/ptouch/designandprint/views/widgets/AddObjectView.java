/*
 * Floating panel that lists the kinds of object the user can add to a label and reports the choice
 * to one listener. Cancelling, by tapping the panel background or the cancel button, calls dismiss
 * and reports null. Picking a row only hides the view and reports the adapter's item for that row.
 * updateView sets the used flags on the shared AddObjectItem entries from the current file's
 * objects, and the list redraws its rows afterwards.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.AddObjectItem;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.views.adapters.AddItemGridAdapter;

import java.util.EventListener;

public class AddObjectView extends FloatingContainerView {

    private ListView mAddListView;
    private AddObjectViewListener mListener;
    private AddItemGridAdapter mAddItemGridAdapter;
    public interface AddObjectViewListener extends EventListener {
        void notifySelectedAddObject(AddObjectItem addObjectItem);
    }

    /**
     * Used by both the background and the cancel button. dismiss runs before the callback is made.
     */
    private final OnClickListener mCancelListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (mListener != null) {
                // null means canceled.
                mListener.notifySelectedAddObject(null);
            }
        }
    };

    public AddObjectView(Context context) {
        super(context);
        init(context);
    }

    public AddObjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddObjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(AddObjectViewListener listener) {
        mListener = listener;
    }

    /**
     * mDoneButton, mMessageTextView and mLeftButtonContainer come from FloatingContainerView, so
     * they must already exist when the constructors call init. The panel shows only the prompt
     * text, with no done or left buttons. Its content spans the full screen width and has a fixed
     * height taken from a dimension.
     */
    private   void init(final Context context) {
        mAddItemGridAdapter = new AddItemGridAdapter(context);
        View root = View.inflate(context, R.layout.view_add_object, null);

        LinearLayout addObjectViewRoot = root.findViewById(R.id.add_object_view_root);
        addObjectViewRoot.setOnClickListener(mCancelListener);

        Button cancelButton = (Button) root.findViewById(R.id.btn_add_cancel);
        mAddListView = (ListView) root.findViewById(R.id.add_item_list);
        mAddListView.setAdapter(mAddItemGridAdapter);
        cancelButton.setOnClickListener(mCancelListener);
        mAddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // A row pick hides the view directly instead of calling dismiss, unlike cancel.
                dismissStayActionBarHidden();
                if (mListener != null) {
                    mListener.notifySelectedAddObject(mAddItemGridAdapter.getItem(position));
                }
            }
        });

        mDoneButton.setVisibility(GONE);
        mMessageTextView.setText(R.string.select_add_object);
        mLeftButtonContainer.setVisibility(GONE);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int contentHeight = (int) context.getResources().getDimension(R.dimen.edit_add_view_height);
        addContentView(root);
        updateContentViewSize(metrics.widthPixels, contentHeight);
        greyOutPreview();
    }

    public void updateView(LBXFileWrapper fileWrapper, LabelSetting ls) {
        // Flags are cleared first, so an object removed since the last call no longer marks its
        // entry. The text and image entries are flagged when at least one such object exists,
        // whatever the count.
        AddObjectItem.resetUsed();
        for (LBXObjectBase ob : fileWrapper.getObjectList()) {
            if (ob.getObjectType() == LBXObjectType.Text) {
                AddObjectItem.TEXT.setIsUsed(true);
            } else if (ob.getObjectType() == LBXObjectType.Image) {
                AddObjectItem.IMAGE.setIsUsed(true);
            }
        }
        // The symbol entry is flagged when the file's symbol count equals its addable number, or
        // whenever the label setting's isSupportSymbol returns true.
        if (fileWrapper.symbolObjectCount() == AddObjectItem.SYMBOL.getAddableNum()
            || ls.isSupportSymbol()) {
            AddObjectItem.SYMBOL.setIsUsed(true);
        }
        // Redraws the visible rows so they show the changed flags, without replacing the adapter.
        mAddListView.invalidateViews();
    }

    private void dismissStayActionBarHidden() {

        this.setVisibility(GONE);
    }
}
