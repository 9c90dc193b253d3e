/*
 * Settings screen that shows the selected printer, region and account status, and routes each user
 * action to an AppSettingPresenter or to the host activity. onCreate creates the presenter with
 * this fragment as its view. onCreateView refreshes printer connection info, reads the selected
 * printer, wires the click listeners and asks the presenter for the initial printer switch and
 * account state. The AppSettingView overrides set texts, show or hide the account row, open popups
 * and dialogs, and start other activities. The printer choice is re-read from PrinterController
 * after other screens or the switch dialog may have changed it.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.AppActivity;
import com.obvovan.ptouch.designandprint.activities.FirmUpdateActivity;
import com.obvovan.ptouch.designandprint.activities.PrinterSelectActivity;
import com.obvovan.ptouch.designandprint.logics.RegionSetting;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.views.adapters.PopupWindowAdapter;
import com.obvovan.ptouch.designandprint.views.presenter.AppSettingPresenter;
import com.obvovan.ptouch.designandprint.views.widgets.AppSettingView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AppSettingFragment extends Fragment implements AppSettingView {

    /**
     * Set in onAttach from the host context and cleared in onDetach, so calls through it only work
     * while the fragment is attached.
     */
    private AppSettingFragmentInteractionInterface mAppSettingFragmentInteractionInterface;

    /**
     * The host activity must implement this; onAttach throws ClassCastException otherwise.
     */
    public interface AppSettingFragmentInteractionInterface {
        void onSelectedQuitCubeTag();

        void onReceivedQuitCubeTagError();

        void onSelectedRegionCell();
    }

    private TextView mSelectedPrinterNameView;
    private TextView mPrinterContentTextView;
    private TextView mSelectedAreaName;
    private LinearLayout printerSwitch;
    private TextView mTextTitle;

    private ListView popupWindowListView;
    private PopupWindow popupWindow;

    /**
     * Cached selection, replaced from PrinterController after printer selection results and after
     * the switch dialog's OK, then shown through updateSelectedPrinterName.
     */
    private SelectedPrinter mSelectedPrinter;
    private RegionSetting mRegionSetting;

    private AppSettingPresenter mPresenter;

    /**
     * Root view kept for later lookups of the account row; it is null until onCreateView runs,
     * which updateDropboxStatus checks before doing anything.
     */
    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created here, before onCreateView, because onCreateView already calls
        // it.
        mPresenter = new AppSettingPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Connection info is refreshed first so the following getSelectedPrinter call reads
        // current data.
        PrinterController.updateConnectionInfo(getContext());
        this.mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");

        view = inflater.inflate(R.layout.fragment_app_setting, container, false);




        LinearLayout printerSelectButton = view.findViewById(R.id.app_setting_select_printer);
        printerSelectButton.setOnClickListener(mCellClickListener);


        TextView appVersionTextView = view.findViewById(R.id.app_setting_version);
        appVersionTextView.setOnClickListener(mCellClickListener);


        LinearLayout appSettingRegion = view.findViewById(R.id.app_setting_region_setting);
        appSettingRegion.setOnClickListener(mRegionSettingClickListener);


        TextView appSettingUsageInfo = view.findViewById(R.id.app_setting_usage_info);
        appSettingUsageInfo.setOnClickListener(mCellClickListener);


        TextView appSettingSupportSite = view.findViewById(R.id.app_setting_support_site);
        appSettingSupportSite.setOnClickListener(mCellClickListener);


        TextView appSettingLicense = view.findViewById(R.id.app_setting_license);
        appSettingLicense.setOnClickListener(mCellClickListener);

        TextView appSettingEndLicense = view.findViewById(R.id.app_setting_end_license);
        appSettingEndLicense.setOnClickListener(mCellClickListener);


        TextView appSettingFirmwareUpdate = view.findViewById(R.id.app_setting_firmware_update);
        appSettingFirmwareUpdate.setOnClickListener(mCellClickListener);


        // Runs after view is assigned, so its null guard passes and the account row can be shown
        // or hidden right away.
        updateDropboxStatus();


        printerSwitch = view.findViewById(R.id.printer_switch_button);
        mTextTitle = printerSwitch.findViewById(R.id.printer_switch_title_id);
        mPrinterContentTextView = printerSwitch.findViewById(R.id.printer_switch_content);
        printerSwitch.setOnClickListener(mCellClickListener);

        // Takes the model name of the printer read above, so mSelectedPrinter must be set before
        // this line.
        mPresenter.updatePrinterSwitchData(requireContext(), mSelectedPrinter.getModelName());


        // Must be found before updateSelectedPrinterName, since updateSelectedPrinterView writes
        // into this field.
        mSelectedPrinterNameView = view.findViewById(R.id.app_setting_selected_printer_name);
        updateSelectedPrinterName();

        mSelectedAreaName = view.findViewById(R.id.app_setting_selected_area_name);
        mRegionSetting = new RegionSetting(getContext());
        int defaultIndex = mRegionSetting.getInitialCountryIndex();
        mSelectedAreaName.setText(mRegionSetting.getRegionName(defaultIndex));

        return view;
    }

    /**
     * Only valid after onCreateView, which creates mRegionSetting and finds mSelectedAreaName; the
     * index is stored first, then that region's name is shown.
     */
    public void updateSelectedRegion(int index) {
        mRegionSetting.updateSelectedRegion(index);
        mSelectedAreaName.setText(mRegionSetting.getRegionName(index));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 8001 follows printer selection; 8003 follows selection before a firmware update, so the
        // update screen is launched once a printer was chosen there, and the printer name is then
        // refreshed.
        if (requestCode == 8001) {
            this.mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
            updateSelectedPrinterName();
        } else if (requestCode == 8003) {
            if (resultCode == Activity.RESULT_OK) {
                startFirmUpdate();
            }
            this.mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
            updateSelectedPrinterName();
        }
    }


    /**
     * Hands the resources and the cached printer to the presenter, which decides what the name row
     * shows.
     */
    private void updateSelectedPrinterName() {
        mPresenter.onSelectedPrinterChanged(getResources(), mSelectedPrinter);
    }


    @Override
    public void updateSelectedPrinterView(@NotNull String content, int textAppearance) {
        // The style resource is applied before the text is set, so the new appearance covers the
        // new content.
        mSelectedPrinterNameView.setTextAppearance(getContext(), textAppearance);
        mSelectedPrinterNameView.setText(content);
    }

    @Override
    public void updatePrinterContentView(@NotNull String content) {
        mPrinterContentTextView.setText(content);
    }

    /**
     * Only the quit item is consumed and forwarded to the host; any other id returns false so the
     * menu's default handling applies.
     */
    private final PopupMenu.OnMenuItemClickListener mMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.item_quit_cube_tag: {
                    mAppSettingFragmentInteractionInterface.onSelectedQuitCubeTag();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Both branches build the same menu anchored at the view's start edge with no style attribute;
     * only the popup style resource differs, Lollipop and later versus earlier.
     */
    private void showPopupMenu(View anchorView) {
        PopupMenu popupMenu;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupMenu = new PopupMenu(
                    getActivity(),
                    anchorView,
                    Gravity.START,
                    0,
                    R.style.DropBoxPopupMenu
            );
        } else {
            popupMenu = new PopupMenu(
                    getActivity(),
                    anchorView,
                    Gravity.START,
                    0,
                    R.style.DropBoxPopupMenuUnderLollipop
            );
        }
        popupMenu.setOnMenuItemClickListener(mMenuItemClickListener);
        popupMenu.getMenuInflater().inflate(R.menu.selected_quit_cube_tag_popup_menu, popupMenu.getMenu());
        popupMenu.show();
    }


    @Override
    public void showPopupWindow() {
        // The list view is inflated without a parent and stored in the field before
        // initPopupWindowList runs, because initPopupWindowListView sets its adapter on this
        // field.
        popupWindowListView = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.single_choice_listview, null);
        popupWindowListView.setDivider(null);
        popupWindowListView.setOnItemClickListener(mPopupWindowClickListener);
        mPresenter.initPopupWindowList();
        // Width is the switch row's laid-out width less the space_16 dimension, so it depends on
        // the row already being measured; height wraps the list.
        popupWindow = new PopupWindow(
                popupWindowListView,
                printerSwitch.getWidth() - getResources().getDimensionPixelSize(R.dimen.space_16),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set and both outside touch and focus enabled, a tap outside or the
        // back key closes the popup.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // setElevation exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 21)
            popupWindow.setElevation(getResources().getDimensionPixelSize(R.dimen.space_16));
        // Drops down below the title view, shifted right and down by the space_8 dimension each.
        popupWindow.showAsDropDown(
                mTextTitle,
                getResources().getDimensionPixelSize(R.dimen.space_8),
                getResources().getDimensionPixelSize(R.dimen.space_8));
    }


    /**
     * Shared by the printer, version, usage, support, license, end-license, firmware and switch
     * cells; the presenter tells them apart by view id.
     */
    private final View.OnClickListener mCellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPresenter.onClickSettingCell(view.getId(), getContext());
        }
    };

    private final AdapterView.OnItemClickListener mPopupWindowClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Passes the text currently on the switch row along with the tapped position i.
            mPresenter.onClickPopupWindow(mPrinterContentTextView.getText().toString(), i);
        }
    };


    private final View.OnClickListener mRegionSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Region selection goes to the host activity, not the presenter; the host can then
            // call updateSelectedRegion.
            mAppSettingFragmentInteractionInterface.onSelectedRegionCell();
        }
    };



    @Override
    public void initPopupWindowListView(@NotNull List<String> popupWindowList) {
        popupWindowListView.setAdapter(
                new PopupWindowAdapter(
                        this,
                        popupWindowListView,
                        popupWindowList));
        // Checks the entry whose text equals the switch row's current text, found with indexOf by
        // exact string match.
        popupWindowListView.setItemChecked(popupWindowList.indexOf(mPrinterContentTextView.getText().toString()), true);
    }

    /**
     * Attached to the account text in showQubetagAccountStatus; a tap opens the popup menu
     * anchored on that view.
     */
    private final View.OnClickListener mQuitCubeTagSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPopupMenu(view);
        }
    };


    @Override
    public void updateDropboxStatus() {
        // Returns early before onCreateView has set view, since the account methods look up rows
        // inside it.
        if (view == null){
            return;
        }
        mPresenter.updateDropboxStatus(getContext());
    }

    @Override
    public void showQubetagAccountStatus(@NotNull String name, @NotNull String mail) {
        // The account row is made visible each time, since hideQubetagAccountStatus sets it to
        // GONE.
        LinearLayout quitCubeTagLayout = view.findViewById(R.id.cube_tag_quit_dropbox_button);
        quitCubeTagLayout.setVisibility(View.VISIBLE);
        TextView appSettingQuitCubeTagSettingTextView = view.findViewById(R.id.app_setting_cube_tag);
        // The format string takes two arguments in this order: name, then mail.
        appSettingQuitCubeTagSettingTextView.setText(String.format(getString(R.string.cube_tag_quit_dropbox_user_info), name, mail));
        appSettingQuitCubeTagSettingTextView.setOnClickListener(mQuitCubeTagSettingClickListener);
    }


    @Override
    public void hideQubetagAccountStatus() {
        LinearLayout quitCubeTagLayout = view.findViewById(R.id.cube_tag_quit_dropbox_button);
        quitCubeTagLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPrinterSelectView(int requestCode) {
        Intent intent = new Intent(getActivity(), PrinterSelectActivity.class);
        // Uses the caller's request code so the result arrives in onActivityResult, where 8001 and
        // 8003 are handled.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showSupportSite(@NonNull String url) {
        Intent intent;
        // The argument is parsed as a URI and opened with ACTION_VIEW, so it must be a full URL.
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void showAppActivity(int clickId) {
        Intent intent = new Intent(getActivity(), AppActivity.class);
        // The clicked cell's view id travels under the key AppSettingFragmentKey, which
        // AppActivity has to read with the same key.
        intent.putExtra("AppSettingFragmentKey", clickId);
        startActivity(intent);
    }

    @Override
    public void startFirmUpdate() {
        Intent intent = new Intent(getActivity(), FirmUpdateActivity.class);
        // Launches the firmware update screen with NEED_CHECK_FIRM set to true; onActivityResult
        // also calls this method directly.
        intent.putExtra("NEED_CHECK_FIRM", true);
        startActivity(intent);
    }

    @Override
    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host implements the interface; the
        // rethrow adds the host's toString text to the message.
        try {
            mAppSettingFragmentInteractionInterface = (AppSettingFragmentInteractionInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AppSettingFragmentInteractionInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment keeps no reference to its former host.
        mAppSettingFragmentInteractionInterface = null;
    }

    @Override
    public void showPrinterSwitchDialog(@NotNull String title, @NotNull String printerName, final int index) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.printer_switch_dialog_layout, null);
        TextView dialogTitle = dialogView.findViewById(R.id.printer_switch_dialog_title);
        TextView dialogContent = dialogView.findViewById(R.id.printer_switch_dialog_content);
        dialogTitle.setText(title);
        // The format string receives the printer name as its only argument here.
        dialogContent.setText(String.format(getString(R.string.printer_switch_dialog_content), printerName));

        // Not cancelable, so the user must press OK or Cancel; Cancel has no listener and only
        // closes the dialog.
        new android.app.AlertDialog.Builder(getContext())
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter applies the change from the old cached printer and the
                        // chosen index first; only then is the selection re-read and the name row
                        // refreshed.
                        mPresenter.changePrinterForWebContents(getContext(), AppSettingFragment.this.mSelectedPrinter, index);
                        AppSettingFragment.this.mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
                        updateSelectedPrinterName();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showQuitCubeTagError() {
        // Error display is left to the host activity through the interaction interface.
        mAppSettingFragmentInteractionInterface.onReceivedQuitCubeTagError();
    }


    public void requestClearServiceInfo(Context context){
        // Public entry for the host; it only forwards to the presenter with the given context.
        mPresenter.requestClearServiceInfo(context);
    }



}
