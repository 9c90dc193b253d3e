/*
 * Drives the rows of a label settings list: each constant is one row holding a title resource, an
 * icon resource or bitmap, a description string and an enabled flag. updateItems walks every
 * constant in declaration order and calls its own update, which reads the current LabelSetting and
 * the label type name and rewrites that row's fields through the public setters. Because enum
 * constants are single shared instances, these fields are mutable state seen by every caller, and
 * they keep whatever the last update or setter call left until the next refresh.
 */
package com.obvovan.ptouch.designandprint.entities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.LabelManager;

/**
 * About (label)item
 */
public enum LabelSettingItem {
    /**
     * Starts with image resource 0 because this row shows a bitmap of the label appearance
     * instead; it never calls setEnabled, so its flag is left as it was.
     */
    COLOR(R.string.setting_item_color_title, 0) {
        @Override
        void update(final String labelTypeName, final LabelSetting labelSetting, final Context cxt) {
            setDescription(labelSetting.getLabelAppearance().getDisplayLabelColorName(cxt, labelSetting.getLabelParam().paperName));
            setImage(labelSetting.getLabelAppearance().getAppearanceImage(cxt.getResources()));
        }
    },
    /**
     * Description only: the icon stays the constructor's width drawable and the enabled flag is
     * never touched here.
     */
    WIDTH(R.string.setting_item_width_title, R.drawable.format_width) {
        @Override
        void update(final String labelTypeName, final LabelSetting labelSetting, final Context cxt) {
            setDescription(LabelManager.getDisplayLabelWidth(labelSetting.getLabelParam()));
        }
    },
    LENGTH(R.string.setting_item_length_title, R.drawable.format_length) {
        @Override
        void update(final String labelTypeName, final LabelSetting labelSetting, final Context cxt) {
            // The title is reassigned on every update because setTitle mutates the shared
            // constant; without the else branch a repeat template would leave the unit-length
            // title on later non-repeat settings.
            if (labelSetting.isRepeatTemplate()) {
                setTitle(R.string.setting_unit_length_title);
            } else {
                setTitle(R.string.setting_item_length_title);
            }
            setDescription(LabelManager.getDisplayLabelLength(cxt, labelSetting));
            // For templates the length can be edited only when the label is not marked as
            // non-symbol only; for other label types it is always enabled.
            if ("template".equals(labelTypeName)) {
                setEnabled(!labelSetting.isOnlyNonSymbol());
            } else {
                setEnabled(true);
            }
        }

    },
    FRAME(R.string.setting_item_frame_title, R.drawable.format_frame_off) {
        @Override
        void update(final String labelTypeName, final LabelSetting labelSetting, final Context cxt) {
            final boolean hasFrame = labelSetting.hasFrame();
            setDescription(getDisplayFrameValue(cxt.getResources(), hasFrame));
            setImageSrc(getDisplayFrameImageSrc(hasFrame));
            // For a template the row is enabled only when a frame is already present and
            // supported, e.g. hasFrame false with support true gives disabled; other types follow
            // isSupportFrame alone.
            if ("template".equals(labelTypeName)) {
                if (hasFrame && labelSetting.isSupportFrame()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
            } else {
                setEnabled(labelSetting.isSupportFrame());
            }
        }

    },
    WRITE_DIRECTION(R.string.setting_item_write_direction_title, R.drawable.format_writing_horizontal) {
        @Override
        void update(final String labelTypeName, final LabelSetting labelSetting, final Context cxt) {
            setDescription(getDisplayWriteDirectionValue(cxt.getResources(), labelSetting.getWriteDirection()));
            setImageSrc(getDisplayWriteImageSrc(labelSetting.getWriteDirection()));
            // Templates always get a disabled row; every other label type is enabled.
            if ("template".equals(labelTypeName)) {
                setEnabled(false);
            } else {
                setEnabled(true);
            }
        }
    },
    ALIGNMENT(R.string.setting_item_alignment_title, R.drawable.format_alignment_left) {
        @Override
        void update(final String labelTypeName, final LabelSetting labelSetting, final Context cxt) {
            setDescription(getDisplayAlignValue(cxt.getResources(), labelSetting.getAlign()));
            setImageSrc(getDisplayAlignImageSrc(labelSetting.getAlign()));
            if ("template".equals(labelTypeName)) {
                setEnabled(false);
            } else {
                // Outside templates alignment is offered only for a nonzero label length: a length
                // of 0f disables the row, any other value, such as 30f, enables it.
                setEnabled(!(labelSetting.getLabelLengthMM() == 0f));
            }
        }
    };

    /**
     * Resource ID of the row title; LENGTH swaps it between two strings during update.
     */
    private int mTitleId;
    /**
     * Drawable resource ID of the row icon; 0 for COLOR, which uses mImage.
     */
    private int mImageSrc;
    private Bitmap mImage;
    /**
     * Stays null until the first update sets it.
     */
    private String mDescription;
    /**
     * Starts true for every constant; only LENGTH, FRAME, WRITE_DIRECTION and ALIGNMENT change it
     * in update.
     */
    private boolean mIsEnabled;

    LabelSettingItem(int titleId, int imageSrc) {
        mTitleId = titleId;
        mImageSrc = imageSrc;
        mIsEnabled = true;
    }

    /**
     * update items item.
     *
     * @param labelTypeName
     * @param labelSetting
     * @param cxt
     */
    public static void updateItems(final String labelTypeName, final LabelSetting labelSetting, final Context cxt) {
        // values() returns a fresh array in declaration order, so rows are refreshed COLOR first
        // and ALIGNMENT last; a null labelSetting fails at COLOR, the first item, which reads it
        // immediately.
        LabelSettingItem[] labelSettingItems = LabelSettingItem.values();
        for (LabelSettingItem item : labelSettingItems) {
            item.update(labelTypeName, labelSetting, cxt);
        }
    }

    /**
     * Horizontal and vertical alignments share a label: LEFT and TOP read as left, the two centers
     * as center, RIGHT and BOTTOM as right, and any other value falls back to left; a null align
     * throws NullPointerException at the switch.
     */
    private static String getDisplayAlignValue(Resources res, LabelSetting.Align align) {
        String alignValue = "";
        switch (align) {
            case LEFT:
            case TOP:
                alignValue = res.getString(R.string.label_alignment_left);
                break;
            case CENTER_HORIZONTAL:
            case CENTER_VERTICAL:
                alignValue = res.getString(R.string.label_alignment_center);
                break;
            case RIGHT:
            case BOTTOM:
                alignValue = res.getString(R.string.label_alignment_right);
                break;
            default:
                alignValue = res.getString(R.string.label_alignment_left);
        }
        return alignValue;
    }

    /**
     * Uses the same grouping as getDisplayAlignValue, so icon and text agree; keep both switches
     * in step when adding Align values.
     */
    private static int getDisplayAlignImageSrc(LabelSetting.Align align) {
        int resId;
        switch (align) {
            case LEFT:
            case TOP:
                resId = R.drawable.format_alignment_left;
                break;
            case CENTER_HORIZONTAL:
            case CENTER_VERTICAL:
                resId = R.drawable.format_alignment_center;
                break;
            case RIGHT:
            case BOTTOM:
                resId = R.drawable.format_alignment_right;
                break;
            default:
                resId = R.drawable.format_alignment_left;
                break;
        }
        return resId;
    }

    /**
     * The Boolean parameter is auto-unboxed, so a null would throw; the FRAME row passes a
     * primitive.
     */
    private static String getDisplayFrameValue(Resources res, Boolean isUsedFrame) {
        if (isUsedFrame) {
            return res.getString(R.string.setting_item_frame_is_used);
        } else {
            return res.getString(R.string.setting_item_frame_default);
        }
    }

    /**
     * Only VERTICAL maps to the vertical string; every other value, null included, reads as
     * horizontal.
     */
    private static String getDisplayWriteDirectionValue(Resources res, LabelSetting.WriteDirection writeDirection) {
        return res.getString(
                (writeDirection == LabelSetting.WriteDirection.VERTICAL) ? R.string.vertical : R.string.horizontal);
    }

    /**
     * Same rule as the text above: VERTICAL gets the vertical icon, anything else the horizontal
     * one.
     */
    private static int getDisplayWriteImageSrc(LabelSetting.WriteDirection writeDirection) {
        return (writeDirection == LabelSetting.WriteDirection.VERTICAL) ? R.drawable.format_writing_vertical : R.drawable.format_writing_horizontal;
    }

    /**
     * set title.
     *
     * @param titleId The resource ID of the displayed string
     */
    public void setTitle(final int titleId) {
        mTitleId = titleId;
    }

    /**
     * get title.
     *
     * @return The resource ID of the displayed string
     */
    public int getTitle() {
        return mTitleId;
    }

    /**
     * get image source.
     *
     * @return The resource ID of the displayed image
     */
    public int getImageSrc() {
        return mImageSrc;
    }

    /**
     * set image source.
     *
     * @param imageSrc The resource ID of the displayed image
     */
    public void setImageSrc(final int imageSrc) {
        mImageSrc = imageSrc;
    }

    /**
     * get image.
     *
     * @return The image data
     */
    public Bitmap getImage() {
        return mImage;
    }

    /**
     * set image.
     *
     * @param image The image data
     */
    public void setImage(final Bitmap image) {
        mImage = image;
    }

    /**
     * get description.
     *
     * @return The character string
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * set description.
     *
     * @param description The character string
     */
    public void setDescription(final String description) {
        mDescription = description;
    }

    /**
     * is enabled.
     *
     * @return boolean value.
     */
    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * set enabled.
     *
     * @param isEnabled
     */
    public void setEnabled(final boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    /**
     * get displayed Frame image at Label setting item
     *
     * @param isUsedFrame: check to use Frame or not
     * @return resource Id of frame
     */
    private static int getDisplayFrameImageSrc(final boolean isUsedFrame) {
        // Mirrors getDisplayFrameValue: true picks the frame-on icon, false the frame-off one that
        // FRAME also starts with.
        int resId;
        if (isUsedFrame) {
            resId = R.drawable.format_frame_on;
        } else {
            resId = R.drawable.format_frame_off;
        }
        return resId;
    }

    /**
     * update.
     *
     * @param labelTypeName
     * @param labelSetting
     * @param cxt
     */
    abstract void update(String labelTypeName, LabelSetting labelSetting, Context cxt);
}
