/*
 * Declares the callbacks a settings screen implements so that its controller can drive the printer
 * popup list, the printer switch dialog, Dropbox status, firmware update, the support site,
 * Qubetag account status and navigation to other screens.
 */
package com.obvovan.ptouch.designandprint.views.widgets

import androidx.annotation.DrawableRes

interface AppSettingView {
    fun initPopupWindowListView(list: List<String>)
    fun showPopupWindow()
    fun dismissPopupWindow()
    fun updateSelectedPrinterView(name: String, @DrawableRes style: Int)
    fun updatePrinterContentView(name: String)
    fun showPrinterSwitchDialog(contentText: String, defaultWidth: String, position: Int)

    fun updateDropboxStatus()
    fun startFirmUpdate()
    fun showSupportSite(uriString: String)

    fun showQubetagAccountStatus(name: String, mail: String)
    fun hideQubetagAccountStatus()
    fun showQuitCubeTagError()

    fun showPrinterSelectView(requestCode: Int)
    fun showAppActivity(id: Int)
}
