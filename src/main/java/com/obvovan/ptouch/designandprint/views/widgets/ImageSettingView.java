/*
 * Shows a floating panel for an image element, with crop, rotation, a size seek bar and a
 * change-image button. Each control forwards to ImageEventListenerInterface, and only when one is
 * set. setLabelType shows rotation and size only for the "simplelabel" type. setEditable disables
 * crop, rotation and the seek bar, dimming their icons.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.views.notifications.ImageEventListenerInterface;

public class ImageSettingView extends FloatingContainerView {

    private RelativeLayout imageCropCell, mImageRotationCell;
    private LinearLayout mImageSizeBlock;
    private ImageEventListenerInterface mImageEventListener;
    private SeekBar mChangeImageSizeSeekBar;
    /**
     * Last size value, set either by setProgress or by the seek bar after a zero has been raised
     * to one.
     */
    private int mProgress;
    private static final float ENABLED_ALPHA = 1.0f;
    /**
     * Icon alpha for the disabled state, against full opacity when editable.
     */
    private static final float DISABLED_ALPHA = 0.2f;
    private ImageView mCropImageView, mRotateImageView;
    private TextView mCropTextView, mRotateTextView;

    /**
     * The literal's equals is used, so a null labelType takes the else branch and hides both
     * blocks.
     */
    public void setLabelType(String labelType) {
        if ("simplelabel".equals(labelType)) {
            mImageRotationCell.setVisibility(VISIBLE);
            mImageSizeBlock.setVisibility(VISIBLE);
        } else {
            mImageRotationCell.setVisibility(GONE);
            mImageSizeBlock.setVisibility(GONE);
        }
    }

    public void setListener(ImageEventListenerInterface imageEventListener) {
        mImageEventListener = imageEventListener;
    }

    /**
     * SeekBar calls onProgressChanged for programmatic changes too, so a new value here also
     * reaches changeImageSize through the listener below.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        mChangeImageSizeSeekBar.setProgress(mProgress);
    }

    /**
     * The change-image button and the done button are left untouched and stay usable.
     */
    public void setEditable(boolean editable) {
        mChangeImageSizeSeekBar.setEnabled(editable);

        imageCropCell.setEnabled(editable);
        mCropImageView.setAlpha(editable ? ENABLED_ALPHA : DISABLED_ALPHA);
        mCropTextView.setEnabled(editable);

        mImageRotationCell.setEnabled(editable);
        mRotateImageView.setAlpha(editable ? ENABLED_ALPHA : DISABLED_ALPHA);
        mRotateTextView.setEnabled(editable);
    }

    public ImageSettingView(Context context) {
        super(context);
        init(context);
    }

    public ImageSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mDoneButton.setOnClickListener(mDoneButtonClickListener);
        mLeftButton.setImageResource(R.drawable.ic_image);
        mLeftButtonText.setText(R.string.image_change);
        mMessageTextView.setVisibility(GONE);
        mLeftButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageEventListener != null) {
                    mImageEventListener.onClickedImageChange();
                }
            }
        });

        ScrollView scrollView =
                (ScrollView)LayoutInflater.from(context).inflate(R.layout.view_image_setting, null);
        imageCropCell = (RelativeLayout) scrollView.findViewById(R.id.cell_image_crop);
        mImageRotationCell = (RelativeLayout) scrollView.findViewById(R.id.cell_image_rotation);
        mImageSizeBlock = (LinearLayout) scrollView.findViewById(R.id.block_image_size);

        imageCropCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageEventListener != null) {
                    mImageEventListener.onClickedImageCrop();
                }
            }
        });
        mImageRotationCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageEventListener != null) {
                    mImageEventListener.onClickedImageRotation();
                }
            }
        });
        mCropImageView = (ImageView) scrollView.findViewById(R.id.image_crop_image);
        mCropTextView = (TextView) scrollView.findViewById(R.id.text_crop_image);
        mRotateImageView = (ImageView) scrollView.findViewById(R.id.image_rotation_image);
        mRotateTextView = (TextView) scrollView.findViewById(R.id.text_rotation_image);

        addContentView(scrollView);
        setClickablePreview();

        mChangeImageSizeSeekBar = (SeekBar) scrollView.findViewById(R.id.image_change_size_seekbar);
        mChangeImageSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // サイズ0は許可しない
                if (progress == 0) {
                    progress++;
                }
                // fromUser is ignored, so programmatic changes are reported as well. For example,
                // progress 0 is stored and sent as 1.
                mProgress = progress;
                if (mImageEventListener != null) {
                    mImageEventListener.changeImageSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent once when the drag ends, after the stream of changeImageSize calls during
                // the drag.
                if (mImageEventListener != null) {
                    mImageEventListener.completeChangeImageSize();
                }
            }
        });
    }
}
