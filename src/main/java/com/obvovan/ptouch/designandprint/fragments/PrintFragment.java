/*
 * Runs one print job for one or more label files: it asks the user to confirm, then checks the
 * printer's connection, firmware and loaded media on one background task, and then prints each
 * file in turn on a second task. Each dialog reports back through onActivityResult with one of the
 * request codes below, and the result code decides whether positive, negative or custom handling
 * runs. Both tasks and the dialog handlers share mSelectedPrinter, which is reloaded from storage
 * before each task and saved back after changes. The finishing paths close the connection and
 * dialogs, notify the host activity and remove this fragment.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.FirmInfo;
import com.obvovan.ptouch.designandprint.entities.InkColorData;
import com.obvovan.ptouch.designandprint.entities.LabelColorData;
import com.obvovan.ptouch.designandprint.entities.LabelType;
import com.obvovan.ptouch.designandprint.entities.PrinterCommunicationNotification;
import com.obvovan.ptouch.designandprint.entities.PrinterCommunicationNotificationSaveLabel;
import com.obvovan.ptouch.designandprint.logics.CheckMediaErrorChecker;
import com.obvovan.ptouch.designandprint.logics.ColorLogRepository;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.LabelManager;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.network.FirmUpdater;
import com.obvovan.ptouch.escloud.EsCloudConnection;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PrintFragment extends Fragment {

    private static final String FILEPATH_KEY = "FILEPATH_KEY";
    private static final String UTIL_TYPE_KEY = "UTIL_TYPE_KEY";

    /**
     * Request codes given to each dialog through setTargetFragment and matched in
     * notifyPositiveEvent and notifyCustomEvent; ERROR has no case of its own and falls to the
     * default branches.
     */
    private static final int CONFIRM_PRINT = 1;
    private static final int DIFFERENCE_WIDTH = 2;
    private static final int DIFFERENCE_COLOR = 3;
    private static final int ERROR = 4;
    private static final int COLOR_NOT_RECOGNIZED = 5;
    private static final int CONFIRM_UPDATE = 6;
    private static final int DIFFERENCE_LENGTH = 7;

    /**
     * Wrapper that is actually printed, rebuilt for each label by createLBXFileWrapper with the
     * printer's preferences applied.
     */
    private LBXFileWrapper mLbx;
    private final PrinterController mPrinterController;
    private SelectedPrinter mSelectedPrinter;
    private PrinterCommunicationNotification mListener;
    private PrinterCommunicationNotificationSaveLabel mPrinterListener;
    private PrinterControllerDialogFragment mDialogFragment;
    private ErrorDialogFragment mErrorDialog;
    private DifferenceWidthDialogFragment mDifferenceWidthDialog;
    private DifferenceLengthDialogFragment mDifferenceLengthDialog;
    private DifferenceColorDialogFragment mDifferenceColorDialog;
    private ArrayList<Integer> typeIDList;
    private ArrayList<String> lbxFilePathList;
    private LBXFileWrapper.LabelType mLabelType;
    /**
     * Separate wrapper opened by saveSelectedPrinter after a label prints and handed to the host;
     * it is reassigned for every label.
     */
    private LBXFileWrapper mLbxw;
    private LabelType mPaperType;
    /**
     * Set only through setMultiplePrint and not stored in the arguments, so it must be set before
     * onCreateView shows the confirm dialog, and a recreated fragment starts with false.
     */
    private boolean isMultiplePrint = false;
    /**
     * For templates holds display name, content id and version; for simple labels holds
     * "simplelabel", null, null.
     */
    private String[] data = new String[3];
    private Locale currentLocale;


    public PrintFragment() {
        mPrinterController = new PrinterController(null);
    }

    public static PrintFragment newInstance(ArrayList<Integer> typeIDs, ArrayList<String> lbxFilePathList){
        final PrintFragment fragment = new PrintFragment();
        final Bundle args = new Bundle();
        args.putSerializable(UTIL_TYPE_KEY, typeIDs);
        args.putSerializable(FILEPATH_KEY, lbxFilePathList);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMultiplePrint(boolean isChecked){
        isMultiplePrint = isChecked;
    }

    /**
     * Builds mLbx for the label at index i of the argument lists and returns false on any unusable
     * input. The type id indexes Util.Type.values(), so -1 is rejected first; an empty path, a
     * detached fragment or a failed open also give false.
     */
    private boolean createLBXFileWrapper(SelectedPrinter printer, int i) {
        if (getArguments() == null) {
            return false;
        }
        final int typeID = typeIDList.get(i);
        if(typeID == -1){
            return false;
        }
        final String fileName = lbxFilePathList.get(i);
        if ("".equals(fileName)) {
            return false;
        }
        if (getActivity() == null) {
            return false;
        }

        final DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(getResources().getDisplayMetrics());
        // Only SimpleLabel opens as a simple label; every other type is opened as a template.
        if(Util.Type.values()[typeID] == Util.Type.SimpleLabel){
            mLbx = new LBXFileWrapper(dm, LBXFileWrapper.LabelType.LABELTYPE_SIMPLE);
        } else{
            mLbx = new LBXFileWrapper(dm, LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE);
        }

        // 中身を書き込む
        if (!mLbx.open(fileName)) {
            return false;
        }
        mLbx.setFontPath(Storage.FONTPATH);
        mLbx.setFramePath(Storage.FRAMEPATH);

        // Preferences are applied after open so they act on the loaded label; a label with date or
        // time objects is then formatted with the English locale, whatever the device locale is.
        LabelManager.setPreferencesByLabel(mLbx, printer);
        if (mLbx.hasDatetimeObject()) {
            mLbx.setDateTimeFormatLocale(Locale.ENGLISH);
        }

        return true;
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof PrinterCommunicationNotification) {
            mListener = (PrinterCommunicationNotification) activity;
            mPrinterListener = (PrinterCommunicationNotificationSaveLabel)activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement PrinterCommunicationNotification");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_base, container, false);

        // The locale is kept so onConfigurationChanged can tell a language change apart from other
        // configuration changes.
        currentLocale = getResources().getConfiguration().locale;
        mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");

        typeIDList = getArguments().getIntegerArrayList(UTIL_TYPE_KEY);
        lbxFilePathList = getArguments().getStringArrayList(FILEPATH_KEY);

        // The whole flow starts here: the confirm dialog's result arrives as CONFIRM_PRINT.
        showPrintConfirmView();


        return rootView;
    }

    private void showCheckMediaProgressDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        mDialogFragment = PrinterControllerDialogFragment
                .newInstance(getActivity().getString(R.string.searching));
        mDialogFragment.show(fragmentManager, "PRINTER_CONTROLLER_DIALOG");
    }

    /**
     * After a media check the "searching" dialog is still open, because notifyCheckMediaSuccess
     * does not close it, so only its text is switched; a new dialog is made only when none exists.
     */
    private void showPrintProgressDialog() {
        if (mDialogFragment == null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                return;
            }
            mDialogFragment = PrinterControllerDialogFragment
                    .newInstance(getActivity().getString(R.string.printing));
            mDialogFragment.show(fragmentManager, "PRINTER_CONTROLLER_DIALOG");
        } else {
            mDialogFragment.setMessage(getActivity().getString(R.string.printing));
        }
    }

    /**
     * Each dialog reference is cleared after dismissal so a later call does not dismiss it twice;
     * the length dialog is not handled here.
     */
    private void closeDialog() {
        if (mDialogFragment != null) {
            mDialogFragment.getDialog().dismiss();
            mDialogFragment = null;
        }
        if (mDifferenceWidthDialog != null) {
            mDifferenceWidthDialog.getDialog().dismiss();
            mDifferenceWidthDialog = null;
        }
        if (mDifferenceColorDialog != null) {
            mDifferenceColorDialog.getDialog().dismiss();
            mDifferenceColorDialog = null;
        }
        if (mErrorDialog != null) {
            mErrorDialog.getDialog().dismiss();
            mErrorDialog = null;
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go through even when this runs from onPostExecute
     * after the activity has saved its state. The target fragment, if any, receives RESULT_OK with
     * the target request code.
     */
    private void finishSuccess() {
        closeConnection();
        closeDialog();
        mListener.notifyPrinterCommunicationSuccess();
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Also used for user cancels, with ERROR_NONE, so the listener receives ERROR_NONE for a
     * cancelled job.
     */
    private void finishError(Error error) {
        closeConnection();
        closeDialog();
        mListener.notifyPrinterCommunicationError(error);

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private void closeConnection() {
        mPrinterController.endPrint();
    }

    private void startCheckMedia() {
        final MediaCheckTask checkTask = new MediaCheckTask();
        // THREAD_POOL_EXECUTOR runs the task off the default serial executor, so it is not queued
        // behind other serial AsyncTasks.
        checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getPath());
    }

    private void startPrint() {
        final PrintTask printTask = new PrintTask();
        printTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getPath());
    }

    /**
     * Copies the path list into an array in list order; both tasks receive all paths, not only the
     * first.
     */
    private String[] getPath(){
        String[] pathList = new String[lbxFilePathList.size()];
        lbxFilePathList.toArray(pathList);
        return pathList;
    }

    private void soundFinishAlarm() {
        final ToneGenerator toneGenerator = new ToneGenerator(
                AudioManager.STREAM_SYSTEM,
                ToneGenerator.MAX_VOLUME);
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    /**
     * The stored printer's copy count is forced back to 1 each time the confirm dialog is shown,
     * including re-shows after a locale change.
     */
    private void resetCopiesToDefault(){
        SelectedPrinter printer = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
        printer.setNumberOfCopies(1);
        PrinterController.saveSelectedPrinter(getContext(), printer, "SELECT PRINTER");
    }

    private void showPrintConfirmView(){
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        resetCopiesToDefault();
        PrintConfirmDialogFragment confirmDialog = PrintConfirmDialogFragment.newInstance(isMultiplePrint, getRepeatFilePath());
        confirmDialog.setTargetFragment(PrintFragment.this, CONFIRM_PRINT);
        confirmDialog.show(fragmentManager, "PrintConfirmDialogFragment");
    }

    /**
     * A repeat path is offered only for a single file; for example three paths give "" and one
     * path gives that path. An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private String getRepeatFilePath(){
        if(lbxFilePathList.size() > 1)
            return "";
        else
            return lbxFilePathList.get(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag("PrintConfirmDialogFragment");

        if (fragment != null) {
            if (!fragment.isRemoving()) {
                if (!newConfig.locale.equals(currentLocale)) {
                    currentLocale = newConfig.locale;
                    ((PrintConfirmDialogFragment) fragment).dismissAllowingStateLoss();
                    showPrintConfirmView();
                }
            }
        }
    }

    private void showFirmUpdateConfirmView() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FirmUpdateConfirmDialogFragment confirmDialog =
                FirmUpdateConfirmDialogFragment.newInstance();
        confirmDialog.setTargetFragment(PrintFragment.this, CONFIRM_UPDATE);
        // Added through a transaction with commitAllowingStateLoss, like the other result dialogs,
        // since these are shown from onPostExecute and may run after state is saved.
        fragmentManager.beginTransaction().add(confirmDialog, "FIRM_UPDATE_CONFIRM_DIALOG").commitAllowingStateLoss();
    }

    private void showDifferenceWidthView() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        mDifferenceWidthDialog =
                new DifferenceWidthDialogFragment.Builder().build();
        mDifferenceWidthDialog.setMultiplePrint(isMultiplePrint);
        mDifferenceWidthDialog.setTargetFragment(PrintFragment.this, DIFFERENCE_WIDTH);
        fragmentManager.beginTransaction().add(mDifferenceWidthDialog, "DifferenceWidthDialogFragment").commitAllowingStateLoss();
    }

    private void showDifferenceLengthView() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        mDifferenceLengthDialog =
                new DifferenceLengthDialogFragment.Builder().build();
        mDifferenceLengthDialog.setTargetFragment(PrintFragment.this, DIFFERENCE_LENGTH);
        fragmentManager.beginTransaction().add(mDifferenceLengthDialog, "DifferenceLengthDialogFragment").commitAllowingStateLoss();
    }

    private void showDifferenceColorView(Error error) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        DifferenceColorDialogFragment.Builder builder = new DifferenceColorDialogFragment.Builder();
        int requestCode;
        // The request code chosen here decides how the dialog's answer is handled:
        // COLOR_NOT_RECOGNIZED routes a custom answer to a further error dialog, while
        // DIFFERENCE_COLOR finishes with ERROR_WRONG_COLOR. Errors other than these two also get
        // DIFFERENCE_COLOR.
        switch (error) {
            case ERROR_COLOR_NOT_RECOGNIZED:
                requestCode = COLOR_NOT_RECOGNIZED;
                break;
            case ERROR_WRONG_COLOR:
            default:
                requestCode = DIFFERENCE_COLOR;
                break;
        }
        mDifferenceColorDialog = builder.build();
        mDifferenceColorDialog.setMultiplePrint(isMultiplePrint);
        mDifferenceColorDialog.setTargetFragment(PrintFragment.this, requestCode);
        fragmentManager.beginTransaction().add(mDifferenceColorDialog, "DifferenceColorDialogFragment").commitAllowingStateLoss();
    }

    private void showErrorView(Error error) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        mErrorDialog =
                ErrorDialogFragment.newInstance(
                        getActivity().getString(error.getMessageID()));
        mErrorDialog.setTargetFragment(PrintFragment.this, ERROR);
        fragmentManager.beginTransaction().add(mErrorDialog, "ERROR_DIALOG").commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            notifyPositiveEvent(requestCode);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            notifyNegativeEvent();
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            notifyCustomEvent(requestCode);
        }
    }

    private void notifyPositiveEvent(int requestCode) {

        switch (requestCode) {
            // Accepting the update still ends this job with the firmware error, leaving the update
            // itself to the listener.
            case CONFIRM_UPDATE:
                finishError(Error.ERROR_DIFFERENCE_FIRM_VER);
                break;
            case CONFIRM_PRINT:
                closeDialog();
                startCheckMedia();
                break;
            case DIFFERENCE_WIDTH:
                // The in-memory printer is saved before finishing so the stored settings match the
                // ones this job used.
                PrinterController.saveSelectedPrinter(
                        getActivity(),
                        mSelectedPrinter,
                        "SELECT PRINTER");
                finishError(Error.ERROR_WRONG_WIDTH);
                break;
            case DIFFERENCE_LENGTH:
                PrinterController.saveSelectedPrinter(
                        getActivity(),
                        mSelectedPrinter,
                        "SELECT PRINTER");
                finishError(Error.ERROR_WRONG_LENGTH);
                break;
            case DIFFERENCE_COLOR:
                // 無視して印刷続行
                closeDialog();
                startPrint();
                break;
            case COLOR_NOT_RECOGNIZED:
                // 無視して印刷続行
                closeDialog();
                startPrint();
                break;
            // Covers ERROR, the answer of a plain error dialog, which ends the job without an
            // error for the listener.
            default:
                finishError(Error.ERROR_NONE);
                break;
        }
    }

    private void notifyNegativeEvent() {
        closeDialog();
        finishError(Error.ERROR_NONE);
    }

    /**
     * The color dialogs may change the stored printer; its isGettingColor value is copied into
     * mSelectedPrinter first so that saving mSelectedPrinter keeps that stored value instead of
     * overwriting it.
     */
    private void notifyCustomEvent(int requestCode) {
        final SelectedPrinter printer;
        switch (requestCode) {
            case DIFFERENCE_COLOR:
                printer = PrinterController.getSelectedPrinter(getActivity(), "SELECT PRINTER");
                mSelectedPrinter.setGettingColor(printer.isGettingColor());
                PrinterController.saveSelectedPrinter(getActivity(), mSelectedPrinter, "SELECT PRINTER");
                finishError(Error.ERROR_WRONG_COLOR);
                break;
            case COLOR_NOT_RECOGNIZED:
                printer = PrinterController.getSelectedPrinter(getActivity(), "SELECT PRINTER");
                mSelectedPrinter.setGettingColor(printer.isGettingColor());
                PrinterController.saveSelectedPrinter(getActivity(), mSelectedPrinter, "SELECT PRINTER");
                closeDialog();
                // Instead of finishing, an error dialog is shown; its answer comes back with ERROR
                // and ends the job.
                showErrorView(Error.ERROR_COLOR_NOT_RECOGNIZED);
                break;
            default:
                finishError(Error.ERROR_NONE);
                break;
        }
    }

    private void notifyCheckMediaSuccess() {
        startPrint();
    }

    private void notifyPrintSuccess() {
        soundFinishAlarm();
        finishSuccess();
    }

    /**
     * For color errors the connection is left open because the dialog's positive answer goes
     * straight to startPrint; every other branch closes it before asking the user.
     */
    private void notifyCheckMediaError(Error e) {
        closeDialog();
        if (e == Error.ERROR_WRONG_COLOR
                || e == Error.ERROR_COLOR_NOT_RECOGNIZED) {
            showDifferenceColorView(e);
        } else if (e == Error.ERROR_WRONG_WIDTH) {
            closeConnection();
            showDifferenceWidthView();
        }
        else if (e == Error.ERROR_WRONG_LENGTH) {
            closeConnection();
            showDifferenceLengthView();
        }
        else if (e == Error.ERROR_DIFFERENCE_FIRM_VER) {
            closeConnection();
            showFirmUpdateConfirmView();
        }
        else {
            closeConnection();
            showErrorView(e);
        }
    }

    /**
     * Only a width mismatch gets its own dialog here; length, color and other print errors use the
     * generic error dialog.
     */
    private void notifyPrintError(Error e) {
        closeConnection();
        closeDialog();
        if (e == Error.ERROR_WRONG_WIDTH) {
            showDifferenceWidthView();
        } else {
            showErrorView(e);
        }
    }
    /**
     * Delegates to FirmUpdateFragment and returns its Error; MediaCheckTask treats anything but
     * ERROR_SAME_VER as a reason to stop.
     */
    public Error checkFirmVerBeforePrinting(PrinterController printerController, SelectedPrinter selectedPrinter) {
        FirmUpdateFragment firmUpdateFragment = new FirmUpdateFragment();
        return firmUpdateFragment.getFirmInfoList(getContext(), printerController, selectedPrinter);
    }
    private class PrintTask extends AsyncTask<String, Void, com.obvovan.ptouch.designandprint.entities.Error> {
        @Override
        protected void onPreExecute() {
            // The printer is reloaded because dialogs may have saved changes since the media
            // check.
            mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
            showPrintProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected com.obvovan.ptouch.designandprint.entities.Error doInBackground(String... pathList) {
            // End cut and margin are backed up because each label overwrites them, and the stored
            // printer must end up with the user's own values.
            boolean isEndCutBackup = mSelectedPrinter.isEndCut();
            SelectedPrinter.LabelMargin labelMarginBackUp = mSelectedPrinter.getLabelMargin();

            int i;
            int printedCount = 0;
            for (String path : pathList){
                // The array index is recovered by searching the list, so a path listed twice maps
                // to the first index both times.
                i = lbxFilePathList.indexOf(path);

                if (!createLBXFileWrapper(mSelectedPrinter, i)) {
                    return Error.ERROR_UNKNOWN;
                }

                // Only the last label keeps the user's end-cut setting; earlier labels print with
                // end cut off. A path equal to the last one also keeps the setting, wherever it
                // sits in the array.
                if(path.equals(pathList[pathList.length - 1])) {
                    mSelectedPrinter.setEndCut(isEndCutBackup);
                }else{
                    mSelectedPrinter.setEndCut(false);
                }

                // The margin comes from each label file's own margin, converted to the nearest
                // LabelMargin value.
                mSelectedPrinter.setLabelMargin(SelectedPrinter.LabelMargin.getLabelMargin(mLbx.getMarginPt()));

                com.obvovan.ptouch.designandprint.entities.Error result = mPrinterController.print(
                        getActivity(), mLbx, path, mSelectedPrinter);

                // A width mismatch is checked again by reading the label width; if that read
                // itself fails, its error replaces the width error.
                if (Error.ERROR_WRONG_WIDTH == result) {
                    Error labelWidthError = mPrinterController.getLabelWidth(mSelectedPrinter);
                    if (labelWidthError != Error.ERROR_NONE) {
                        result = labelWidthError;
                    }
                }
                //CHECK PRINT ERROR
                if( result != com.obvovan.ptouch.designandprint.entities.Error.ERROR_NONE){
                    // On failure the backed-up settings are restored and saved before returning,
                    // so later labels in the array are not printed.
                    mSelectedPrinter.setEndCut(isEndCutBackup);
                    mSelectedPrinter.setLabelMargin(labelMarginBackUp);
                    PrinterController.saveSelectedPrinter(getContext(), mSelectedPrinter, "SELECT PRINTER");
                    return result;
                }else{
                    saveSelectedPrinter(null, path);
                    // The last-label flag compares the loop position with the number of paths.
                    // The host keeps the print on the main thread, with this
                    // label's values.
                    final LBXFileWrapper lbxw = mLbxw;
                    // The fields read here are overwritten by the next label's saveSelectedPrinter
                    // call, so they are copied into finals, and the data array is cloned, before
                    // the UI-thread runnable reads them.
                    final String labelType = mLabelType.getString();
                    final String[] labelData = data.clone();
                    final int paperType = mPaperType.getValue();
                    final boolean isLast = ++printedCount == pathList.length;
                    final String printedPath = path;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPrinterListener.notifyPrinterSuccess(lbxw, labelType, labelData, paperType,
                                    isLast, printedPath);
                        }
                    });
                    //Save For Each Label
                    PrinterController.saveSelectedPrinter(getContext(), mSelectedPrinter, "SELECT PRINTER");
                    // The connection is ended after each label, so the next label's print call
                    // runs after this label's connection has been ended.
                    mPrinterController.endPrint();

                }
            }
            // End cut needs no restore here because the last label already set it back to the
            // backup.
            mSelectedPrinter.setLabelMargin(labelMarginBackUp);
            PrinterController.saveSelectedPrinter(getContext(), mSelectedPrinter, "SELECT PRINTER");
            return Error.ERROR_NONE;
        }

        @Override
        protected void onPostExecute(com.obvovan.ptouch.designandprint.entities.Error error) {
            if (error == Error.ERROR_NONE){
                notifyPrintSuccess();
            }else {
                notifyPrintError(error);
            }
            super.onPostExecute(error);
        }
    }

    private class MediaCheckTask extends AsyncTask<String, Void, com.obvovan.ptouch.designandprint.entities.Error> {
        @Override
        protected void onPreExecute() {
            mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
            showCheckMediaProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected com.obvovan.ptouch.designandprint.entities.Error doInBackground(String... path) {
            // A failed connection ends the check before firmware or media are read.
            if (!mPrinterController.startPrint(mSelectedPrinter)) {
                return com.obvovan.ptouch.designandprint.entities.Error.ERROR_COMMUNICATION;
            }
            // Firmware is compared only when the updater is not busy and firmware info exists for
            // this model; for example ERROR_DIFFERENCE_FIRM_VER returned here leads to the update
            // confirm dialog.
            if (FirmUpdater.getProcessStatus() == AsyncTask.Status.FINISHED) {
                FirmUpdater firmUpdater = new FirmUpdater(getContext());
                ConcurrentHashMap<String, FirmInfo> firmInfoMap = firmUpdater.getFirmInfoMap(mSelectedPrinter.getModelNameForFirm());
                if (firmInfoMap != null && !firmInfoMap.isEmpty()) {
                    Error error = checkFirmVerBeforePrinting(mPrinterController, mSelectedPrinter);
                    if (error != Error.ERROR_SAME_VER) {
                        return error;
                    }
                }
            }
            // The label type is read before checkMedia and, when color reading is off, written
            // back afterwards from that earlier value.
            SelectedPrinter.OriginalLabelType originalLabelType = mSelectedPrinter.getOriginalLabelType();
            com.obvovan.ptouch.designandprint.entities.Error e = mPrinterController.checkMedia(mSelectedPrinter);

            // True when the printer supports high resolution or when isResolution is false.
            boolean isHighResolution = mSelectedPrinter.isSupportHighResolution() || !mSelectedPrinter.isResolution();
            if (!mSelectedPrinter.isGettingColor()) {
                mSelectedPrinter.setOriginalLabelType(originalLabelType.getLabelType());
            }

            // No media installed is treated as success and skips the remaining checks, so printing
            // starts anyway.
            if (Error.ERROR_MEDIA_UNINSTALLED == e) {
                return Error.ERROR_NONE;
            }


            final DisplayMetrics dm = new DisplayMetrics();
            dm.setTo(getResources().getDisplayMetrics());
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

            CheckMediaErrorChecker checker = new CheckMediaErrorChecker(dm, new ColorLogRepository(sp), new CheckMediaErrorChecker.ValidationDataCreator(dm, isMultiplePrint));
            // The checker sees the raw media result, resolution, printer, earlier label type and
            // all paths, and returns the final error, ERROR_NONE when the print may go ahead.
            e = checker.check(e, isHighResolution, mSelectedPrinter, originalLabelType, path);
            return e;
        }

        @Override
        protected void onPostExecute(com.obvovan.ptouch.designandprint.entities.Error error) {
            if (error == Error.ERROR_NONE){
                notifyCheckMediaSuccess();
            }else {
                notifyCheckMediaError(error);
            }
            super.onPostExecute(error);
        }
    }

    /**
     * Derives label type, content data, paper type and mLbxw from the path for the success
     * notification. The folder name before the file decides template or simple, e.g.
     * "a/template_1/x.lbx" is a template, so the path needs at least one "/" or indexing throws.
     * Printer settings are changed only for a non-null printer during multiple printing.
     */
    private void saveSelectedPrinter(SelectedPrinter printer, String path){
        String[] fileNames = path.split("/");
        if (fileNames[fileNames.length - 2].startsWith("template")) {
            mLabelType = LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE;
            EsCloudConnection.ContentInfo info = new EsCloudConnection.ContentInfo(path);
            data[0] = info.displayName;
            data[1] = info.contentId;
            data[2] = info.version;
        } else {
            mLabelType = LBXFileWrapper.LabelType.LABELTYPE_SIMPLE;
            data[0] = "simplelabel";
            data[1] = null;
            data[2] = null;
        }

        // The file name is checked against ribbon, fabric and flexible in that order, and Normal
        // is used when none match.
        if (EditLabel.isRibbonLBX(fileNames[fileNames.length - 1])) {
            mPaperType = LabelType.Ribbon;
        } else if (EditLabel.isFabricLBX(fileNames[fileNames.length - 1])) {
            mPaperType = LabelType.Fabric;
        } else if (EditLabel.isFlexibleLBX((fileNames[fileNames.length - 1]))) {
            mPaperType = LabelType.Flexible;
        } else {
            mPaperType = LabelType.Normal;
        }

        final DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(getResources().getDisplayMetrics());
        mLbxw = new LBXFileWrapper(dm, mLabelType);
        // The open result is not checked here, unlike in createLBXFileWrapper.
        mLbxw.open(path);

        if (printer != null) {
            if (isMultiplePrint){
                LabelManager.setPreferencesByLabel(mLbxw, printer);
                printer.setOriginalLabelType(mPaperType.getValue());

                //set color data
                printer.setFontColor(InkColorData.getFontColorByName(mLbxw.getInkColor()));
                printer.setLabelColor(LabelColorData.getLabelColorByName(mLbxw.getLabelColor()));
                printer.setLabelNameIndex(printer.getLabelNameID(mLbxw.getLabelName()));

                // The application context is used so saving does not depend on the fragment's
                // activity.
                PrinterController.saveSelectedPrinter(getContext().getApplicationContext(), printer, "SELECT PRINTER");
            }
        }
    }

}
