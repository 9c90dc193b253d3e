/*
 * Hosts the app's four-tab launcher screen and routes events from its fragments, dialogs and
 * printing callbacks. onCreate first sends the user to SplashActivity or InitialGuidanceActivity
 * when needed, then builds the tabs on a FragmentTabHost. Each tab switch goes through
 * onTabChanged, which hides the tab fragments and shows the chosen one, recording its tag in
 * mLastTabId. The buy-label tab instead opens a URL and restores the previous tab. Label editors
 * are started with EDIT_FINISH, and onActivityResult then reloads Home or refreshes the
 * saved-label list.
 */
package com.obvovan.ptouch.designandprint.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.ConfirmEventMessage;
import com.obvovan.ptouch.designandprint.entities.DialogEvent;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.ListEventMessage;
import com.obvovan.ptouch.designandprint.entities.PrinterCommunicationNotification;
import com.obvovan.ptouch.designandprint.entities.PrinterCommunicationNotificationSaveLabel;
import com.obvovan.ptouch.designandprint.fragments.AppSettingFragment;
import com.obvovan.ptouch.designandprint.fragments.BuyLabelFragment;
import com.obvovan.ptouch.designandprint.fragments.FirmUpdateFragment;
import com.obvovan.ptouch.designandprint.fragments.HomeFragment;
import com.obvovan.ptouch.designandprint.fragments.LabelSelectionListFragment;
import com.obvovan.ptouch.designandprint.fragments.MessageDialogFragment;
import com.obvovan.ptouch.designandprint.fragments.MyLabelFragment;
import com.obvovan.ptouch.designandprint.fragments.QuitCubeTagDialogFragment;
import com.obvovan.ptouch.designandprint.fragments.ReviewDialogFragment;
import com.obvovan.ptouch.designandprint.logics.AutoTest;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.BrotherSite;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.EventLogger;
import com.obvovan.ptouch.designandprint.logics.Permission;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.RegionSetting;
import com.obvovan.ptouch.designandprint.logics.Review;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.views.widgets.LauncherCustomTabContentView;

import java.util.List;

/**
 * Each implemented interface makes this activity the callback target for a hosted fragment, a
 * dialog or the printing code, so those callbacks all run on this activity instance.
 */
public class LauncherActivity extends AppCompatActivity implements TabHost.OnTabChangeListener,
        MyLabelFragment.CatchMyLabelPathListener, HomeFragment.HomeFragmentInteractionListener,
        AppSettingFragment.AppSettingFragmentInteractionInterface,
        MessageDialogFragment.MessageDialogFragmentInteractionInterface,
        QuitCubeTagDialogFragment.QuitCubeTagDialogFragmentInteractionInterface,
        PrinterCommunicationNotification,
        ReviewDialogFragment.ReviewDialogEventListener,
        PrinterCommunicationNotificationSaveLabel {

    /**
     * Request code for the label editor; onActivityResult handles only this code and
     * Permission.REQUEST_PERMISSION_CODE.
     */
    private static final int EDIT_FINISH = 1001;

    /**
     * FragmentTabHost tags each tab's fragment with the tab spec tag, which is a TabType name.
     * That is why fragments are later found with findFragmentByTag(TabType.X.name()).
     */
    private FragmentTabHost tabHost;
    /**
     * The constant names serve as tab tags and fragment tags. The tabs are added in this order, so
     * index 1 is CREATED_LABELS and index 2 is SETTINGS, which getChildAt(2) and setCurrentTab(1)
     * depend on.
     */
    private enum TabType {
        HOME,
        CREATED_LABELS,
        SETTINGS,
        BUY_LABEL
    }

    /**
     * Holds the tag of the tab being shown. It is empty only until the end of onCreate, where it
     * becomes HOME. BUY_LABEL is never stored here, so leaving the store can return to this tab.
     */
    private String mLastTabId = "";

    /**
     * Set when a saved label's editor is launched and cleared in onResume. Until then, further
     * taps on saved labels are ignored.
     */
    private boolean mIsSelectMyLabel = false;

    /**
     * Created in onCreate and passed to hide/show. The tab host builds its own settings fragment
     * from the class given to addTab, so code that needs the live settings fragment looks it up by
     * tag instead.
     */
    private AppSettingFragment mAppSettingFragment;

    /**
     * Kept so that onClickedListItem can dismiss the area list once an entry is picked.
     */
    private MessageDialogFragment mRegionSettingDialog;

    /**
     * Default shared preferences. They are read for the INIT_GUIDANCE flag and passed to Review to
     * decide when the review dialog appears.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The EULA check comes first. If the EULA is agreed, guidance is shown when its preference
        // flag is unset or the app reports an update. Either redirect calls finish() on this
        // activity.
        if (!BrPrintLabelApp.getInstance().isEulaAgreed()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else if (!mSharedPreferences.getBoolean(Preference.PreferenceKey.INIT_GUIDANCE.name(), false)
                || BrPrintLabelApp.getInstance().isAppUpdated()) {
            // the first-run guidance until it is done, and again after an update
            startActivity(new Intent(this, InitialGuidanceActivity.class));
            finish();
        }

        // setup tabHost
        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab. Fragments for the tabs are placed in R.id.container.
        tabHost.setup(this, getSupportFragmentManager(),R.id.container);

        // Home tab
        TabType tabType = TabType.HOME;
        String tag = tabType.name();
        LauncherCustomTabContentView indicatorHome = new LauncherCustomTabContentView(this,
                R.drawable.ic_tabbar_home);
        TabHost.TabSpec tabSpecHome = tabHost.newTabSpec(tag);
        tabSpecHome.setIndicator(indicatorHome);

        // Saved tab
        tabType = TabType.CREATED_LABELS;
        tag = tabType.name();
        LauncherCustomTabContentView indicatorSaved = new LauncherCustomTabContentView(this,
                R.drawable.ic_tabbar_saved);
        TabHost.TabSpec tabSpecSaved = tabHost.newTabSpec(tag);
        tabSpecSaved.setIndicator(indicatorSaved);
        // Setting tab
        tabType = TabType.SETTINGS;
        tag = tabType.name();
        LauncherCustomTabContentView indicatorSetting = new LauncherCustomTabContentView(this,
                R.drawable.ic_tabbar_settings);
        TabHost.TabSpec tabSpecSetting = tabHost.newTabSpec(tag);
        tabSpecSetting.setIndicator(indicatorSetting);
        // Store tab
        tabType = TabType.BUY_LABEL;
        tag = tabType.name();
        LauncherCustomTabContentView indicatorStore = new LauncherCustomTabContentView(this,
                R.drawable.ic_tabbar_store);
        TabHost.TabSpec tabSpecStore = tabHost.newTabSpec(tag);
        tabSpecStore.setIndicator(indicatorStore);

        // The addTab order fixes the tab indices 0 to 3 to match the TabType order.
        tabHost.addTab(tabSpecHome, HomeFragment.class, null);
        tabHost.addTab(tabSpecSaved, MyLabelFragment.class, null);
        tabHost.addTab(tabSpecSetting, AppSettingFragment.class, null);
        tabHost.addTab(tabSpecStore, BuyLabelFragment.class, null);
        // The listener is registered after the tabs are added, so selecting the first tab during
        // addTab does not go through onTabChanged.
        tabHost.setOnTabChangedListener(this);

        // Reload Home when the current tab is touched
        View currentTabLayout = tabHost.getCurrentTabView();
        // The current tab at this point is Home, so touching the Home tab reloads its page.
        // Returning false lets the tab still receive the touch for its normal selection.
        currentTabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    reloadHomeFragment();
                }
                return false;
            }
        });

        // setting tab
        if (AutoTest.isAvailable()) {
            TabWidget tabWidget = tabHost.getTabWidget();
            // Child 2 is the settings tab indicator. performClick runs first. So when a tap
            // switches to settings, onTabChanged has already set mLastTabId to SETTINGS and reset
            // the tap count before tapSettingButton counts this tap.
            tabWidget.getChildAt(2).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();

                        if (mLastTabId.equals(TabType.SETTINGS.name())) {
                            AutoTest.INSTANCE.tapSettingButton(LauncherActivity.this);
                        }
                    }

                    return false;
                }
            });
        }

        mAppSettingFragment = new AppSettingFragment();
        // Home is the tab shown first, so the tracked tab starts as HOME rather than staying
        // empty.
        if(mLastTabId.equals("")){
            mLastTabId = TabType.HOME.name();
        }

    }

    /**
     * Does nothing if the Home fragment has not been created yet or is not a HomeFragment.
     */
    private void reloadHomeFragment(){
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(TabType.HOME
                .name());
        if (homeFragment instanceof HomeFragment) {
            HomeFragment fragment = (HomeFragment) homeFragment;
            fragment.reloadHomeUrl();
        }
    }

    /**
     * The AutoTest tap count is reset on every tab switch, so settings taps are counted only
     * within one stay on the settings tab.
     */
    @Override
    public void onTabChanged(String tabId) {
        resetTabFragment();
        showTabFragment(tabId);
        if (AutoTest.isAvailable()) {
            AutoTest.INSTANCE.setTapSettingCount(0);
        }
    }

    /**
     * Hides a fragment for each of the four tabs in a single committed transaction, before
     * showTabFragment shows the selected one.
     */
    private void resetTabFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(new HomeFragment());
        fragmentTransaction.hide(new MyLabelFragment());
        fragmentTransaction.hide(mAppSettingFragment);
        fragmentTransaction.hide(new BuyLabelFragment());
        fragmentTransaction.commit();
    }

    private void showTabFragment(String tabId) {
        // The store tab never stays selected. Example: with mLastTabId HOME, tapping the store
        // opens the buy-label URL in a viewer, then selects HOME again. The re-entrant
        // onTabChanged(HOME) shows nothing, because the tab equals mLastTabId.
        if (tabId.equals(TabType.BUY_LABEL.name())){
            String url = BrotherSite.getBuyLabelUrl(this);
            Intent readUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(readUrl);
            tabHost.setCurrentTabByTag(mLastTabId);
            tabHost.onTabChanged(mLastTabId);
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Selecting the tab that is already current does nothing. mLastTabId is updated before
        // commit, whichever tab is shown.
        if (!mLastTabId.equals(tabId)) {
            if (tabId.equals(TabType.HOME.name())) {
                fragmentTransaction.show(new HomeFragment());
            } else if (tabId.equals(TabType.CREATED_LABELS.name())) {
                fragmentTransaction.show(new MyLabelFragment());
            } else if (tabId.equals(TabType.SETTINGS.name())) {
                fragmentTransaction.show(mAppSettingFragment);
            }
            mLastTabId = tabId;
            fragmentTransaction.commit();
        }
    }

    /**
     * Shows the loading-failed message as a MessageDialogFragment, added under the tag of its
     * DialogEvent name.
     */
    private void showLBXOpenFailedError() {
        DialogEvent dialogEvent = DialogEvent.ERROR_LOADING_FAILED;
        ConfirmEventMessage message = new ConfirmEventMessage(getString(R.string.error_loading_failed), dialogEvent);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment dialog = MessageDialogFragment.newInstance(message);
        fragmentTransaction.add(dialog, dialogEvent.name());
        fragmentTransaction.commit();
    }

    /**
     * Back handling depends on the current tab's fragment. With no fragment, the default runs.
     * MyLabelFragment may consume back itself. Otherwise the fragment's child back stack is popped
     * first. Home with nothing to go back to finishes the activity. Any other tab falls back to
     * the default.
     */
    @Override
    public void onBackPressed() {
        // pop the child back stack, go back in HomeFragment, or finish

        // find a fragment in current tab
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mLastTabId);
        if (fragment == null) {
            super.onBackPressed();
        } else if (fragment instanceof MyLabelFragment && ((MyLabelFragment) fragment).onBackPressed()) {
            // case: MyLabelFragment
            // back handled by MyLabelFragment
            return;
        } else {
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {
                fragment.getChildFragmentManager().popBackStack();
            } else if (fragment instanceof HomeFragment) {
                if (!((HomeFragment) fragment).goBack()) {
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Returning from the label editor lands here, which allows the next saved label to be opened.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // clear the lock for MyLabel item
        mIsSelectMyLabel = false;
    }

    /** CatchMyLabelPathListener method */
    @Override
    public void catchMyLabelPathListener(String labelPath, String gaEditType) {

        // Prevent a LBX template from opening multiple times
        if (mIsSelectMyLabel) {
            // Repeated taps before onResume return here, so only the first tap starts an editor.
            return;
        }

        // A null intent means the saved label could not be prepared. The error dialog is shown and
        // the lock stays off.
        Intent intent = EditLabel.createIntentForSavedLabel(this, labelPath, gaEditType);

        if (intent != null) {
            mIsSelectMyLabel = true;
            startActivityForResult(intent, EDIT_FINISH);
        } else {
            showLBXOpenFailedError();
        }
    }

    /**
     * A null deletedItem skips the delete log event, whatever the count.
     */
    @Override
    public void onItemDeleted(int count, String deletedItem) {
        if (deletedItem != null) {
            EventLogger.sendDeleteLogEvent(deletedItem, count);
        }
    }

    /**
     * HomeFragmentInteractionListener interface implementation
     */
    @Override
    public void onClickedCreateNewLabelButton() {
        // Started without a request code, so onActivityResult does not run its EDIT_FINISH
        // handling for a new label.
        Intent intent = EditLabel.createIntentForEditingSimpleLabel(this);
        if (intent != null) {
            startActivity(intent);
        } else {
            showLBXOpenFailedError();
        }
    }

    @Override
    public void onClickedCreateEditTemplateAnchor(Object entity) {
        if (entity != null) {
            Intent intent = null;
            // The type is chosen by simple class name. A String entity opens a template editor for
            // result. A UrlEditLabelObj entity starts nothing.
            if (entity.getClass().getSimpleName().equals("String")) {
                intent = EditLabel.createIntentForEditingTemplate(this, (String) entity);
                if (intent != null) {
                    startActivityForResult(intent, EDIT_FINISH);
                } else {
                    showLBXOpenFailedError();
                }
            } else if (entity.getClass().getSimpleName().equals("UrlEditLabelObj")) {
                // nothing to do here
            }
        }
    }

    @Override
    public void onReceiveError(DialogEvent dialogEvent) {
        // Always shows the template-not-available message. The passed event only sets the dialog's
        // tag and the event reported back on button clicks.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(new ConfirmEventMessage(getString(Error.ERROR_TEMPLATE_NOT_AVAILABLE.getMessageID()), dialogEvent));
        dialog.show(getSupportFragmentManager(), dialogEvent.name());
    }

    /**
     * AppSettingFragmentInteractionInterface interface implementation
     */
    @Override
    public void onSelectedRegionCell() {
        RegionSetting regionSetting = new RegionSetting(LauncherActivity.this);
        String title = getString(R.string.region_setting_dialog_title);
        DialogEvent event = DialogEvent.AREA_SELECT;
        // The list holds the area names, with the current country's index preselected. The chosen
        // position comes back through onClickedListItem with AREA_SELECT.
        ListEventMessage message = new ListEventMessage(title, regionSetting.getAreaNameList(), event, regionSetting.getInitialCountryIndex());
        mRegionSettingDialog = MessageDialogFragment.newInstance(message);
        mRegionSettingDialog.show(getSupportFragmentManager(), event.name());
    }

    @Override
    public void onSelectedQuitCubeTag() {
        QuitCubeTagDialogFragment dialog = QuitCubeTagDialogFragment.newInstance();
        // Shown under the QUIT_CUBETAG tag. Completion is reported back through
        // onQuitCubeTagCompleted.
        dialog.show(getSupportFragmentManager(), DialogEvent.QUIT_CUBETAG.name());
    }

    @Override
    public void onReceivedQuitCubeTagError() {
        // Reports this failure with the network-offline message, under the QUIT_CUBETAG_ERROR tag.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(new ConfirmEventMessage(getString(Error.ERROR_NETWORK_OFFLINE.getMessageID()), DialogEvent.QUIT_CUBETAG_ERROR));
        dialog.show(getSupportFragmentManager(), DialogEvent.QUIT_CUBETAG_ERROR.name());
    }

    /**
     * MessageDialogFragmentInteractionInterface
     */
    @Override
    public void onClickedDialogButton(DialogEvent event, int button) {
        // Only CONFIRM_EDIT_FINISH has an action here. Every other event's buttons are ignored.
        switch (event) {
            case CONFIRM_EDIT_FINISH:
                onClickedConfirmEditFinishDialogButton(button);
                break;
            default:
                break;
        }
    }

    private void onClickedConfirmEditFinishDialogButton(int button) {
        // The positive button closes the launcher. The negative button only lets the dialog close.
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    @Override
    public void onClickedListItem(DialogEvent event, int position) {
        switch (event) {
            case AREA_SELECT:
                // The region is applied only if the settings fragment exists under its tag. The
                // dialog is dismissed first, then the list position is passed on as an index into
                // the area list.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TabType.SETTINGS
                        .name());
                if (fragment instanceof AppSettingFragment) {
                    if (mRegionSettingDialog != null) {
                        mRegionSettingDialog.dismiss();
                    }
                    ((AppSettingFragment) fragment).updateSelectedRegion(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Permission.REQUEST_PERMISSION_CODE is handled before the EDIT_FINISH check, so its
        // result never reaches the edit-finish branch below; it returns early when storage write
        // permission is still missing, leaving the tabs untouched.
        if (requestCode == Permission.REQUEST_PERMISSION_CODE) {
            // When storage write permission is still missing, the permission message is shown and
            // the method returns.
            if (!Permission.checkAndShowPermissionMessage(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.no_storage_permission, 1)) {
                return;
            }

            // Once permission is present, Home is shown again and the font and frame files are
            // opened. showTabFragment shows nothing when mLastTabId is already HOME.
            resetTabFragment();
            showTabFragment(TabType.HOME.name());

            // Open font and frame files
            Storage.openFontFile(this);
            Storage.openFrameFile(this);
            return;
        }

        // Results for any other request code are ignored.
        if (requestCode != EDIT_FINISH) {
            return;
        }
        // Example: after editing from the created-labels tab with RESULT_OK, the host switches to
        // HOME. If Home is already current, its page is reloaded. On RESULT_CANCELED, the
        // saved-label list is refreshed only if it is visible.
        if (resultCode == RESULT_OK) {
            if (mLastTabId.equals(TabType.HOME.name())) {
                // reload home page
                reloadHomeFragment();
            } else {
                tabHost.setCurrentTabByTag(TabType.HOME.name());
                tabHost.onTabChanged(TabType.HOME.name());
            }
        } else if (resultCode == RESULT_CANCELED) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    TabType.CREATED_LABELS.name());
            if (fragment != null) {
                Fragment selectionListFragment = fragment.getChildFragmentManager()
                        .findFragmentById(R.id.myLabelContainer);
                if (selectionListFragment != null
                        && selectionListFragment instanceof LabelSelectionListFragment) {
                    if (selectionListFragment.isVisible()) {
                        ((LabelSelectionListFragment) selectionListFragment).updateList();
                    }
                }
            }
        }
    }

    @Override
    public void notifyPrinterSuccess(LBXFileWrapper wrapper, String labelType, String[] contentInfo, int
            paperType, boolean isLast, String printedPath) {
        // contentInfo must hold at least three entries, or this throws
        // ArrayIndexOutOfBoundsException.
        Storage.save(wrapper, "history", labelType, contentInfo[0],
                contentInfo[1], contentInfo[2], paperType);
        // Falls back to deletePrintLogIfNeed only when the multi-print log deletion returns false.
        if (!Storage.deleteMultiPrintLogIfNeed(printedPath)) {
            Storage.deletePrintLogIfNeed();
        }

        String gaType = "";
        // "save" is checked first, so a path containing both words counts as Saved. Example: a
        // path containing "history" but not "save" logs PrintLog. A path with neither word sends
        // no print event.
        if (printedPath.contains("save")) {
            gaType = EventLogger.GAEditType.Saved.name();
        } else if (printedPath.contains("history")) {
            gaType = EventLogger.GAEditType.PrintLog.name();
        }
        if (!gaType.isEmpty()) {
            EventLogger.sendPrintEvent(wrapper, gaType);
        }
        Storage.saveAsPrintLog(this, wrapper, contentInfo[0]);

        // The review dialog can appear only after the last label of a print. In every other case,
        // including a last print that is not yet eligible, the show count is increased instead.
        if (isLast && Review.shouldShowReviewDialog(mSharedPreferences)) {
            ReviewDialogFragment dialogFragment = ReviewDialogFragment.newInstance();
            dialogFragment.show(this.getSupportFragmentManager(),
                    dialogFragment.getClass().getName());
        } else {
            Review.countUpReviewDialogShowCount(mSharedPreferences);
        }
    }

    /**
     * The user chose to update the firmware while printing: the update screen opens without a new
     * version check.
     */
    @Override
    public void notifyPrinterCommunicationError(Error error) {
        // Only a firmware-version mismatch gets a reaction. Every other error is ignored here.
        if (error == Error.ERROR_DIFFERENCE_FIRM_VER) {
            startActivity(new Intent(this, FirmUpdateActivity.class)
                    .putExtra(FirmUpdateFragment.NEED_CHECK_FIRM, false));
        }
    }

    /**
     * Nothing is done when communication succeeds; printing results arrive through
     * notifyPrinterSuccess.
     */
    @Override
    public void notifyPrinterCommunicationSuccess() {
    }

    @Override
    public void onClickedReviewButton(ReviewDialogFragment.ReviewDialogResponse response) {
        // The review dialog's response is only logged as an event.
        EventLogger.sendReviewEvent(response);
    }

    @Override
    public void onQuitCubeTagCompleted() {
        // Refreshes the settings screen's status if that fragment exists; otherwise completion
        // needs no update here.
        AppSettingFragment fragment = getAppSettingFragmentFromFragmentManager();
        if (fragment!= null) {
            fragment.updateDropboxStatus();
        }
    }

    @Nullable
    private AppSettingFragment getAppSettingFragmentFromFragmentManager() {
        // Returns null when the settings tab's fragment has not been created yet or has another
        // type. Callers check for this.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TabType.SETTINGS.name());
        return (fragment instanceof AppSettingFragment) ? (AppSettingFragment) fragment : null;
    }

    @Override
    public void onClickRequestClearServiceInfo() {
        AppSettingFragment fragment = getAppSettingFragmentFromFragmentManager();
        if (fragment!= null) {
            // The clear request goes to the live settings fragment with this activity as its
            // argument; it is skipped when that fragment is absent.
            fragment.requestClearServiceInfo(this);
        }
    }

    public void showExportFileAlert() {
        // Index 1 is the created-labels tab. The alert is posted 50 ms later, so the tab switch
        // can take effect before the fragment list is read.
        tabHost.setCurrentTab(1);

        tabHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                List<Fragment> fragmentList = fragmentManager.getFragments();
                // Only the first fragment in the manager's list is checked. If it is not a
                // MyLabelFragment, no alert is shown.
                Fragment f = fragmentList.get(0);
                if (f instanceof MyLabelFragment) {
                    ((MyLabelFragment) f).showExportAlert();
                }
            }
        }, 50);
    }

}
