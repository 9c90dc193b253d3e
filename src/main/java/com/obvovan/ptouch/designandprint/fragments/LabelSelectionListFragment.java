/*
 * Lists label files, either saved labels or print-log labels, in a ListView and lets the user
 * open, select, delete, export or print them. A background LabelListLoader builds the rows and
 * reports back through finishLabelListLoader, which rebuilds or refills the adapter, restores
 * earlier selections and reapplies the parent MyLabelFragment's current select mode. Touches on
 * rows go through one shared GestureDetector: taps either open a label for editing (NORMAL mode)
 * or toggle its checkbox (PRINT or DELETE mode). Printing first checks that a printer is
 * connected, possibly through a printer-selection screen, then hands the collected paths to a
 * PrintFragment whose result resets the list.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.cubetag.manager.LocaleUtilKt;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.PrinterSelectActivity;
import com.obvovan.ptouch.designandprint.entities.ExternalActivityType;
import com.obvovan.ptouch.designandprint.entities.LabelListItem;
import com.obvovan.ptouch.designandprint.entities.SelectModeChangeListener;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.logics.Template715eManager;
import com.obvovan.ptouch.designandprint.manager.LabelListLoader;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.views.adapters.LabelListItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LabelSelectionListFragment extends Fragment implements LabelListLoader.FinishLabelListLoaderInterface, SelectModeChangeListener {

    /**
     * Request code for the printer-selection screen, matched in onActivityResult to resume
     * printing with the stored typeList and pathList.
     */
    private static final int PRINTER_SELECT_BEFORE_PRINT = 6013;
    /**
     * Request code given to the PrintFragment as its target request, so its result comes back
     * through onActivityResult and resets the list.
     */
    private static final int CONFIRM_PRINT = 1;

    /**
     * Set from the parent fragment in onAttachFragment, which onCreateView calls by hand; it
     * receives item clicks, file counts, selection counts and delete counts.
     */
    private LabelSelectionListListener mLabelSelectionListListener;

    private TextView mEmptyText;
    private ProgressBar mProgressBar;
    private ListView mListView;

    private LabelListItemAdapter mAdapter;
    private LabelListLoader mListLoader;

    /**
     * Mirrors the parent's mode through modeChange and setSelectMode; it decides whether a tap
     * toggles a checkbox or opens the editor.
     */
    private MyLabelFragment.SelectModeEnum mSelectMode = MyLabelFragment.SelectModeEnum.NORMAL;

    /**
     * Read from the "isSave" argument; true lists saved labels and false lists print-log labels,
     * both for the default file set and for the loader.
     */
    private boolean mIsSaved;
    /**
     * Files handed to every load; taken from the "file" argument when it holds a File[], otherwise
     * from Storage at view creation, so later reloads reuse the same array.
     */
    private File[] mFiles;
    /**
     * Adapter positions of checked rows, kept across reloads so finishLabelListLoader can re-check
     * them; positions only match if the reloaded list keeps the same name order.
     */
    private List<Integer> selectedItems = new ArrayList<>();

    /**
     * mFirstVisibleTop is the top offset, in pixels, of the row at mFirstVisiblePosition. Both are
     * passed to setSelectionFromTop after a check toggle.
     */
    private int mFirstVisiblePosition = 0;
    /**
     * Saved by the scroll listener when scrolling stops and restored after each checkbox toggle,
     * because setAdapter there resets the scroll.
     */
    private int mFirstVisibleTop = 0;

    /**
     * One listener serves every row; the touch listener calls setView before feeding the event so
     * callbacks know which row was touched.
     */
    private LabelListCellGestureDetector mGestureDetectorListener = new LabelListCellGestureDetector();
    private GestureDetector mGestureDetector = new GestureDetector(getContext(), mGestureDetectorListener);

    private SelectedPrinter mSelectedPrinter;

    /**
     * Parallel to pathList (same index, same item); kept as fields so a print can resume in
     * onActivityResult after the printer-selection screen returns.
     */
    private ArrayList<Integer> typeList;

    private ArrayList<String> pathList;

    /**
     * In PRINT mode this is the first item checked while nothing was selected; only items with the
     * same label id can then be checked.
     */
    private LabelListItem firstSelectedItem;

    private final View.OnTouchListener mOnTouchListItemListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Gray highlight while pressed; on release or cancel the row is clicked and the
            // highlight cleared, and the event is then passed on to the gesture detector.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.color.gray_192);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                view.performClick();
                view.setBackgroundResource(R.color.transparent);
            }
            // Must run before onTouchEvent so the tap and long-press callbacks act on this row's
            // position tag.
            mGestureDetectorListener.setView(view);
            return mGestureDetector.onTouchEvent(motionEvent);
        }
    };

    /**
     * Called directly from onCreateView with the parent fragment, which must implement
     * LabelSelectionListListener; otherwise the cast fails and a ClassCastException with a clearer
     * message is thrown.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        try {
            mLabelSelectionListListener = (LabelSelectionListListener) childFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    childFragment.toString() + " must implement onClickMyLabelListItemListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_label_selection, container, false);

        // getArguments() must be non-null here; "isSave" defaults to false if absent, giving
        // print-log files.
        mIsSaved = getArguments().getBoolean("isSave");
        if (getArguments().getSerializable("file") instanceof File[]) {
            mFiles = (File[]) getArguments().getSerializable("file");
        } else {
            mFiles = mIsSaved ? Storage.getSavedLbxFiles() : Storage.getPrintLogLbxFiles();
        }
        mProgressBar = view.findViewById(R.id.label_list_loading_progress_bar);
        mListView = view.findViewById(R.id.listView);
        mEmptyText = view.findViewById(R.id.empty);
        mEmptyText.setVisibility(View.GONE);

        //LabelList Tab でのgestureの検知をMyLabelFragmentに伝えるListener追加
        onAttachFragment(getParentFragment());
        // Registers for mode changes so the parent's PRINT, DELETE and NORMAL switches reach
        // modeChange.
        if (getParentFragment() instanceof MyLabelFragment) {
            ((MyLabelFragment) getParentFragment()).addSelectModeChangedListener(this);
        }

        // Set info of ListView
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //画面の操作が終了 停まった時の位置を保存
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only the idle state is recorded. For example, if row 12 is at the top with
                    // 30 px scrolled off, position 12 and top -30 are saved and later passed to
                    // setSelectionFromTop.
                    mFirstVisiblePosition = view.getFirstVisiblePosition();

                    if (view.getChildCount() > 0) {
                        View v = view.getChildAt(0);
                        mFirstVisibleTop = (v == null) ? 0 : v.getTop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // Starts the first background load; the list stays empty with the progress bar shown until
        // finishLabelListLoader runs.
        updateList();

        return view;
    }


    @Override
    public void onDestroyView() {
        // Cancels the running load and detaches this fragment as its listener so a late result
        // does not touch the views being destroyed.
        if (mListLoader != null) {
            mListLoader.cancel(true);
            mListLoader.removeListener();
        }
        super.onDestroyView();
    }

    /**
     * Shows the spinner and empties the current adapter, then starts a new load unless one is
     * already running; a call during a running load only clears the rows and relies on that load's
     * result. Files come from mFiles, sorted by getOrder.
     */
    public void updateList() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (mListLoader == null || mListLoader.getStatus() != AsyncTask.Status.RUNNING) {
            mListLoader = new LabelListLoader(getActivity(), mIsSaved);
            mListLoader.setReadLabelId(true);
            mListLoader.setListener(this);
            mListLoader.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    mFiles, getOrder(), null);
        }
    }

    /**
     * Sorting is fixed to name order, which keeps the saved positions in selectedItems lined up
     * with the rows after a reload.
     */
    private LabelListLoader.OrderBy getOrder() {
        return LabelListLoader.OrderBy.NAME;
    }

    @Override
    public void finishLabelListLoader(List<LabelListItem> labelList) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // The empty-state text shows only when the loader returned zero items.
        mEmptyText.setVisibility(labelList.size() < 1 ? View.VISIBLE : View.GONE);

        // Init
        if (mAdapter == null || MyLabelFragment.SelectModeEnum.NORMAL.equals(mSelectMode)) {
            // A new adapter is built on first load and in NORMAL mode; in PRINT or DELETE mode the
            // existing adapter is refilled in place so its checkbox display and enable state carry
            // over.
            mAdapter = new LabelListItemAdapter(getActivity(), R.layout.label_list_item, labelList, mOnTouchListItemListener);
        } else {
            mAdapter.clear();
            mAdapter.addData(labelList);
        }

        if (selectedItems.size() > 0) {
            //再読み込み時でも、選択されていたアイテムは選択状態に戻す
            for (Integer position : selectedItems) {
                // Each stored position indexes the freshly loaded list; a stored position past the
                // new list's end would throw here.
                mAdapter.getLists().get(position).setChecked(true);
            }

            //印刷の場合、「選択可能項目を視覚的にも識別できるようにする」
            if (firstSelectedItem != null && MyLabelFragment.SelectModeEnum.PRINT.equals(mSelectMode)) {
                // Greys out rows that cannot be printed together with the first selected item, as
                // in updateCheckBoxStatus.
                mAdapter.disableCheckBoxStatus(firstSelectedItem);
            }
        }

        // Update info of ListView
        mListView.setAdapter(mAdapter);

        if (mLabelSelectionListListener != null) {
            // Reports the total and checked counts so the parent can update its header and
            // buttons.
            mLabelSelectionListListener.onFileCount(mAdapter.getLists().size(), mAdapter.getSelectedCount());
        }

        // The parent must be a MyLabelFragment; its current mode is reapplied because modeChange
        // may have returned early before the adapter existed.
        MyLabelFragment parent = (MyLabelFragment) getParentFragment();
        modeChange(parent.getCurrentSelectMode());
    }

    @Override
    public void modeChange(final MyLabelFragment.SelectModeEnum mode) {
        if (mAdapter == null) {
            return;
        }

        if (MyLabelFragment.SelectModeEnum.PRINT.equals(mode) || MyLabelFragment.SelectModeEnum.DELETE.equals(mode)) {
            // チェックボックスを表示させる
            mAdapter.setDisplayCheckBox(true);

            // 印刷の場合
            if (MyLabelFragment.SelectModeEnum.PRINT.equals(mode)) {
                // 715eテンプレートのCheckBoxを非活性にさせる
                mAdapter.disable715eTemplateCheckBoxEnableStatus();
            }
        } else if (MyLabelFragment.SelectModeEnum.NORMAL.equals(mode)) {
            mAdapter.deselectAll();

            mAdapter.setDisplayCheckBox(false);
        }
        setSelectMode(mode);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the whole list: if every row is already checked, both selectedItems and the adapter
     * are cleared; otherwise every row is checked and every index from 0 to getCount()-1 is added
     * to selectedItems.
     */
    private void selectAll() {
        if (mAdapter != null) {
            if (mAdapter.isSelectAll()) {
                // Deselect all items
                clearSelectedItems();

                mAdapter.deselectAll();
            } else {
                // Select all items
                mAdapter.selectAll();
                selectedAllItems();

            }
            mAdapter.notifyDataSetChanged();
            if (mLabelSelectionListListener != null) {
                // The fragment tag lets the parent tell which list sent the new count.
                mLabelSelectionListListener.onSelectItem(mAdapter.getSelectedCount(), getTag());
            }
        }
    }

    @Override
    public void onClickSelectAll() {
        selectAll();
    }

    @Override
    public void onClickDelete() {
        // With nothing checked the button does nothing; otherwise deletion waits for the user to
        // confirm.
        if (mAdapter.getSelectedCount() > 0) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.dialog_choose_delete)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteFiles();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Deletes the files behind each checked row and counts them, returns to NORMAL mode, hides the
     * parent's delete bar and reloads the list; the listener must be set because it is called
     * without a null check.
     */
    private void deleteFiles() {
        if (mAdapter != null) {
            int count = 0;
            // Delete selected items
            for (LabelListItem item : mAdapter.getLists()) {
                if (item.isChecked()) {
                    item.deleteCorrespondentFiles();
                    ++count;
                }
            }

            setSelectMode(MyLabelFragment.SelectModeEnum.NORMAL);
            ((MyLabelFragment) getParentFragment()).hideDeleteLayout();
            updateList();
            mLabelSelectionListListener.onItemDeleted(count);
        }
    }

    @Override
    public void onClickExport() {
        // Export goes ahead only if an installed app can handle the export intent; otherwise the
        // user is offered a page to install one.
        if (ExternalActivityType.Export.existProcessableActivity(getActivity().getPackageManager())) {
            showImportConfirmDialog();
        } else {
            showPromoteInstallDialog();
        }
    }

    private void showPromoteInstallDialog() {
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setMessage(R.string.message_nessecity_install_dp2)
                .setPositiveButton(R.string.view_in_google_play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startGooglePlayActivity();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    private void startGooglePlayActivity() {
        // In a China locale a web download page opens; elsewhere the store app link is tried
        // first, and if starting it throws, for example because no app handles the market scheme,
        // the store's web page opens instead.
        if (LocaleUtilKt.isChina(Locale.getDefault())) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.labelapp-download.example/minisite/label/wiresoftware/dp2/index.html")));
        } else {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.obvovan.ptouch.designandprint2")));
            } catch (Exception e) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.obvovan.ptouch.designandprint2")));
            }
        }
    }

    private void showImportConfirmDialog() {
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(R.string.message_export_labels)
                .setMessage(R.string.export_labels_description)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDP2ImportActivity();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /**
     * Shares every saved label, not just the checked ones, newest first, as content URIs from this
     * app's FileProvider authority with read permission granted to the receiver.
     */
    private void startDP2ImportActivity() {
        ArrayList<Uri> uriList = new ArrayList<>();
        File[] files = Storage.getSavedLbxFiles();
        Storage.sortByLastModifyDesc(files);
        for (File file : files) {
            uriList.add(FileProvider.getUriForFile(getContext(), "com.obvovan.ptouch.designandprint.provider", file));
        }

        Intent intent = ExternalActivityType.Export.createIntent();
        // Replaces whatever action createIntent set, so several streams can be sent at once.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        startActivity(intent);
        Toast.makeText(getContext(), R.string.message_open_dp2, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickPrint() {
        // Ignores rapid repeated taps so only one print flow starts.
        if (BrPrintLabelApp.isMultipleClicked()) {
            return;
        }

        // Printing needs PRINT mode and at least one checked row; pathList and typeList are
        // rebuilt in list order with matching indexes.
        if (MyLabelFragment.SelectModeEnum.PRINT.equals(mSelectMode) && mAdapter.getSelectedCount() > 0) {
            boolean isNotFit = false;

            pathList = new ArrayList<>();
            typeList = new ArrayList<>();

            // Collect selected items
            for (LabelListItem item : mAdapter.getLists()) {
                if (item.isChecked()) {
                    pathList.add(item.getLbxFilePath());
                    typeList.add(getLabelTypeId(item.getLbxFilePath()));
                }
            }
            // Stops at the first file whose objects fall outside the printable area; files that
            // fail to open are skipped and count as fitting.
            for (String filePath : pathList) {
                LBXFileWrapper lbxWrapper = getLBXWrapper(filePath);
                if (lbxWrapper == null)
                    continue;
                isNotFit = EditLabel.isObjectOutOfPrintRect(lbxWrapper);
                if (isNotFit) {
                    break;
                }
            }
            if (isNotFit) {
                // The later setCancelable(false) overrides the earlier true, so the dialog closes
                // only through OK, which prints anyway, or Cancel, which drops the print.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(true)
                        .setMessage(R.string.message_obj_not_fit)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                startPrinter(typeList, pathList);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {}
                        })
                        .setCancelable(false)
                        .create().show();
            } else {
                startPrinter(typeList, pathList);
            }
        }
    }

    /**
     * Refreshes connection info before checking; if the printer is not connected or Bluetooth is
     * off, the printer-selection screen opens and the print resumes in onActivityResult, otherwise
     * a multi-print PrintFragment is added over the selection layout.
     */
    private void startPrinter(ArrayList<Integer> typeList, ArrayList<String> pathList) {
        mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
        PrinterController.updateConnectionInfo(getContext().getApplicationContext());
        if (!mSelectedPrinter.isConnected() || !PrinterController.isEnabledBluetooth()) {
            startActivityForResult(new Intent(getActivity(), PrinterSelectActivity.class),
                    PRINTER_SELECT_BEFORE_PRINT);
        } else {
            PrintFragment printFragment =
                    PrintFragment.newInstance(typeList, pathList);
            printFragment.setMultiplePrint(true);
            // The target fragment and request code let the PrintFragment report back through
            // onActivityResult once printing is confirmed.
            printFragment.setTargetFragment(this, CONFIRM_PRINT);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.label_selection_layout, printFragment);
            // Allows the commit even after the state has been saved, since this may run from a
            // dialog or activity-result callback.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // After the selection screen only the connection is checked here; startPrinter checks
            // Bluetooth again and reopens the selection screen if it is still off.
            case PRINTER_SELECT_BEFORE_PRINT:
                PrinterController.updateConnectionInfo(getContext().getApplicationContext());
                mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
                if (mSelectedPrinter.isConnected()) {
                    startPrinter(typeList, pathList);
                }
                break;
            // After a print the fragment leaves PRINT mode, hides the parent's print bar and
            // reloads, which rebuilds the adapter because the mode is now NORMAL.
            case CONFIRM_PRINT:
                setSelectMode(MyLabelFragment.SelectModeEnum.NORMAL);
                ((MyLabelFragment) getParentFragment()).hidePrintLayout();
                updateList();
                break;
        }
    }

    /**
     * Resets the saved scroll position so the next checkbox toggle scrolls the list to the top.
     */
    public void clearListViewScrollPostion() {
        mFirstVisibleTop = 0;
        mFirstVisiblePosition = 0;
    }

    public void clearCheckboxStatus() {
        if (mAdapter != null) {
            // Re-enables every checkbox, undoing the greying applied in PRINT mode.
            mAdapter.resetCheckBoxEnableStatus();
        }
    }

    public void clearSelectedItems() {
        if (selectedItems != null && selectedItems.size() > 0) {
            selectedItems.clear();
        }
    }

    /**
     * Adds every current adapter index to selectedItems; used by selectAll after the adapter has
     * checked all rows.
     */
    public void selectedAllItems() {
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                selectedItems.add(i);
            }
        }
    }

    /**
     * Implemented by the parent fragment, as the cast in onAttachFragment requires.
     */
    interface LabelSelectionListListener {
        void onClickMyLabelListItem(String path);

        void onFileCount(int fileCount, int selectedCount);

        void onSelectItem(int selectedCount, String tag);

        void onItemDeleted(int selectedCount);
    }

    private void setSelectMode(MyLabelFragment.SelectModeEnum mode) {
        mSelectMode = mode;
    }

    /**
     * mPosition is the Integer row index stored in the touched view's tag; both are replaced on
     * every touch through setView.
     */
    private class LabelListCellGestureDetector extends GestureDetector.SimpleOnGestureListener {

        private View mTouchedView;
        private Integer mPosition;

        public void setView(View view) {
            mTouchedView = view;
            mPosition = (Integer) mTouchedView.getTag(R.string.MyLabelListIndexKey);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long press and tap-up toggle the checkbox only outside NORMAL mode; in NORMAL mode
            // opening the editor waits for a confirmed single tap or a double tap, so a double tap
            // does not also count as a single tap.
            if (!MyLabelFragment.SelectModeEnum.NORMAL.equals(mSelectMode)) {
                updateCheckBoxStatus();
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!MyLabelFragment.SelectModeEnum.NORMAL.equals(mSelectMode)) {
                updateCheckBoxStatus();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mTouchedView == null)
                return super.onSingleTapConfirmed(e);

            if (MyLabelFragment.SelectModeEnum.NORMAL.equals(mSelectMode)) {
                moveToEdit(mTouchedView);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (mTouchedView == null)
                return super.onDoubleTap(e);

            // The double-tap event fires for down, move and up; acting only on ACTION_UP opens the
            // editor once per double tap.
            if (e.getAction() == MotionEvent.ACTION_UP &&
                    MyLabelFragment.SelectModeEnum.NORMAL.equals(mSelectMode)) {
                moveToEdit(mTouchedView);
            }
            return super.onDoubleTapEvent(e);
        }

        /**
         * Opens the editor only if the file exists. A name ending in "_.lbx" is first renamed by
         * removing its last five characters and appending ".lbx", so "/a/b_.lbx" becomes
         * "/a/b.lbx"; if the rename fails it is only logged and the new path is still passed on.
         */
        private void moveToEdit(View view) {
            int position = (int) view.getTag(R.string.MyLabelListIndexKey);
            LabelListItem labelListItem = (LabelListItem) mListView.getAdapter().getItem(position);
            String newLbxFilePath = labelListItem.mLbxFilePath;
            File newLbxFile = new File(newLbxFilePath);
            // Editing画面に入るには選択ファイルが存在するかチェックが必要
            if(newLbxFile.exists()){
                //末尾が_のLBXは_を除いた名前にリネームする
                if (newLbxFilePath.endsWith("_.lbx")) {
                    File oldLbxFile = new File(newLbxFilePath);
                    newLbxFilePath = newLbxFilePath.substring(
                            0, newLbxFilePath.length() - 5)
                            + ".lbx";
                    File renameFile = new File(newLbxFilePath);
                    boolean isSuccess = oldLbxFile.renameTo(renameFile);
                    if (!isSuccess) {
                        Log.e("moveToEdit", "LBX File rename failed");
                    }
                }
                mLabelSelectionListListener.onClickMyLabelListItem(newLbxFilePath);
            }
        }

        /**
         * In PRINT mode, unconnected 715e templates cannot be toggled, and the first item checked
         * when nothing is selected sets the label id. For example, with label id A first, a tap on
         * a row with label id B returns without change. When the last check is removed, every
         * checkbox is enabled again, with 715e rows disabled again in PRINT mode.
         */
        private void updateCheckBoxStatus() {
            if (mAdapter != null) {
                LabelListItem tappedItem = mAdapter.getLists().get(mPosition);
                if (MyLabelFragment.SelectModeEnum.PRINT.equals(mSelectMode)){
                    // 非接続時の715eTemplateはCheckboxを非活性にさせる
                    if(Template715eManager.is715eTemplateAndNeverConnected715e(tappedItem.getLbxFilePath(), getContext())){
                        return;
                    }
                    if(mAdapter.getSelectedCount() == 0){
                        firstSelectedItem = tappedItem;

                        //印刷の場合、「選択可能項目を視覚的にも識別できるようにする」
                        mAdapter.disableCheckBoxStatus(firstSelectedItem);
                    }
                    if(!firstSelectedItem.getLabelId().equals(tappedItem.getLabelId())){
                        return;
                    }
                }

                // firstSelectedItem is set whenever nothing was selected before the tap, so it is
                // non-null on the comparison above once PRINT mode reaches it.
                tappedItem.setChecked(!tappedItem.isChecked());

                if (mAdapter.getSelectedCount() == 0) {
                    mAdapter.resetCheckBoxEnableStatus();
                    if (MyLabelFragment.SelectModeEnum.PRINT.equals(mSelectMode)){
                        //印刷の場合、「選択可能項目を視覚的にも識別できるようにする」
                        mAdapter.disable715eTemplateCheckBoxEnableStatus();
                    }
                }

                // Update info of ListView
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // setAdapter above scrolls back to the top, so the position saved by the scroll
                // listener is restored here.
                mListView.setSelectionFromTop(mFirstVisiblePosition, mFirstVisibleTop);
                if (tappedItem.isChecked()) {
                    selectedItems.add(mPosition);
                } else {
                    // mPosition is an Integer, so this removes that value from the list rather
                    // than the element at that index.
                    selectedItems.remove(mPosition);
                }

                // Reports the new checked count after every toggle, tagged with this fragment's
                // tag.
                if (mLabelSelectionListListener != null) {
                    mLabelSelectionListListener.onSelectItem(mAdapter.getSelectedCount(), getTag());
                }
            }
        }
    }

    /**
     * Uses the name of the file's parent directory: "/x/template_a/l.lbx" splits into [...,
     * "template_a", "l.lbx"], so "template_a" gives Template. Any other name, or a path with fewer
     * than two segments, gives SimpleLabel. The enum ordinal is what is sent to the print screen.
     */
    private int getLabelTypeId(String lbxFilePath) {
        String[] spts = lbxFilePath.split("/");
        if(spts.length < 2){
            return Util.Type.SimpleLabel.ordinal();
        }

        String pathLabel = spts[spts.length - 2];
        if(pathLabel.startsWith("template")){
            return Util.Type.Template.ordinal();
        }else{
            return Util.Type.SimpleLabel.ordinal();
        }
    }

    /**
     * Chooses the label type from the parent directory name, as getLabelTypeId does, and opens the
     * file with a copy of the current display metrics; it returns null when the file cannot be
     * opened, which onClickPrint skips.
     */
    private LBXFileWrapper getLBXWrapper(String lbxFilePath){
        String[] spts = lbxFilePath.split("/");

        LBXFileWrapper.LabelType labelType;

        String pathLabel = spts[spts.length - 2];
        if(pathLabel.startsWith("template")){
            labelType = LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE;
        }else{
            labelType = LBXFileWrapper.LabelType.LABELTYPE_SIMPLE;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(getResources().getDisplayMetrics());
        LBXFileWrapper lbxWrapper = new LBXFileWrapper( metrics, labelType);
        if(!lbxWrapper.open(lbxFilePath)){
            return null;
        }
        return lbxWrapper;
    }
}
