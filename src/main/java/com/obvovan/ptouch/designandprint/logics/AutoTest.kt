/*
 * Holds a hidden debug mode, available only in development and staging builds, that names
 * timestamped debug output files. tapSettingButton counts taps, and on the seventh tap while the
 * mode is off it asks for a file name and turns the mode on when OK is pressed. getSavePrnPath
 * builds the output path and stores its stem, which saveLbx reuses, so getSavePrnPath must run
 * before saveLbx for the .lbx copy to land beside the .bin file.
 */
package com.obvovan.ptouch.designandprint.logics

import android.content.Context

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.ptouch.designandprint.BuildConfig
import com.obvovan.ptouch.designandprint.entities.ProductFlavor

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AutoTest {

    const val AUTO_TEST_MODE_COUNT = 7
    const val TAP_BUTTON_FOR_AUTO_TEST = 2

    var tapSettingCount = 0
    var isAutoTestMode = false
    @JvmStatic
    val isAvailable: Boolean = BuildConfig.PRODUCT_FLAVOR == ProductFlavor.DEVELOPMENT ||
            BuildConfig.PRODUCT_FLAVOR == ProductFlavor.STAGING
    private var autoTestFileName = ""
    private var autoTestFilePath = ""

    fun init() {
        isAutoTestMode = false
        autoTestFileName = ""
    }

    fun tapSettingButton(context: Context) {
        tapSettingCount++
        if (tapSettingCount == AUTO_TEST_MODE_COUNT && !isAutoTestMode) {
            val text = AppCompatEditText(context)
            text.setSingleLine()
            val builder = AlertDialog.Builder(context)
            builder.setView(text)
            builder.setTitle("ファイル名")
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                autoTestFileName = text.text.toString()
                isAutoTestMode = true
            }
            builder.setNegativeButton(android.R.string.cancel) { _, _ ->
                tapSettingCount = 0
                isAutoTestMode = false
            }
            builder.setCancelable(false)
            builder.show()
            context.showCenteredToast("DEBUGモード")
        }
    }

    fun saveLbx(lbx: LBXFileWrapper, savePath: String): Boolean {
        var result = false
        if (lbx.save(savePath)) {
            // The copy result is ignored, so the return value reflects only lbx.save.
            Storage.copyFile(savePath, autoTestFilePath + ".lbx")
            result = true
        }
        return result
    }

    fun getSavePrnPath(): String {
        return if (isAutoTestMode) {
            val debugDir = File(Storage.getRootPath() + "/BROTHER/DesignAndPrint/DEBUG")
            if (!debugDir.exists()) {
                debugDir.mkdirs()
            }
            // An index above 0 means the name has a folder part: "set1/label" creates DEBUG/set1,
            // while a lone leading slash creates nothing.
            if (autoTestFileName.lastIndexOf("/") > 0) {
                val dir = File(debugDir.path + "/" + autoTestFileName.substring(0, autoTestFileName.lastIndexOf("/")))
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            }
            // Locale.US keeps the yyyyMMddHHmmss stamp in ASCII digits; autoTestFilePath keeps the
            // stem without an extension for saveLbx.
            autoTestFilePath = debugDir.path + File.separator + autoTestFileName + "_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
            autoTestFilePath + ".bin"
        } else {
            ""
        }
    }
}
