/*
 * Builds flat string-keyed analytics events for label editing, printing and app operations, and
 * hands them to a BfLogger that the object holds. prepareLogger must run first; until it creates
 * the logger, every send becomes a no-op through the nullable logger field. Every public send
 * method starts its map with the device info from the stored selected printer, adds its own keys,
 * and passes the map to sendEvent. sendEvent drops the map whenever the app's analytics setting is
 * off. sendPrintEvent is the largest path: it merges label, object-count, printing, text, symbol
 * and frame details, then forces an upload.
 */
package com.obvovan.ptouch.designandprint.logics

import com.obvovan.bflog.BfLogFactory
import com.obvovan.bflog.BfLogger
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType
import com.obvovan.ptouch.designandprint.entities.InkColorData
import com.obvovan.ptouch.designandprint.entities.LabelAppearance
import com.obvovan.ptouch.designandprint.entities.LabelColorData
import com.obvovan.ptouch.designandprint.fragments.MyLabelFragment
import com.obvovan.ptouch.designandprint.fragments.ReviewDialogFragment
import com.obvovan.ptouch.designandprint.manager.PrinterController
import com.obvovan.ptouch.ptdocument.CBarcode
import com.obvovan.ptouch.ptdocument.CDatetime
import com.obvovan.ptouch.ptdocument.CFrame
import com.obvovan.ptouch.ptdocument.CImage
import com.obvovan.ptouch.ptdocument.CSymbol
import com.obvovan.ptouch.ptdocument.CText
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.IOException

import kotlin.jvm.JvmStatic

/**
 * Holds only the logger and fixed key strings, so the extractors and senders can be called in any
 * order once prepareLogger has run.
 */
object EventLogger {
    /**
     * A public constant key; nothing in this object reads it.
     */
    const val GA_EDIT_TYPE_INTENT_KEY = "EditType"

    /**
     * Event keys under "ga."; each send method sets exactly one of these alongside the device
     * info.
     */
    private val bfGaLabelEditKey = "ga.label.edit"
    private val bfGaLabelObjectKey = "ga.label.object"
    private val bfGaLabelPrintKey = "ga.label.print"
    private val bfGaLabelPracticalUseKey = "ga.label.practicalUse"
    private val bfGaLabelSelectCategoryKey = "ga.label.selectCategory"
    private val bfGaLabelOpenUrlKey = "ga.label.openUrl"
    private val bfGaLabelManualColorKey = "ga.label.manualColor"
    private val bfGaLabelOrderKey = "ga.label.order"
    private val bfGaLabelWidthKey = "ga.label.width"
    private val bfGaObjectTextCharCountKey = "ga.object.text.charCount"
    private val bfGaObjectTextDirectionKey = "ga.object.textDirection"
    private val bfGaObjectSymbol1CodeKey = "ga.object.symbol.1.code"
    private val bfGaObjectSymbol2CodeKey = "ga.object.symbol.2.code"
    private val bfGaObjectSymbol3CodeKey = "ga.object.symbol.3.code"
    private val bfGaObjectFontKey = "ga.object.font"
    private val bfGaObjectFrameKey = "ga.object.frame"
    private val bfGaObjectDeleteKey = "ga.object.delete"
    private val bfGaOperationDeletePrintLogKey = "ga.operation.delete.printLog"
    private val bfGaOperationDeleteSavedKey = "ga.operation.delete.saved"
    private val bfGaOperationReviewKey = "ga.operation.review"
    private val bfGaOperationSelectPtouchKey = "ga.operation.select.ptouch"

    /**
     * Label description keys, all filled by extractLabelLogInfo during a print event.
     */
    private val bfLabelMediaIdKey = "label.mediaId"
    private val bfLabelMediaNameKey = "label.mediaName"
    private val bfLabelMediaTypeKey = "label.mediaType"
    private val bfLabelMediaColorKey = "label.mediaColor"
    private val bfLabelLengthKey = "label.length"
    private val bfLabelLengthTypeKey = "label.lengthType"
    private val bfLabelMarginKey = "label.margin"
    private val bfLabelOrientationKey = "label.orientation"
    private val bfLabelEditSourceKey = "label.editSource"

    /**
     * Per-type object count keys; extractObjectInfo computes six of them and hard-codes the other
     * six to "0".
     */
    private val bfObjectTextCountKey = "object.text"
    private val bfObjectBarcodeCountKey = "object.barcode"
    private val bfObjectFrameCountKey = "object.frame"
    private val bfObjectSymbolCountKey = "object.symbol"
    private val bfObjectImageCountKey = "object.image"
    private val bfObjectTimestampCountKey = "object.timestamp"
    private val bfObjectArrangeTextCountKey = "object.arrangeText"
    private val bfObjectClipartCountKey = "object.clipart"
    private val bfObjectCalendarCountKey = "object.calendar"
    private val bfObjectShapeCountKey = "object.shape"
    private val bfObjectGroupCountKey = "object.group"
    private val bfObjectTableCountKey = "object.table"

    private val bfPrintingCopiesKey = "printing.copies"
    private val bfPrintingAutoCutKey = "printing.cutOption.autoCut"
    private val bfPrintingChainKey = "printing.cutOption.chain"
    private val bfPrintingSpecialTapeKey = "printing.cutOption.specialTape"

    /**
     * Device keys added first to every event by getDeviceInfo.
     */
    private val bfDeviceSerialNumberkey = "common.device.serialNo"
    private val bfDeviceConnectionTypekey = "common.device.connectionType"
    private val bfDeviceNameKey = "common.device.name"

    /**
     * This is the four-letter text "null", not a Kotlin null, so the serial-number field is always
     * a non-null string.
     */
    private val defaultSerialNumber = "null"
    private val defaultConnectionInterface = "Bluetooth"
    private val defaultModelName = "PT-P300BT"
    private val defaultMediaType = "Label"
    private val landscape = "Landscape"
    private val autoLength = "Auto"
    private val fixedLength = "Fixed"
    private val defaultFontName = "Default"

    /**
     * Stays null until prepareLogger succeeds, and also if logger creation throws IOException;
     * callers use safe calls, so events are then silently dropped.
     */
    private var logger: BfLogger? = null

    /**
     * Only BlankPaper is compared against, in extractLabelLogInfo, where it sets the edit source
     * to "New".
     */
    enum class GAEditType {
        Template,
        BlankPaper,
        Saved,
        PrintLog,
        Undefined
    }

    @JvmStatic
    fun prepareLogger(appVersion: String) {
        val context = BrPrintLabelApp.getInstance()
        val analytics = FirebaseAnalytics.getInstance(context)
        // Firebase collection follows the same app flag that sendEvent checks, so both sinks are
        // switched by one setting.
        analytics.setAnalyticsCollectionEnabled(BrPrintLabelApp.getInstance().isEnableAnalytics)

        val dataDirPath = context.applicationInfo.dataDir
        // Passed at creation, so the app version goes with every record without each event adding
        // it.
        val commonInfo = mapOf("common.appVersion" to appVersion)
        try {
            // The client id file and the log directory both sit under the app's private data dir;
            // the enable flag is read once here.
            logger = BfLogFactory.createLogger(
                BrPrintLabelApp.getInstance(),
                "$dataDirPath/clientId.txt",
                "$dataDirPath/log",
                BrPrintLabelApp.getInstance().isEnableAnalytics,
                commonInfo
            )
        } catch (e: IOException) {
            // The failure is only printed; logger keeps its previous value, which is null on a
            // first call.
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun sendEvent(logData: Map<String, String>) {
        // The flag is read at each send, so turning analytics off takes effect right away even
        // though the logger already exists.
        if (!BrPrintLabelApp.getInstance().isEnableAnalytics) {
            // 解析を有効にしていない場合は記録しない
            return
        }
        logger?.out(logData)
    }

    private fun getStoredPrinterInfo(): SelectedPrinter {
        // Reads the stored selection on every call; one print event calls this four times, through
        // getSerialNumber, getModelName, extractLabelLogInfo and extractPrintingInfo.
        return PrinterController.getSelectedPrinter(BrPrintLabelApp.getInstance(), PrinterController.SELECT_PRINTER)
    }

    @JvmStatic
    fun sendPrintEvent(lbx: LBXFileWrapper, type: String) {
        val objects = lbx.objectList

        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())
        // editType is the same string that is stored under the print key below, so a BlankPaper
        // print gets editSource "New".
        data.putAll(extractLabelLogInfo(lbx, type))
        data[bfGaLabelPrintKey] = type
        data[bfGaLabelObjectKey] = objects.size.toString()
        data[bfGaLabelOrderKey] = objects.logOrder
        // The width value keeps its space, for example "12 mm", while extractLabelLogInfo stores
        // the media name as "12mm".
        data[bfGaLabelWidthKey] = paperNameFromMediaId(lbx.labelID)
        data.putAll(extractObjectInfo(objects))
        data.putAll(extractPrintingInfo())
        // Each extractor gets only its own type, filtered by a safe cast on cObject; objects of
        // other types are skipped.
        data.putAll(extractTextLogInfo(objects.mapNotNull { it.cObject as? CText }))
        data.putAll(extractSymbolLogInfo(objects.mapNotNull { it.cObject as? CSymbol }))
        data.putAll(extractFrameLogInfo(objects.mapNotNull { it.cObject as? CFrame }))

        // The extractors use disjoint keys, so the putAll order above does not change the result.
        sendEvent(data)

        // Runs after sendEvent even when sendEvent returned early; with a null logger it does
        // nothing.
        upload()
    }

    private fun upload() {
        logger?.forceUpload()
    }

    private fun getDeviceInfo(): MutableMap<String, String> {
        val deviceInfo = mutableMapOf<String, String>()
        deviceInfo[bfDeviceSerialNumberkey] = getSerialNumber()
        // Always the constant "Bluetooth"; the stored printer is not asked for its interface.
        deviceInfo[bfDeviceConnectionTypekey] = defaultConnectionInterface
        deviceInfo[bfDeviceNameKey] = getModelName()
        return deviceInfo
    }

    private fun getSerialNumber(): String {
        val serialNumber = getStoredPrinterInfo().serialNo
        // An empty stored serial becomes the text "null".
        return if (serialNumber.isEmpty()) defaultSerialNumber else serialNumber
    }

    private fun getModelName(): String {
        val modelName = getStoredPrinterInfo().modelName
        // An empty name falls back to the default model; otherwise underscores become hyphens, so
        // "AB_CD" is logged as "AB-CD".
        return if (modelName.isEmpty()) defaultModelName else {
            modelName.replace("_", "-")
        }
    }

    private fun extractLabelLogInfo(lbx: LBXFileWrapper, editType: String): Map<String, String> {
        val storedPrinter = getStoredPrinterInfo()
        val dataMap = mutableMapOf<String, String>()

        // Any edit type other than the exact name "BlankPaper" is logged as "Other", including
        // "Undefined".
        dataMap[bfLabelEditSourceKey] = if (GAEditType.BlankPaper.name == editType) "New" else "Other"
        dataMap[bfLabelMediaIdKey] = lbx.labelID
        // For id "259" the map gives "12 mm", and the media name is stored as "12mm"; an unknown
        // id gives an empty string.
        dataMap[bfLabelMediaNameKey] = paperNameFromMediaId(lbx.labelID).replace(" mm", "mm")
        dataMap[bfLabelMediaTypeKey] =defaultMediaType
        // Both names are resolved with the printer's labelType as a byte and joined with "On", for
        // example "BlackOnWhite" for ink Black and label White.
        dataMap[bfLabelMediaColorKey] = (InkColorData.valueFromID(
            InkColorData.getFontColorByName(lbx.inkColor),
            storedPrinter.labelType.toByte()
        ).name + "On" + LabelColorData.valueFromID(
            LabelColorData.getLabelColorByName(lbx.labelColor),
            storedPrinter.labelType.toByte()
        ).name)
        // Uses the x extent of the label size, converted from points to millimetres.
        dataMap[bfLabelLengthKey] = ConvertUnit.convertPTToMM(lbx.labelSizePt.x).toString()
        dataMap[bfLabelLengthTypeKey] = if (lbx.autoLength) autoLength else fixedLength
        // toInt truncates toward zero, so a 2.9 mm margin is logged as "2".
        dataMap[bfLabelMarginKey] = storedPrinter.labelMargin.marginMM.toInt().toString()
        dataMap[bfLabelOrientationKey] = landscape
        return dataMap
    }

    private fun paperNameFromMediaId(id: String): String {
        // Ids outside these six give "" rather than failing, so unknown media still produce an
        // event.
        when (id) {
            "257" -> return "6 mm"
            "258" -> return "9 mm"
            "259" -> return "12 mm"
            "260" -> return "18 mm"
            "261" -> return "24 mm"
            "263" -> return "3.5 mm"
            else -> return ""
        }
    }

    /**
     * Counts by the runtime class of each object's cObject; an object matching none of the six
     * classes adds to no count.
     */
    private fun extractObjectInfo(objects: Array<LBXObjectBase>): Map<String, String> {
        val dataMap = mutableMapOf<String, String>()
        dataMap[bfObjectTextCountKey] = objects.mapNotNull { it.cObject as? CText }.size.toString()
        dataMap[bfObjectBarcodeCountKey] = objects.mapNotNull { it.cObject as? CBarcode }.size.toString()
        dataMap[bfObjectFrameCountKey] = objects.mapNotNull { it.cObject as? CFrame }.size.toString()
        dataMap[bfObjectSymbolCountKey] = objects.mapNotNull { it.cObject as? CSymbol }.size.toString()
        dataMap[bfObjectImageCountKey] = objects.mapNotNull { it.cObject as? CImage }.size.toString()
        dataMap[bfObjectTimestampCountKey] = objects.mapNotNull { it.cObject as? CDatetime }.size.toString()
        dataMap[bfObjectArrangeTextCountKey] = "0"
        dataMap[bfObjectClipartCountKey] = "0"
        dataMap[bfObjectCalendarCountKey] = "0"
        dataMap[bfObjectShapeCountKey] = "0"
        dataMap[bfObjectGroupCountKey] = "0"
        dataMap[bfObjectTableCountKey] = "0"

        return dataMap
    }

    private fun extractPrintingInfo(): MutableMap<String, String> {
        val dataMap = mutableMapOf<String, String>()

        val storedPrinter = getStoredPrinterInfo()

        dataMap[bfPrintingCopiesKey] = storedPrinter.numberOfCopies.toString()
        dataMap[bfPrintingAutoCutKey] = storedPrinter.isAutoCut.toString()
        // Chain is logged as the inverse of end cut, so isEndCut true gives chain "false".
        dataMap[bfPrintingChainKey] = (!storedPrinter.isEndCut).toString()
        dataMap[bfPrintingSpecialTapeKey] = (storedPrinter.isSpecialTape).toString()

        return dataMap
    }

    private fun extractTextLogInfo(objects: List<CText>): Map<String, String> {
        val dataMap = mutableMapOf<String, String>()
        // Only the first text object is described; with no text objects none of these three keys
        // is added.
        objects.firstOrNull()?.let {
            val fontName = it.fontName
            // An empty font name is logged as "Default".
            dataMap[bfGaObjectFontKey] =  if (fontName.isEmpty()) defaultFontName else fontName
            // This is the String length in UTF-16 units, so a character outside the BMP counts as
            // 2.
            dataMap[bfGaObjectTextCharCountKey] = it.text.length.toString()
            dataMap[bfGaObjectTextDirectionKey] = if (it.vertical) "Vertical" else "Horizontal"
        }

        return dataMap
    }

    private fun extractSymbolLogInfo(objects: List<CSymbol>): Map<String, String> {
        val dataMap = mutableMapOf<String, String>()

        // Only the first three symbols are logged, in list order; a fourth or later symbol is
        // ignored.
        objects.forEachIndexed { index, cSymbol ->
            val symbolCode = cSymbol.symbolCode
            when (index) {
                0 -> dataMap[bfGaObjectSymbol1CodeKey] = symbolCode
                1 -> dataMap[bfGaObjectSymbol2CodeKey] = symbolCode
                2 -> dataMap[bfGaObjectSymbol3CodeKey] = symbolCode
            }
        }
        return dataMap
    }

    private fun extractFrameLogInfo(objects: List<CFrame>): Map<String, String> {
        val dataMap = mutableMapOf<String, String>()

        objects.firstOrNull()?.let {
            // Joins category and index with a literal plus, so category 2 with index 5 becomes
            // "2+5"; only the first frame is used.
            dataMap[bfGaObjectFrameKey] = "${it.frameCategory}+${it.frameIndex}"
        }

        return dataMap
    }

    // ---- Label Edit ----
    @JvmStatic
    fun sendLabelEditEvent(type: String) {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        data[bfGaLabelEditKey] = type
        sendEvent(data)
    }

    @JvmStatic
    fun sendDeleteObjectEvent(obj: LBXObjectType) {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        // Sends the type's logString, not its enum name.
        data[bfGaObjectDeleteKey] = obj.logString
        sendEvent(data)
    }

    @JvmStatic
    fun sendSelectManualColorEvent(appearance: LabelAppearance) {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        // Same "On" joining as the media color in print events, but it uses the chosen appearance
        // rather than names looked up from the label file.
        data[bfGaLabelManualColorKey] = appearance.inkColorData.name + "On" + appearance.labelColorData.name
        sendEvent(data)
    }

    @JvmStatic
    fun sendDeleteLogEvent(type: String, count: Int) {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        // type must equal an enum constant name exactly; any other string returns before
        // sendEvent, so nothing is logged.
        if (type == MyLabelFragment.TabTypeEnum.SAVED.name) {
            data[bfGaOperationDeleteSavedKey] = count.toString()
        } else if (type == MyLabelFragment.TabTypeEnum.PRINT_LOG.name) {
            data[bfGaOperationDeletePrintLogKey] = count.toString()
        } else {
            return
        }

        sendEvent(data)
    }

    @JvmStatic
    fun sendTapPtouchSelectEvent() {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        // The value is always "1"; the event records only that the tap happened.
        data[bfGaOperationSelectPtouchKey] = "1"
        sendEvent(data)
    }

    @JvmStatic
    fun sendPracticalUseEvent(templateId: String) {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        data[bfGaLabelPracticalUseKey] = templateId
        sendEvent(data)
    }

    @JvmStatic
    fun sendSelectCategoryEvent(categoryId: String) {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        data[bfGaLabelSelectCategoryKey] = categoryId
        sendEvent(data)
    }

    @JvmStatic
    fun sendOpenURLEvent(url: String) {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        // The URL text is stored as given.
        data[bfGaLabelOpenUrlKey] = url
        sendEvent(data)
    }

    @JvmStatic
    fun sendReviewEvent(response: ReviewDialogFragment.ReviewDialogResponse) {
        val data = mutableMapOf<String, String>()
        data.putAll(getDeviceInfo())

        // Logs the response's enum name, so renaming a constant changes the logged value.
        data[bfGaOperationReviewKey] = response.name
        sendEvent(data)
    }
}
