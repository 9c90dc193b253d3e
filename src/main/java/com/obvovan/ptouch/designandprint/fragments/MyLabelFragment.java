/*
 * Shows two tabs, saved labels and print history, each a LabelSelectionListFragment given a File[]
 * from Storage, plus a bottom bar of print, delete and select-all buttons that it adds to the
 * activity's tabhost container. A popup from the history menu enters delete or print select mode.
 * The mode is kept in currentSelectMode and pushed to selectModeChangeListener; the back arrow, a
 * back press and onDestroyView return to NORMAL and reset both child lists. Callbacks from the
 * child lists (onSelectItem, onFileCount) update the title count and the button states. Item taps
 * and deletions are forwarded to the attached activity through CatchMyLabelPathListener.
 * addSelectModeChangedListener must be called before any mode change or button tap, because those
 * paths call the listener directly.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.SelectModeChangeListener;
import com.obvovan.ptouch.designandprint.logics.EventLogger;
import com.obvovan.ptouch.designandprint.logics.Permission;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.views.widgets.MyLabelCustomTabView;

import java.io.File;

public class MyLabelFragment extends Fragment implements TabHost.OnTabChangeListener, LabelSelectionListFragment.LabelSelectionListListener, View.OnClickListener {

    /**
     * Bundle key under which each tab's File[] reaches its list fragment.
     */
    public static final String FILE_KEY = "file";
    /**
     * Bundle key that is true for the saved tab and false for the print history tab.
     */
    public static final String IS_SAVE_KEY = "isSave";

    private static final int ANDROID_Q = Build.VERSION_CODES.Q;

    private FragmentTabHost tabHost;
    /**
     * Null until initViews picks SAVED; onTabChanged updates it from the tab tag afterwards. It
     * lives on the fragment, so it survives a recreated view.
     */
    private TabTypeEnum currentTabType;

    /**
     * Lives in the activity's tabhost, not in this fragment's view, so onDestroyView has to detach
     * it by hand.
     */
    private View bottomBar;
    private LinearLayout printLayout;
    private LinearLayout deleteLayout;
    private ImageView backTitleImg;
    private Button printBtn;
    private Button deleteBtn;
    private Button selectAllBtn;
    private Button historyMenu;
    private TextView titleTxt;

    private SelectModeChangeListener selectModeChangeListener;

    /**
     * A new popup is built each time the history menu opens; only the latest one can be dismissed
     * through this field.
     */
    private PopupWindow popupWindow;

    public enum SelectModeEnum {
        DELETE,
        PRINT,
        NORMAL
    }

    private SelectModeEnum currentSelectMode = SelectModeEnum.NORMAL;

    /**
     * Each constant's name doubles as the tab tag and the child fragment tag, so onTabChanged can
     * map a tag back with valueOf and the reset methods can find fragments by name.
     */
    public enum TabTypeEnum {

        SAVED(R.string.saved_labels),
        PRINT_LOG(R.string.printed_history);

        /**
         * String resource id of the tab caption, resolved by getString.
         */
        private final int id;

        TabTypeEnum(int id) {
            this.id = id;
        }

        public String getString(Resources resources) {
            return resources.getString(id);
        }
    }

    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    private CatchMyLabelPathListener catchMyLabelPathListener;

    /**
     * Must be implemented by the host activity, otherwise onAttach throws.
     */
    public interface CatchMyLabelPathListener {

        /**
         * gaEditType is the name of an EventLogger.GAEditType constant, chosen from the current
         * tab.
         */
        void catchMyLabelPathListener(String labelPath, String gaEditType);

        /**
         * tag is the current tab's tag, i.e. a TabTypeEnum name.
         */
        void onItemDeleted(int itemCount, String tag);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_label, container, false);
        initViews(view);
        // The bar goes into the activity window rather than the returned view, so the two are
        // wired up separately.
        addBottomLayout();
        return view;

    }

    /**
     * Each tab receives a File[] snapshot that Storage returns at the moment the view is created.
     */
    private void initViews(View view) {
        historyMenu = view.findViewById(R.id.historyMenu);
        historyMenu.setOnClickListener(this);

        titleTxt = view.findViewById(R.id.titleTxt);
        titleTxt.setText(R.string.created_labels);

        backTitleImg = view.findViewById(R.id.backTitleImg);
        backTitleImg.setOnClickListener(onClickedBackListener);

        tabHost = view.findViewById(android.R.id.tabhost);
        // setup must come before addTab. Using the child fragment manager is what lets
        // findFragmentByTag in the reset methods find the tab lists.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.myLabelContainer);

        Resources resources = getResources();
        TabHost.TabSpec tabSpecSaved = tabHost.newTabSpec(TabTypeEnum.SAVED.name());
        tabSpecSaved.setIndicator(new MyLabelCustomTabView(getContext(), TabTypeEnum.SAVED.getString(resources)));

        TabHost.TabSpec tabSpecLog = tabHost.newTabSpec(TabTypeEnum.PRINT_LOG.name());
        tabSpecLog.setIndicator(new MyLabelCustomTabView(getContext(), TabTypeEnum.PRINT_LOG.getString(resources)));

        Bundle bundleSaved = new Bundle();
        bundleSaved.putSerializable(FILE_KEY, Storage.getSavedLbxFiles());
        bundleSaved.putBoolean(IS_SAVE_KEY, true);

        tabHost.addTab(tabSpecSaved, LabelSelectionListFragment.class, bundleSaved);

        Bundle bundleLog = new Bundle();
        bundleLog.putSerializable(FILE_KEY, Storage.getPrintLogLbxFiles());
        bundleLog.putBoolean(IS_SAVE_KEY, false);

        tabHost.addTab(tabSpecLog, LabelSelectionListFragment.class, bundleLog);

        // The listener is registered after both tabs are added, so selecting the first tab during
        // addTab never reaches onTabChanged. The block below therefore sets the starting tab type
        // by hand.
        tabHost.setOnTabChangedListener(this);

        if (currentTabType == null) {
            currentTabType = TabTypeEnum.SAVED;
            onTabChanged(currentTabType.name());
        }
    }

    public SelectModeEnum getCurrentSelectMode() {
        return currentSelectMode;
    }

    @Override
    public void onClick(View v) {
        // The popup opens only when the current tab has at least one file.
        if (v.getId() == R.id.historyMenu) {
            if (fileExist()) {
                onClickedHistoryMenu();
            }
        }
    }



    private void onClickedHistoryMenu() {
        // The popup's content view, inflated without a parent.
        View anchorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_popupwindow, null);
        popupWindow = new PopupWindow(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));

        // 外側をタップした際にPopupWindowを閉じる場合はtrue
        popupWindow.setOutsideTouchable(true);
        // A focusable popup takes input focus, so a back press closes it instead of reaching the
        // activity.
        popupWindow.setFocusable(true);

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(16);
        }

        // With TOP|END gravity, x is measured from the end edge and y from the top. For example, a
        // button 100 px high places the popup 20 px in from the end and 100 px down.
        popupWindow.showAtLocation(historyMenu, Gravity.TOP | Gravity.END, (historyMenu.getHeight() / 5), historyMenu.getHeight());
        anchorView.findViewById(R.id.deleteChooseTxt).setOnClickListener(onDeleteChooseListener);
        anchorView.findViewById(R.id.printChooseTxt).setOnClickListener(onPrintChooseListener);

        boolean isVisiblityExport;
        // The double negative reduces to currentTabType == SAVED, so export is offered only on the
        // saved tab.
        isVisiblityExport = !(currentTabType != TabTypeEnum.SAVED);
        TextView exportChooseTxt = anchorView.findViewById(R.id.exportChooseTxt);

        if (isVisiblityExport) {
            //保存済みのタブの場合のみ、エクスポートを表示
            exportChooseTxt.setVisibility(View.VISIBLE);
            exportChooseTxt.setOnClickListener(onExportChooseListener);
        } else {
            exportChooseTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Reads Storage again rather than the bundle snapshot. The result is true only if the array
     * for the current tab is non-empty and its first element is non-null; an empty array gives
     * false.
     */
    private boolean fileExist() {
        boolean isExist = false;

        if (TabTypeEnum.SAVED.equals(currentTabType)) {
            File[] saveFiles = Storage.getSavedLbxFiles();

            if (saveFiles.length > 0) {
                if (saveFiles[0] != null) {
                    isExist = true;
                }
            }
        } else {
            File[] logFiles = Storage.getPrintLogLbxFiles();

            if (logFiles.length > 0) {
                if (logFiles[0] != null) {
                    isExist = true;
                }
            }
        }

        return isExist;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addSelectModeChangedListener(SelectModeChangeListener modeChangeListener) {
        selectModeChangeListener = modeChangeListener;
    }

    public View.OnClickListener onDeleteChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindowDismiss();
            displayDeleteLayout();

        }
    };

    public View.OnClickListener onPrintChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindowDismiss();
            displayPrintLayout();
        }
    };

    /**
     * Forwards export to the mode listener and leaves the popup open.
     */
    public View.OnClickListener onExportChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectModeChangeListener.onClickExport();
        }
    };

    /**
     * The mode is set before modeChange is sent, so the listener and getCurrentSelectMode agree.
     * The title starts at a count of 0.
     */
    private void displayPrintLayout() {
        printLayout.setVisibility(View.VISIBLE);
        backTitleImg.setVisibility(View.VISIBLE);
        historyMenu.setVisibility(View.GONE);
        currentSelectMode = SelectModeEnum.PRINT;
        selectModeChangeListener.modeChange(currentSelectMode);

        titleTxt.setText(String.format(getString(R.string.tab_created_labels_edit), 0));
    }

    /**
     * Besides leaving print mode, it disables print and delete, enables select all, and returns
     * both tab lists to NORMAL with their selections cleared.
     */
    public void hidePrintLayout() {
        printLayout.setVisibility(View.GONE);
        backTitleImg.setVisibility(View.GONE);
        historyMenu.setVisibility(View.VISIBLE);
        printBtn.setEnabled(false);
        deleteBtn.setEnabled(false);
        selectAllBtn.setEnabled(true);
        currentSelectMode = SelectModeEnum.NORMAL;
        selectModeChangeListener.modeChange(currentSelectMode);
        resetLogDataStatus();
        resetSaveDataStatus();
        titleTxt.setText(R.string.created_labels);
    }

    /**
     * Does nothing in NORMAL mode, where the back arrow is hidden anyway.
     */
    public View.OnClickListener onClickedBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SelectModeEnum.PRINT.equals(currentSelectMode)) {
                hidePrintLayout();
            } else if (SelectModeEnum.DELETE.equals(currentSelectMode)) {
                hideDeleteLayout();
            }
        }
    };

    public View.OnClickListener onClickedPrintListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectModeChangeListener.onClickPrint();
        }
    };

    public View.OnClickListener onClickedSelectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectModeChangeListener.onClickSelectAll();
        }
    };

    public View.OnClickListener onClickedDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectModeChangeListener.onClickDelete();
        }
    };

    /**
     * Unlike the print path, this leaves the button enabled states as they were.
     */
    public void displayDeleteLayout() {
        deleteLayout.setVisibility(View.VISIBLE);
        backTitleImg.setVisibility(View.VISIBLE);
        historyMenu.setVisibility(View.GONE);

        currentSelectMode = SelectModeEnum.DELETE;
        selectModeChangeListener.modeChange(currentSelectMode);
        titleTxt.setText(String.format(getString(R.string.tab_created_labels_edit), 0));
    }

    /**
     * Unlike hidePrintLayout, this does not reset the enabled state of the print, delete or
     * select-all buttons.
     */
    public void hideDeleteLayout() {
        deleteLayout.setVisibility(View.GONE);
        backTitleImg.setVisibility(View.GONE);
        historyMenu.setVisibility(View.VISIBLE);
        currentSelectMode = SelectModeEnum.NORMAL;
        selectModeChangeListener.modeChange(currentSelectMode);
        resetLogDataStatus();
        resetSaveDataStatus();
        titleTxt.setText(R.string.created_labels);
    }

    private void popupWindowDismiss() {
        // The null check covers the case where the history menu was never opened.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns true when the press was used to leave a select mode, and false in NORMAL so the
     * caller handles it.
     */
    public boolean onBackPressed() {
        if (SelectModeEnum.PRINT.equals(currentSelectMode)) {
            hidePrintLayout();
            return true;
        } else if (SelectModeEnum.DELETE.equals(currentSelectMode)) {
            hideDeleteLayout();
            return true;
        }
        return false;
    }


    public void showExportAlert() {
        selectModeChangeListener.onClickExport();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 親アクティビティが指定のリスナーを実装しているか確認
        try {
            catchMyLabelPathListener = (CatchMyLabelPathListener) context;
        } catch (ClassCastException e) {
            // Replaces the cast error with one that names the context, so a host activity missing
            // the interface fails at attach time.
            throw new ClassCastException(context.toString()
                    + " must implement CatchMyLabelPathListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        catchMyLabelPathListener = null;
    }

    @Override
    public void onTabChanged(String tabId) {
        // valueOf throws IllegalArgumentException for any tag that is not a TabTypeEnum name. The
        // newly shown list's scroll position is then reset.
        currentTabType = TabTypeEnum.valueOf(tabId);
        resetListViewScrollPosition(currentTabType.name());
    }

    @Override
    public void onClickMyLabelListItem(String labelPath) {
        // 選択されたイベント処理
        int sdkInt = Build.VERSION.SDK_INT;

        // Below Android Q, the tap is dropped unless the storage write permission check passes;
        // the permission helper shows the no_storage_permission message.
        if (sdkInt < ANDROID_Q) {
            if (!Permission.checkAndShowPermissionMessage(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.no_storage_permission, 1)) {
                return;
            }
        }

        // Undefined remains only if the current tab tag matches neither constant.
        String gaEditType = EventLogger.GAEditType.Undefined.name();
        if (TabTypeEnum.SAVED.name().equals(tabHost.getCurrentTabTag())) {
            gaEditType = EventLogger.GAEditType.Saved.name();
        } else if (TabTypeEnum.PRINT_LOG.name().equals(tabHost.getCurrentTabTag())) {
            gaEditType = EventLogger.GAEditType.PrintLog.name();
        }

        catchMyLabelPathListener.catchMyLabelPathListener(labelPath, gaEditType);
    }

    /**
     * Finds nothing, and does nothing, while the saved tab's fragment does not exist yet.
     * Otherwise it puts the list back to NORMAL and clears its selection and checkboxes.
     */
    public void resetSaveDataStatus() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TabTypeEnum.SAVED.name());
        if (null != fragment) {
            LabelSelectionListFragment saveFragment = (LabelSelectionListFragment) fragment;
            saveFragment.modeChange(SelectModeEnum.NORMAL);
            saveFragment.clearSelectedItems();
            saveFragment.clearCheckboxStatus();
        }
    }

    /**
     * Same as resetSaveDataStatus, but for the print history tab's list.
     */
    public void resetLogDataStatus() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TabTypeEnum.PRINT_LOG.name());
        if (null != fragment) {
            LabelSelectionListFragment logFragment = (LabelSelectionListFragment) fragment;
            logFragment.modeChange(SelectModeEnum.NORMAL);
            logFragment.clearSelectedItems();
            logFragment.clearCheckboxStatus();
        }
    }

    /**
     * currentTag must be a TabTypeEnum name. A missing fragment is skipped.
     */
    public void resetListViewScrollPosition(String currentTag) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(currentTag);
        if (null != fragment) {
            LabelSelectionListFragment selectionListFragment = (LabelSelectionListFragment) fragment;
            selectionListFragment.clearListViewScrollPostion();
        }
    }

    @Override
    public void onItemDeleted(int itemCount) {
        // Adds the current tab tag so the activity knows which list lost items.
        catchMyLabelPathListener.onItemDeleted(itemCount, tabHost.getCurrentTabTag());
    }

    @Override
    public void onSelectItem(int itemCount, String tabTag) {
        // Selecting in one tab clears the other tab's selection, so at most one list holds
        // selected items at a time.
        if (TabTypeEnum.SAVED.name().equals(tabTag)) {
            resetLogDataStatus();
        } else if (TabTypeEnum.PRINT_LOG.name().equals(tabTag)) {
            resetSaveDataStatus();
        }
        titleTxt.setText(String.format(getString(R.string.tab_created_labels_edit), itemCount));

        // For example, itemCount 3 gives a title count of 3 and enables delete and print, while 0
        // disables both.
        if (itemCount > 0) {
            deleteBtn.setEnabled(true);
            printBtn.setEnabled(true);
        } else {
            deleteBtn.setEnabled(false);
            printBtn.setEnabled(false);
        }
    }

    @Override
    public void onFileCount(int count, int selectableCount) {
        // The title shows the selectable count only in a select mode; in NORMAL it keeps the
        // created_labels text.
        if (!SelectModeEnum.NORMAL.equals(currentSelectMode)) {
            titleTxt.setText(String.format(getString(R.string.tab_created_labels_edit), selectableCount));
        }

        if (selectableCount > 0) {
            printBtn.setEnabled(true);
            deleteBtn.setEnabled(true);
        } else {
            printBtn.setEnabled(false);
            deleteBtn.setEnabled(false);
        }

        // For example, count 5 with selectableCount 0 disables print and delete but enables select
        // all.
        selectAllBtn.setEnabled(count > 0);
    }

    @Override
    public void onDestroyView() {
        // Leaving the tab ends a select mode, and the bar leaves the activity's tabhost with this
        // view (onCreateView adds a new one).
        onBackPressed();
        ((ViewGroup) bottomBar.getParent()).removeView(bottomBar);
        super.onDestroyView();
    }

    public void addBottomLayout() {
        // This runs from onCreateView before the returned view is attached, so the decor lookup
        // finds the activity's tabhost and not the one inside this fragment's layout.
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        ViewGroup bottomContainer = decorView.findViewById(android.R.id.tabhost);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The container is passed only to resolve layout params; the view is added below with
        // explicit FrameLayout params that span the full width and pin it to the bottom.
        View view = layoutInflater.inflate(R.layout.fragment_my_label_bottom, bottomContainer, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        bottomContainer.addView(view, layoutParams);
        // Kept so that onDestroyView can remove it from the activity's container.
        bottomBar = view;

        printLayout = view.findViewById(R.id.printLayout);
        deleteLayout = view.findViewById(R.id.deleteLayout);

        printBtn = view.findViewById(R.id.printBtn);
        printBtn.setOnClickListener(onClickedPrintListener);

        deleteBtn = view.findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(onClickedDeleteListener);

        selectAllBtn = view.findViewById(R.id.selectAllBtn);
        selectAllBtn.setOnClickListener(onClickedSelectAllListener);
    }
}
