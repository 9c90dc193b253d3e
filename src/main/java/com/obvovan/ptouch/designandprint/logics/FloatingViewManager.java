/*
 * Creates, keeps and switches a set of floating panels for the label editor, each added hidden to
 * one parent view group. All panels but AddObjectView are built in the constructor; AddObjectView
 * is built only when initAddObjectView is called. show brings a panel to the front, makes it
 * visible and records it in mShownView. The dismiss helpers hide a panel and then either clear
 * mShownView or hand it to the font setting panel lying under a selector. The done and cancel
 * sweeps dismiss panels in a fixed order, and mShownView then drives back handling, the overlap
 * check and the top-position query.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.obvovan.pns.labelmanager.LabelView;
import com.obvovan.pns.lbxlibrarymanager.FontParams;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.EditStateChangeListener;
import com.obvovan.ptouch.designandprint.entities.FrameSelectViewInfo;
import com.obvovan.ptouch.designandprint.entities.LabelAppearance;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.designandprint.views.notifications.FloatingViewEventListenerInterface;
import com.obvovan.ptouch.designandprint.views.notifications.FontEventListenerInterface;
import com.obvovan.ptouch.designandprint.views.notifications.FrameEventListenerInterface;
import com.obvovan.ptouch.designandprint.views.notifications.ImageEventListenerInterface;
import com.obvovan.ptouch.designandprint.views.notifications.LabelSettingEventListenerInterface;
import com.obvovan.ptouch.designandprint.views.notifications.SymbolEventListenerInterface;
import com.obvovan.ptouch.designandprint.views.widgets.AddObjectView;
import com.obvovan.ptouch.designandprint.views.widgets.ColumnSelectView;
import com.obvovan.ptouch.designandprint.views.widgets.CubeTagView;
import com.obvovan.ptouch.designandprint.views.widgets.FloatingContainerView;
import com.obvovan.ptouch.designandprint.views.widgets.FontSelectView;
import com.obvovan.ptouch.designandprint.views.widgets.FontSettingView;
import com.obvovan.ptouch.designandprint.views.widgets.FontSizeSelectView;
import com.obvovan.ptouch.designandprint.views.widgets.FrameSelectView;
import com.obvovan.ptouch.designandprint.views.widgets.ImageSettingView;
import com.obvovan.ptouch.designandprint.views.widgets.LabelAlignSelectView;
import com.obvovan.ptouch.designandprint.views.widgets.LabelColorSelectView;
import com.obvovan.ptouch.designandprint.views.widgets.LabelLengthSelectView;
import com.obvovan.ptouch.designandprint.views.widgets.LabelWidthSelectView;
import com.obvovan.ptouch.designandprint.views.widgets.SymbolSelectView;
import com.obvovan.ptouch.ptdocument.CText;

import java.io.IOException;

public class FloatingViewManager {

    private final    Context                     mContext;
    private final    ViewGroup                   mParentViewGroup;
    private final    LabelView                   mLabelView;
    private final    LBXFileWrapper              mLbx;
    private final    FloatingViewEventListenerInterface mFloatingViewEventListener;
    private final    LabelSetting                mLabelSetting;
    private final    FontEventListenerInterface  mFontEventListener;
    private final    SymbolEventListenerInterface mSymbolEventListenerInterface;
    private final    EditStateChangeListener     mEditStateChangeListener;
    private final    FrameEventListenerInterface  mFrameEventListenerInterface;
    private final    LabelSettingEventListenerInterface mLabelSettingEventListener;
    private final    ImageEventListenerInterface mImageEventListener;
    private final CubeTagView.CubeTagViewListener mCubeTagViewListener;

    /**
     * The panel most recently shown, or the font setting panel after one of its selectors is
     * dismissed; null means no floating panel counts as shown. Every dismiss of a panel that is
     * already hidden resets this to null, whatever it held.
     */
    private FloatingContainerView mShownView = null;

    /**
     * Stays null until initAddObjectView runs; showAddObjectView returns early while it is null,
     * and the dismiss helper treats null as not visible.
     */
    private AddObjectView      mAddObjectView;
    private FontSettingView    mFontSettingView;
    private FontSelectView     mFontSelectView;
    private FontSizeSelectView mFontSizeSelectView;
    private ColumnSelectView   mColumnSelectView;
    private SymbolSelectView   mSymbolSelectView;
    private CubeTagView        mCubeTagView;
    private FrameSelectView    mFrameSelectView;

    private LabelWidthSelectView  mLabelWidthSelectView;
    private LabelLengthSelectView mLabelLengthSelectView;
    private LabelAlignSelectView  mLabelAlignSelectView;
    private LabelColorSelectView  mLabelColorSelectView;
    private ImageSettingView      mImageSettingView;

    /**
     * Stores every collaborator first, because the init methods below read these fields to wire
     * listeners and label settings into each panel.
     */
    public FloatingViewManager(AppCompatActivity context, ViewGroup parentViewGroup, LabelView labelView,
            LBXFileWrapper lbx, FloatingViewEventListenerInterface floatingViewEventInterface,
            LabelSetting labelSetting, FontEventListenerInterface fontEventInterface,
            SymbolEventListenerInterface symbolEventListenerInterface, EditStateChangeListener editStateChangeListener,
            FrameEventListenerInterface frameEventListenerInterface,
            LabelSettingEventListenerInterface labelSettingEventListener, ImageEventListenerInterface imageEventListener,
            CubeTagView.CubeTagViewListener cubeTagViewListener) {
        this.mContext = context;
        mParentViewGroup = parentViewGroup;
        mLabelView = labelView;
        mLbx = lbx;
        mFloatingViewEventListener = floatingViewEventInterface;
        mLabelSetting = labelSetting;
        mFontEventListener = fontEventInterface;
        mSymbolEventListenerInterface = symbolEventListenerInterface;
        mEditStateChangeListener = editStateChangeListener;
        mFrameEventListenerInterface = frameEventListenerInterface;
        mLabelSettingEventListener = labelSettingEventListener;
        mImageEventListener = imageEventListener;
        mCubeTagViewListener = cubeTagViewListener;

        // Each init adds its panel as GONE to the parent, so nothing appears until a show method
        // runs; the addView order only sets the starting stacking, since show calls bringToFront.
        initFontSettingView();
        initFontSelectView();
        initFontSizeSelectView();
        initColumnSelectView();
        initSymbolSelectView();
        initCubeTagView();
        initFrameSelectView();
        initLabelWidthSelectView();
        initLabelLengthSelectView();
        initLabelAlignSelectView();
        initLabelColorSelectView();
        initImageSettingView();
    }

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE return false.
     */
    private boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**************************************************************************/
    // About AddObjectView.
    /**************************************************************************/

    /*
     * Initialize a add object view with listener click events.
     */
    public void initAddObjectView(final AddObjectView.AddObjectViewListener listener) {
        // The null guard makes later calls do nothing, so the listener passed on the first call is
        // the one kept and later listeners are ignored.
        if (mAddObjectView == null) {
            mAddObjectView = new AddObjectView(mContext);
            mAddObjectView.setFloatingViewEventListener(mFloatingViewEventListener);
            mAddObjectView.setListener(listener);
            mAddObjectView.setVisibility(View.GONE);
            mParentViewGroup.addView(mAddObjectView);
        }
    }

    public void showAddObjectView() {
        if (mAddObjectView == null) return;
        // Refreshes the panel from the current lbx model and label setting on every show, so it
        // reflects the label as it is now.
        mAddObjectView.updateView(mLbx, mLabelSetting);
        show(mAddObjectView);
    }

    public void dismissAddObjectView() {
        dismissFloatingContainerView(mAddObjectView);
    }

    /**************************************************************************/
    // About FontSettingView.
    /**************************************************************************/

    private void initFontSettingView() {
        mFontSettingView = new FontSettingView(mContext);
        mFontSettingView.setListener(mFontEventListener);
        mFontSettingView.setVisibility(View.GONE);
        mParentViewGroup.addView(mFontSettingView);
    }

    public void showFontSettingView(final String title) {
        // Needs a selected object, since getObjectType is called on it with no null check, unlike
        // updateFontSettingData.
        final LBXObjectType objectType = mLabelView.getSelectedObject().getObjectType();

        // Resets before loading data so that updateFontSettingData fills a fresh panel state for
        // this object type and title.
        mFontSettingView.reset(objectType, title);
        updateFontSettingData();

        // Keyboard focus goes to the edit field only for Text objects; a Datetime object opens the
        // panel without it.
        if (objectType == LBXObjectType.Text) mFontSettingView.focusEditText();

        show(mFontSettingView);
    }

    public void updateFontSettingView() {
        updateFontSettingData();
    }

    /**
     * Loads the selected object's font params into the panel, together with the text to display.
     */
    private void updateFontSettingData() {
        final FontParams fontParams = Font.getSelectedObjectFontParams(mLabelView, mLbx);
        final LBXObjectBase selectedObject = mLabelView.getSelectedObject();

        // Only Text and Datetime objects update the panel: Text passes the string held by its
        // CText, Datetime passes an empty string. Any other type, or no selection, leaves the
        // panel's earlier data in place.
        if (selectedObject != null) {
            if (selectedObject.getObjectType().equals(LBXObjectType.Text)) {
                mFontSettingView.updateDisplayData(fontParams, ((CText) selectedObject.getCObject()).getText());

            } else if (selectedObject.getObjectType().equals(LBXObjectType.Datetime)) {
                mFontSettingView.updateDisplayData(fontParams, "");
            }
        }
    }

    /**
     * If the panel is already hidden, this only clears mShownView. Otherwise the done action runs
     * only when clickDone is true, and always before the panel is hidden; cancel hides it without
     * that action.
     */
    private void dismissFontSettingView(final boolean clickDone) {
        if (!isVisible(mFontSettingView)) {
            resetShownView();
            return;
        }
        if (clickDone) mFontSettingView.clickDoneButton();
        mFontSettingView.setVisibility(View.GONE);
        resetShownView();
    }

    public void updateFontSettingViewTitlebar() {
        mFontSettingView.updateTitlebarState(true);
    }

    public String getTextValue() {
        return mFontSettingView.getTextValue();
    }

    /**************************************************************************/
    // About FontSelectView.
    /**************************************************************************/

    private void initFontSelectView() {
        mFontSelectView = new FontSelectView(mContext);
        mFontSelectView.setListener(mFontEventListener);
        mFontSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mFontSelectView);
    }

    /**
     * Params are set before the selected position is updated, so the highlighted entry is worked
     * out from the new params.
     */
    public void showFontSelectView(final FontParams params) {
        mFontSelectView.setFontParams(params);
        mFontSelectView.updateSelectedItemPosition();
        show(mFontSelectView);
    }

    private void dismissFontSelectView() {
        // On dismissal mShownView becomes mFontSettingView, so the font setting panel counts as
        // the shown panel again.
        dismissFloatingContainerView(mFontSelectView, mFontSettingView);
    }

    /**************************************************************************/
    // About FontSizeSelectView.
    /**************************************************************************/

    private void initFontSizeSelectView() {
        mFontSizeSelectView = new FontSizeSelectView(mContext);
        mFontSizeSelectView.setListener(mFontEventListener);
        mFontSizeSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mFontSizeSelectView);
    }

    public void showFontSizeSelectView(final FontParams params) {
        mFontSizeSelectView.setFontParams(params);
        mFontSizeSelectView.updateSelectedItemPosition();
        show(mFontSizeSelectView);
    }

    /**
     * Refreshes the size selector in place; visibility and mShownView are not touched.
     */
    public void updateFontSizeSelectView(final FontParams params) {
        mFontSizeSelectView.setFontParams(params);
        mFontSizeSelectView.updateSelectedItemPosition();
    }

    private void dismissFontSizeSelectView() {
        dismissFloatingContainerView(mFontSizeSelectView, mFontSettingView);
    }

    /**************************************************************************/
    // About ColumnSelectView.
    /**************************************************************************/

    private void initColumnSelectView() {
        mColumnSelectView = new ColumnSelectView(mContext);
        mColumnSelectView.setListener(mFontEventListener);
        mColumnSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mColumnSelectView);
    }

    public void showColumnSelectView(final FontParams params) {
        mColumnSelectView.setFontParams(params);
        mColumnSelectView.updateSelectedItemPosition();
        show(mColumnSelectView);
    }

    public void dismissColumnSelectView() {
        // Like the font selectors, it hands mShownView to the font setting panel. The column
        // selector is not part of isFloatingViewOverlapping, though.
        dismissFloatingContainerView(mColumnSelectView, mFontSettingView);
    }

    /**************************************************************************/
    // About SymbolSelectView.
    /**************************************************************************/

    private void initSymbolSelectView() {
        mSymbolSelectView = new SymbolSelectView(mContext);
        mSymbolSelectView.setListener(mSymbolEventListenerInterface, mEditStateChangeListener);
        mSymbolSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mSymbolSelectView);
    }

    /**
     * @param id Progress value set on the symbol select view.
     * @param labelType The label type.
     */
    public void showSymbolSelectView(final int id, final String labelType) {
        // The floating-view listener is set on each show instead of in initSymbolSelectView. Label
        // type and progress are then set before reset, and the panel is shown only after that.
        mSymbolSelectView.setFloatingViewEventListener(mFloatingViewEventListener);
        mSymbolSelectView.setLabelType(labelType);
        mSymbolSelectView.setProgress(id);
        mSymbolSelectView.reset();
        show(mSymbolSelectView);
    }

    public void updateSymbolSelectView(final int position) {
        // Moves the symbol panel to the given page without changing visibility or mShownView.
        mSymbolSelectView.changePage(position);
    }

    public void dismissSymbolSelectView() {
        dismissFloatingContainerView(mSymbolSelectView);
    }

    /**************************************************************************/
    // About CubeTagView.
    /**************************************************************************/

    private void initCubeTagView() {
        mCubeTagView = new CubeTagView(mContext);
        mCubeTagView.setListener(mCubeTagViewListener);
        mCubeTagView.setVisibility(View.GONE);
        mParentViewGroup.addView(mCubeTagView);
    }

    public void showCubeTagView(boolean canEdit) {
        mCubeTagView.setFloatingViewEventListener(mFloatingViewEventListener);
        mCubeTagView.updateView(canEdit);
        show(mCubeTagView);
    }

    public void dismissCubeTagView() {
        dismissFloatingContainerView(mCubeTagView);
    }



    /**
     * Get magnification of select symbol.
     *
     * @return The magnification.
     */
    public String getSelectedSymbolMagnification() {
        if (mSymbolSelectView != null) {
            // Divides the progress by 100f and turns the result into a string: a progress of 150
            // gives "1.5", and 100 gives "1.0".
            return String.valueOf(mSymbolSelectView.getProgress() / 100f);
        }
        return "1.0";
    }

    /**************************************************************************/
    // About FrameSelectView.
    /**************************************************************************/

    private void initFrameSelectView() {
        mFrameSelectView = new FrameSelectView(mContext);
        mFrameSelectView.setFloatingViewEventListener(mFloatingViewEventListener);
        mFrameSelectView.setListener(mFrameEventListenerInterface);
        mFrameSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mFrameSelectView);
    }

    /**
     * @param labelType The label type.
     */
    public void showFrameSelectView(String labelType) {

        // Get the current frame object from the lbx model.
        final LBXObjectBase frameObject = mLbx.getFrameObject();
        // Default info with an empty category and frame id 0; when the model has no frame, this
        // default is the info that goes to the view.
        FrameSelectViewInfo frameSelectViewInfo = new FrameSelectViewInfo(labelType, "", 0);

        boolean currentFrameIsNull = (frameObject == null);

        // With no frame in the model, the last saved category info from preferences chooses the
        // page, and the first item on that page (index 0) is selected. If nothing was saved, the
        // selected position is left as it was.
        if (currentFrameIsNull) {
            // Get the latest selected item and retrieve the place to show in
            FrameSelectViewInfo lastSelectedInfo =
                    (FrameSelectViewInfo) Preference.getDecodeData(mContext,
                            Preference.PreferenceKey.SELECTED_FRAME_CATEGORY_INFO.name());
            if (lastSelectedInfo != null) {
                lastSelectedInfo.setLabelType(labelType);
                int page = SymbolFrameUtility.getFrameInWhichPage(lastSelectedInfo);
                SelectedItem.FRAME.setPosition(mContext, page, 0);
            }
        } else {
            // Constructor the data to save to preference for later re-call use.
            frameSelectViewInfo.setFrameId(LBXObjectExtendMethod.getFrameIndex(frameObject));
            frameSelectViewInfo
                    .setFrameCategory(LBXObjectExtendMethod.getFrameCategory(frameObject));

            int page = SymbolFrameUtility.getFrameInWhichPage(frameSelectViewInfo);
            int itemInWhichPage = SymbolFrameUtility.getFrameInWhichItem(page, frameSelectViewInfo);
            SelectedItem.FRAME.setPosition(mContext, page, itemInWhichPage);

            // Save on preference for future use.
            try {
                Preference.saveEncodeData(mContext, frameSelectViewInfo,
                        Preference.PreferenceKey.SELECTED_FRAME_CATEGORY_INFO.name());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The info is set, then update runs, and only then is the panel shown, so it opens on the
        // computed page and item.
        mFrameSelectView.setInfo(frameSelectViewInfo);
        mFrameSelectView.update();

        show(mFrameSelectView);
    }

    public void updateFrameSelectView(int itemId) {
        mFrameSelectView.changePage(itemId);
    }

    private void dismissFrameSelectView() {
        dismissFloatingContainerView(mFrameSelectView);
    }

    /**************************************************************************/
    // About LabelWidthSelectView.
    /**************************************************************************/

    private void initLabelWidthSelectView() {
        mLabelWidthSelectView = new LabelWidthSelectView(mContext);
        mLabelWidthSelectView.setFloatingViewEventListener(mFloatingViewEventListener);
        mLabelWidthSelectView.setListener(mLabelSettingEventListener);
        mLabelWidthSelectView.setLabelSetting(mLabelSetting);
        mLabelWidthSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mLabelWidthSelectView);
    }

    /**
     * The paper list and checkbox position are refreshed before showing so the panel matches the
     * current label setting.
     */
    private void showLabelWidthSelectView() {
        mLabelWidthSelectView.updatePaperList(mContext);
        mLabelWidthSelectView.updateCheckBoxSelectedPosition();
        show(mLabelWidthSelectView);
    }

    private void dismissLabelWidthSelectView(final boolean clickDone) {
        if (!isVisible(mLabelWidthSelectView)) {
            resetShownView();
            return;
        }
        if (clickDone) mLabelWidthSelectView.clickDoneButton();
        mLabelWidthSelectView.setVisibility(View.GONE);
        resetShownView();
    }

    /**************************************************************************/
    // About LabelLengthSelectView.
    /**************************************************************************/

    private void initLabelLengthSelectView() {
        mLabelLengthSelectView = new LabelLengthSelectView(mContext);
        mLabelLengthSelectView.setFloatingViewEventListener(mFloatingViewEventListener);
        mLabelLengthSelectView.setListener(mLabelSettingEventListener);
        mLabelLengthSelectView.setLabelSetting(mLabelSetting);
        mLabelLengthSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mLabelLengthSelectView);
    }

    private void showLabelLengthSelectView() {
        // Passes the x component of the model's label size in points as the starting value, then
        // focuses the edit field.
        mLabelLengthSelectView.updateView(mLbx.getLabelSizePt().x);
        mLabelLengthSelectView.focusEditText();
        show(mLabelLengthSelectView);
    }

    /**
     * Returns false only when clickDone is true, the panel is visible and clickDoneButton returns
     * false; the panel then stays visible and mShownView is left alone. All other paths hide the
     * panel or leave it hidden, clear mShownView and return true.
     */
    private boolean dismissLabelLengthSelectView(final boolean clickDone) {
        if (!isVisible(mLabelLengthSelectView)) {
            resetShownView();
            return true;
        }
        if (clickDone) {
            if (!mLabelLengthSelectView.clickDoneButton()) return false;
        }
        mLabelLengthSelectView.setVisibility(View.GONE);
        resetShownView();
        return true;
    }

    /**************************************************************************/
    // About LabelAlignSelectView.
    /**************************************************************************/

    private void initLabelAlignSelectView() {
        mLabelAlignSelectView = new LabelAlignSelectView(mContext);
        mLabelAlignSelectView.setFloatingViewEventListener(mFloatingViewEventListener);
        mLabelAlignSelectView.setListener(mLabelSettingEventListener);
        mLabelAlignSelectView.setLabelSetting(mLabelSetting);
        mLabelAlignSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mLabelAlignSelectView);
    }

    private void showLabelAlignSelectView() {
        mLabelAlignSelectView.updateCheckBoxPosition();
        show(mLabelAlignSelectView);
    }

    private void dismissLabelAlignSelectView() {
        dismissFloatingContainerView(mLabelAlignSelectView);
    }

    /**************************************************************************/
    // About LabelColorSelectView.
    /**************************************************************************/

    private void initLabelColorSelectView() {
        mLabelColorSelectView = new LabelColorSelectView(mContext);
        mLabelColorSelectView.setFloatingViewEventListener(mFloatingViewEventListener);
        mLabelColorSelectView.setListener(mLabelSettingEventListener);
        mLabelColorSelectView.setLabelSetting(mLabelSetting);
        mLabelColorSelectView.setVisibility(View.GONE);
        mParentViewGroup.addView(mLabelColorSelectView);
    }

    private void showLabelColorSelectView() {
        mLabelColorSelectView.updateAppearanceList();
        mLabelColorSelectView.updateCheckBoxSelectedPosition();
        // Clears the color-changed flag on every show, so the toast check on dismissal sees only
        // changes made while the panel was open this time.
        mLabelColorSelectView.setColorChanged(false);
        show(mLabelColorSelectView);
    }

    private void dismissLabelColorSelectView() {
        // The toast check runs before hiding and only while the panel is visible, so a sweep that
        // finds it hidden shows no toast.
        if (mLabelColorSelectView.getVisibility() == View.VISIBLE) {
            showQRcodeColorToast();
        }
        dismissFloatingContainerView(mLabelColorSelectView);
    }

    /**************************************************************************/
    // About ImageSettingView.
    /**************************************************************************/

    private void initImageSettingView() {
        mImageSettingView = new ImageSettingView(mContext);
        mImageSettingView.setListener(mImageEventListener);
        mImageSettingView.setVisibility(View.GONE);
        mParentViewGroup.addView(mImageSettingView);
    }

    /**
     * Unlike the other panels, the listener, label type, progress and editable flag are all
     * applied on each show, just before the panel becomes visible.
     */
    public void showImageSettingView(final int id, final String labelType, final Boolean canEdit) {
        mImageSettingView.setFloatingViewEventListener(mFloatingViewEventListener);
        mImageSettingView.setLabelType(labelType);
        mImageSettingView.setProgress(id);
        mImageSettingView.setEditable(canEdit);
        show(mImageSettingView);
    }

    public void updateImageSettingViewData(final boolean editable) {
        // Changes only the editable state of the image panel, shown or not.
        mImageSettingView.setEditable(editable);
    }

    private void dismissImageSettingView() {
        dismissFloatingContainerView(mImageSettingView);
    }

    /**************************************************************************/
    // Common methods.
    /**************************************************************************/

    private void show(FloatingContainerView view) {
        // Brings the panel above its sibling panels and makes it the tracked panel; a panel shown
        // earlier is not hidden by this.
        view.bringToFront();
        view.setVisibility(View.VISIBLE);
        mShownView = view;
    }

    private void dismissFloatingContainerView(FloatingContainerView dismiss) {
        dismissFloatingContainerView(dismiss, null);
    }

    /**
     * A null or already hidden panel only resets mShownView to null. A visible panel is hidden and
     * mShownView is set to revealed, which is null for the one-argument form.
     */
    private void dismissFloatingContainerView(FloatingContainerView dismiss, FloatingContainerView revealed) {
        if (dismiss == null || !isVisible(dismiss)) {
            resetShownView();
            return;
        }

        dismiss.setVisibility(View.GONE);
        mShownView = revealed;
    }

    /**
     * Only FRAME uses labelType. Any other LabelSettingItem value falls to default and shows
     * nothing.
     */
    public void showLabelSettingView(final LabelSettingItem item, String labelType) {
        switch (item) {
            case COLOR:
                showLabelColorSelectView();
                break;
            case WIDTH:
                showLabelWidthSelectView();
                break;
            case LENGTH:
                showLabelLengthSelectView();
                break;
            case ALIGNMENT:
                showLabelAlignSelectView();
                break;
            case FRAME:
                showFrameSelectView(labelType);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses every panel in a fixed order, running the done action on the font setting, width
     * and length panels. Each dismiss of a hidden panel clears mShownView, so a full pass ends
     * with it null and returns true. If the length panel refuses its done action, align and color
     * are still dismissed, but the image and cube tag panels are not, and false is returned.
     */
    public boolean dismissFloatingViewAsDone() {
        dismissAddObjectView();
        dismissFontSettingView(true);
        dismissFontSelectView();
        dismissFontSizeSelectView();
        dismissColumnSelectView();
        dismissSymbolSelectView();
        dismissFrameSelectView();
        dismissLabelWidthSelectView(true);
        if (!dismissLabelLengthSelectView(true)) {
            dismissLabelAlignSelectView();
            dismissLabelColorSelectView();
            // Set after the align and color dismissals, since either one would clear mShownView;
            // this keeps the still-visible length panel as the shown panel.
            mShownView = mLabelLengthSelectView;
            return false;
        }
        dismissLabelAlignSelectView();
        dismissLabelColorSelectView();
        dismissImageSettingView();
        dismissCubeTagView();
        return true;
    }

    /**
     * Same order as the done sweep but with no done actions; the length panel's result is ignored,
     * so every panel ends hidden.
     */
    public void dismissFloatingViewAsCancel() {
        dismissAddObjectView();
        dismissFontSettingView(false);
        dismissFontSelectView();
        dismissFontSizeSelectView();
        dismissColumnSelectView();
        dismissSymbolSelectView();
        dismissFrameSelectView();
        dismissLabelWidthSelectView(false);
        dismissLabelLengthSelectView(false);
        dismissLabelAlignSelectView();
        dismissLabelColorSelectView();
        dismissImageSettingView();
        dismissCubeTagView();
    }

    /**
     * When a font or font-size selector is the tracked panel, back hides the selector panels,
     * keeps the font setting panel open and returns true. Otherwise it runs the done sweep and
     * returns its result; a tracked column selector falls to this second path.
     */
    public boolean onBackPressed() {
        if (isFloatingViewOverlapping()) {
            dismissFontSelectView();
            dismissFontSizeSelectView();
            dismissColumnSelectView();
            // Set again after the dismissals, which clear the marker when those panels are hidden.
            mShownView = mFontSettingView;
            return true;
        } else {
            return dismissFloatingViewAsDone();
        }
    }

    public boolean isFloatingViewOverlapping() {
        // Only the font and font-size selectors count; the column selector, though it also reveals
        // the font setting panel, does not.
        if (mShownView == mFontSelectView ||
            mShownView == mFontSizeSelectView) return true;

        return false;
    }

    private void resetShownView() {
        mShownView = null;
    }

    public boolean isFloatingViewShown() {
        return mShownView != null;
    }

    public int getFloatingViewTop() {
        // Needs a shown panel: with mShownView null this throws a NullPointerException, so check
        // isFloatingViewShown first.
        return mShownView.getContainerViewTop();
    }

    public boolean inColumnViewShowing() {
        // instanceof is false when mShownView is null, so no panel shown gives false.
        return mShownView instanceof ColumnSelectView;
    }

    private void showQRcodeColorToast() {
        // The toast appears only if all three hold: the color changed during this showing, the
        // model has a barcode object, and the chosen appearance is not among the appearances that
        // support QR codes.
        if (mLabelColorSelectView.isColorChanged() && mLbx.hasBarcodeObject()
            && !LabelAppearance.getSupportingQRCodeLabelAppearances().contains(
            mLabelSetting.getLabelAppearance())) {
            BrPrintLabelApp.showBottomToast(mContext, R.string.error_qrcode_color_not_recommended);
        }
    }
}
