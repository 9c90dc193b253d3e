/*
 * Turns taps and state changes on the settings screen into calls on AppSettingView, reading
 * printer state from PrinterController and account state from CubeTagBinder. initPopupWindowList,
 * onClickPopupWindow and the switch-message part of onSelectedPrinterChanged act only after
 * updatePrinterSwitchData has filled printerList. Popup positions 0 to 2 index printerList,
 * defaultWidth and PrinterModel.values() alike.
 */
package com.obvovan.ptouch.designandprint.views.presenter

import android.content.Context
import android.content.res.Resources

import com.obvovan.ptouch.cubetag.entities.CubeTagError
import com.obvovan.ptouch.cubetag.logics.dropbox.ClearTokenTask
import com.obvovan.ptouch.cubetag.manager.CubeTagBinder
import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.logics.BrotherSite
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter.PrinterModel
import com.obvovan.ptouch.designandprint.manager.PrinterController
import com.obvovan.ptouch.designandprint.views.widgets.AppSettingView

class AppSettingPresenter(val view: AppSettingView) {

    /**
     * Holds one width string per popup position, matching the three messages built in
     * updatePrinterSwitchData.
     */
    private var defaultWidth  = arrayOf("12" ,"24","24")
    private  var printerList: List<String>? = null

    fun onClickSettingCell(id: Int, context: Context?) {
        when(id) {
            R.id.app_setting_end_license, R.id.app_setting_license, R.id.app_setting_usage_info,
                R.id.app_setting_version -> {
                    view.showAppActivity(id)
            }

            R.id.app_setting_select_printer -> {
                view.showPrinterSelectView(8001)
            }

            R.id.printer_switch_button -> {
                view.showPopupWindow()
            }

            // Connection info is refreshed before the saved printer is read. Firmware update
            // starts only when that printer is connected and Bluetooth is on; otherwise the
            // printer selection view opens.
            R.id.app_setting_firmware_update -> {
                PrinterController.updateConnectionInfo(context)
                val selectedPrinter = PrinterController.getSelectedPrinter(context, "SELECT PRINTER")
                if(selectedPrinter.isConnected
                        && PrinterController.isEnabledBluetooth()) {
                    view.startFirmUpdate()
                } else {
                    view.showPrinterSelectView(8003)
                }
            }
            R.id.app_setting_support_site -> {
                val url = BrotherSite.getSupportURL(context)
                view.showSupportSite(url)
            }
        }
    }

    // for printer switching contents
    fun updatePrinterSwitchData(context: Context, modelName: String) {
        // Builds one message per model in fixed order, and that order decides which popup row maps
        // to which width and model.
        printerList = listOf(getPrinterSwitchMsg(context, PrinterModel.PT_P300BT.modelName),
                getPrinterSwitchMsg(context, PrinterModel.PT_P710BT.modelName),
                getPrinterSwitchMsg(context, PrinterModel.PT_P715EBT.modelName))

        val msg = getPrinterSwitchMsg(context, modelName)
        view.updatePrinterContentView(msg)
    }

    private fun getPrinterSwitchMsg(context: Context, modelName: String): String {
        return String.format(context.getString(R.string.printer_switch_printer_msg),
                modelName)
    }

    /**
     * A switch dialog appears only when the tapped row differs from the current one; for example,
     * current 0 and tap 2 passes list[2] and "24". A name that is not in the list gives -1, so any
     * tap opens the dialog.
     */
    fun onClickPopupWindow(currentPrinterName: String, position: Int) {
        printerList?.let {list ->
            val current = list.indexOf(currentPrinterName)
            if(current != position) {
                view.showPrinterSwitchDialog(list[position], defaultWidth[position], position)
            }
        }
        view.dismissPopupWindow()
    }

    fun initPopupWindowList() = printerList?.let {
        view.initPopupWindowListView(it)
    }

    /**
     * A connected printer is disconnected before its model changes, and the result is saved under
     * the same key that the firmware update check reads.
     */
    fun changePrinterForWebContents(context: Context?, selectedPrinter: SelectedPrinter, position: Int) {
        if(selectedPrinter.isConnected) {
            selectedPrinter.disconnectPrinter()
        }
        selectedPrinter.setModel(PrinterModel.values()[position].modelName)
        PrinterController.saveSelectedPrinter(context, selectedPrinter, "SELECT PRINTER")
    }

    /**
     * A disconnected printer shows the connect prompt in attention style instead of its name.
     */
    fun onSelectedPrinterChanged(resources: Resources, selectedPrinter: SelectedPrinter) {
        val printerName = selectedPrinter.printerName
        if (!selectedPrinter.isConnected) {
            val value = resources.getString(R.string.connect_ptouch)
            view.updateSelectedPrinterView(value, R.style.AttentionTextRegular)
        } else {
            view.updateSelectedPrinterView(printerName, R.style.AccentTextRegular)
        }

        printerList?.let {list ->
            when(selectedPrinter.model) {
                PrinterModel.PT_P300BT -> view.updatePrinterContentView(list[0])
                PrinterModel.PT_P710BT -> view.updatePrinterContentView(list[1])
                PrinterModel.PT_P715EBT -> view.updatePrinterContentView(list[2])
            }
        }

    }

    fun updateDropboxStatus(context: Context) {
        val cubeTagServiceInfo = CubeTagBinder.getServiceInfo(context)

        if (cubeTagServiceInfo == null) {
            view.hideQubetagAccountStatus()
            return
        }

        view.showQubetagAccountStatus(cubeTagServiceInfo.serviceName, cubeTagServiceInfo.mail)
    }

    fun requestClearServiceInfo(context: Context) {
        // On success, stored account info is cleared and the status is reread. On error, only a
        // message is shown and the stored data stays.
        CubeTagBinder.requestClearServiceInfo(context, object : ClearTokenTask.Callback {
            override fun onComplete() {
                CubeTagBinder.clearStoredServiceInfo(context)
                updateDropboxStatus(context)
            }

            override fun onError(e: CubeTagError) {
                view.showQuitCubeTagError()
            }
        })
    }

}
