/*
 * Displays a guidance overlay on the edit screen. The content view is resized to a centred square
 * whose side is the smaller screen dimension. Any touch on the guidance view asks the host
 * activity to dismiss it, passing this fragment. onAttach requires the host to implement
 * EditGuidanceFragmentInterface.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;

/**
 * Fragment for show the guidance on Edit Screen.
 */
public class EditGuidanceFragment extends Fragment {

    public static final String TAG = "EditGuidanceFragment";
    /**
     * Assigned in onAttach and set to null in onDetach.
     */
    private EditGuidanceFragmentInterface mListener;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_guidance, container, false);
        final RelativeLayout guidanceView = view.findViewById(R.id.guidance_view);
        adjustContentViewToSquare(view);
        // Returning true consumes every touch, so nothing underneath receives it. Because the down
        // event is consumed, the move and up events of the same gesture also arrive here.
        // notifyDismissGuidance can therefore be called several times for one tap.
        guidanceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                mListener.notifyDismissGuidance(EditGuidanceFragment.this);
                return true;
            }
        });

        return view;
    }

    /**
     * Sizes the square from the display metrics, not from the parent's size. For example,
     * 1080x1920 in portrait and 1920x1080 in landscape both give a 1080x1080 square.
     */
    private void adjustContentViewToSquare(final View root) {
        // Fit the content view size to square.
        final RelativeLayout contentView = root.findViewById(R.id.guidance_content_view);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        RelativeLayout.LayoutParams contentViewLayoutParams;
        if (screenWidth > screenHeight) {
            contentViewLayoutParams = new RelativeLayout.LayoutParams(screenHeight, screenHeight);
        } else {
            contentViewLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        }
        // Centres the square, so the leftover space is split evenly on both sides of the longer
        // axis.
        contentViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        contentView.setLayoutParams(contentViewLayoutParams);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement the interface.
        if (context instanceof EditGuidanceFragmentInterface) {
            mListener = (EditGuidanceFragmentInterface)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLabelSettingPageFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface EditGuidanceFragmentInterface {
        void notifyDismissGuidance(Fragment fragment);
    }
}
