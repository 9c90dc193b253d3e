/*
 * Holds the label printer the user picked and its print settings (connection identity, copies,
 * orientation, cut options, colors, margin, tape width and tape type) as one Serializable object.
 * The chosen PrinterModel decides which tape-width table is used: PT for PT_P710BT and PT_P715EBT,
 * PT3 for PT_P300BT. labelNameIndex is an ordinal into that table and is reset to the model's
 * default whenever the model changes. readObject moves flags saved under older field names into
 * the current properties, and the nested enums map model names, margins and tape type IDs to the
 * values used here.
 */
package com.obvovan.ptouch.designandprint.logics

import android.graphics.PointF
import com.obvovan.ptouch.sdk.LabelInfo
import com.obvovan.ptouch.sdk.LabelInfo.LabelColor
import com.obvovan.ptouch.sdk.LabelInfo.PT
import com.obvovan.ptouch.sdk.LabelInfo.PT3
import com.obvovan.ptouch.sdk.LabelParam
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo.Model
import com.obvovan.ptouch.sdk.PrinterInfo.Port
import com.obvovan.ptouch.sdk.PrinterSpec
import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.Collections
import kotlin.math.abs

/**
 * プリンタクラスを保持するクラス
 *
 */
class SelectedPrinter(model: PrinterModel) : Serializable {
    /** 選択しているプリンタのポート  */
    val port: PrinterModelPort = model.portList[0]
    /**
     * 選択しているプリンタモデルを取得する。
     *
     * @return 選択されているPrinterModel
     */
    var model: PrinterModel = model
        /**
         * Only setModel changes the model, so the tape index is reset whenever the model changes.
         * Note that port is taken from the constructor's model once and is not updated here.
         */
        private set

    /**
     * 選択しているプリンタモデルを設定する。
     *
     * @param modelName 選択されたプリンタのモデル名
     */
    fun setModel(modelName: String) {
        // The old model is kept so the default tape width is only reapplied on a real change. For
        // example, PT_P710BT to PT_P715EBT still resets it even though both use the PT table.
        val oldModel: PrinterModel = model
        model = PrinterModel.getPrinterModel(modelName)
        if (model != oldModel) {
            setDefaultPaper()
        }
    }

    /** 選択しているプリンタのMACアドレス  */
    var macAddress = ""
    /**
     * 選択されたプリンタのシリアルナンバーを取得する。
     *
     * @return プリンタのシリアルナンバー
     */
    /**
     * 選択されたプリンタのシリアルナンバーを設定する。
     *
     * @param serialNo プリンタのシリアルナンバー
     */
    var serialNo = ""
    /**
     * ラベルの印刷枚数を取得する。
     *
     * @return ラベルの印刷枚数。
     */
    /**
     * ラベルの印刷枚数を設定する。
     *
     * @param numberOfCopies ラベルの印刷枚数。
     */
    var numberOfCopies = 1
    /** 選択されているラベルテープの色のID  */
    private var labelColor: Int = LabelInfo.LabelColor.UNSUPPORT.getId()
    /** フォントの色のID  */
    private var fontColor: Int = LabelInfo.LabelColor.UNSUPPORT.getId()
    /** テープ色非対応用ラベルの色のID  */
    private var incompatibleLabelColor: Int = LabelInfo.LabelColor.UNSUPPORT.getId()
    /** テープ色非対応用フォントの色のID  */
    private var incompatibleFontColor: Int = LabelInfo.LabelColor.UNSUPPORT.getId()
    /**
     * ラベルが縦向きで印刷されるかどうかを取得する。
     *
     * @return true - ラベルが縦向きで印刷されるように指定されています。
     * false - ラベルが横向きで印刷されるように指定されています。
     */
    /**
     * ラベルが縦向きで印刷されるかどうかを設定する。
     *
     * @param isPortrait ラベルが縦向きで印刷される場合は true 、ラベルが横向きで印刷される場合は false。
     */
    var isPortrait = true
    /**
     * カットマークを使用するかを取得する。
     *
     * @return true - カットマークを使用する場合
     * false - カットマークを使用しない場合
     */
    /**
     * カットマークを使用するかを設定する。
     *
     * @param cutMark true - カットマークを使用する場合
     * false - カットマークを使用しない場合
     */
    var isCutMark = true
    /**
     * 印刷終了時にテープをカットするかを取得する。
     * @return true - 印刷終了時にテープをカットする場合
     * false - 印刷終了時にテープをカットしない場合
     */
    /**
     * 印刷終了時にテープをカットするかを設定する。
     * @param endCut true - 印刷終了時にテープをカットする場合
     * false - 印刷終了時にテープをカットしない場合
     */
    var isEndCut = true
    /**
     * プリンタからラベルカラー、フォントカラー情報を取得するか
     * @return true - 情報を取得する場合
     * false - 取得しない場合
     */
    /**
     * プリンタからラベルカラー、フォントカラー情報を取得するか
     * @sample true - 情報を取得する場合
     * false - 取得しない場合
     */
    var isGettingColor = true
    /**
     * ラベルの余白を取得する。
     *
     * @return NARROW - 狭い余白が設定されている場合
     * WIDE - 広い余白が設定されている場合
     */
    /**
     * ラベルの余白を設定する。
     *
     * @param labelMargin ラベルの余白。 NARROW - 狭い余白は、4 mm を意味します。
     * WIDE - 広い余白は、25 mm を意味します。
     */
    var labelMargin: LabelMargin = LabelMargin.NARROW
    /**
     * 選択されたプリンタ名を取得する。
     *
     * @return プリンタ名。
     */
    /**
     * 選択されたプリンタ名を設定する。
     *
     * @param printerName プリンタ名。
     */
    var printerName = ""
    /**
     * 元ラベルテープ種類を取得する。
     *
     * @return ColorLaminate、NoColorLaminate、Fabric、HeatShrinkTube、SelfLaminate、Flexible、Satin、Unsupported
     */
    var originalLabelType: OriginalLabelType = OriginalLabelType.UNSUPPORTED
        /**
         * Written only through setOriginalLabelType(Int), which maps unknown or excluded IDs to
         * UNSUPPORTED.
         */
        private set

    /** 印刷終了時にオートカットするか  */
    var isAutoCut = true

    @Throws(ClassNotFoundException::class, IOException::class)
    private fun readObject(stream: ObjectInputStream) {
        // Restores every serialized field first, so the legacy flags below hold whatever the
        // stream stored before they are read.
        stream.defaultReadObject()

        // 旧形式のフラグが立っていれば現在のプロパティへ移す
        if (autoCut) {
            // Only a stored true is carried over, and the legacy flag is cleared so it cannot
            // apply again on a later save and load. A stored false leaves the current property as
            // read from the stream.
            isAutoCut = autoCut
            autoCut = false
        }
        if (cutMark) {
            isCutMark = cutMark
            cutMark = false
        }
        if (endCut) {
            isEndCut = endCut
            endCut = false
        }
        if (portrait) {
            isPortrait = portrait
            portrait = false
        }
        if (gettingColor) {
            isGettingColor = gettingColor
            gettingColor = false
        }
        if (resolution) {
            isResolution = resolution
            resolution = false
        }
        if (specialTape) {
            isSpecialTape = specialTape
            specialTape = false
        }
    }

    /**
     * Builds a fresh Printer through the printer property on every call, so the spec always
     * matches the current model.
     */
    fun getSpec(): PrinterSpec {
        return printer.printerSpec
    }

    val printer: Printer
        get() {
            // A new SDK Printer is created on each access and only its model is set, so no
            // connection or other settings carry over between calls.
            val printer = Printer()
            val printerInfo = printer.printerInfo
            printerInfo.printerModel = model.model
            printer.printerInfo = printerInfo
            return printer
        }
    /**
     * Connection is judged only by a non-empty MAC address, which disconnectPrinter clears.
     */
    val isConnected: Boolean
        get() = macAddress != ""

    // 旧形式で保存されたフラグ
    private var autoCut = false
    /**
     * Legacy fields are kept so older serialized data still deserializes, and readObject copies
     * them into the is-prefixed properties.
     */
    private var cutMark = false
    private var endCut = false
    private var portrait = false
    private var gettingColor = false

    /**
     * Same value as PrinterModel.modelName, for example "PT_P715eBT", which modelNameForFirm turns
     * into "PT-P715eBT".
     */
    val modelName: String
        get() = model.modelName

    /**
     * アンダースコア(_)をハイフン(-)に置き換えたプリンタ名取得を取得する。
     *
     * @return アンダースコアをハイフンに置き換えたプリンタ名
     */
    val modelNameForFirm: String
        get() = modelName.replace("_", "-")

    /**
     * ラベル名を取得する。
     *
     * @return ラベル名
     */
    val labelName: String
        get() {
            // Precondition: labelNameIndex must be a valid ordinal of the current model's table,
            // because values()[index] throws when it is out of range.
            return when (model) {
                PrinterModel.PT_P710BT, PrinterModel.PT_P715EBT -> PT.values()[labelNameIndex].toString()
                PrinterModel.PT_P300BT -> PT3.values()[labelNameIndex].toString()
            }
        }

    /**
     * 選択されたプリンタの使用可能な用紙の一覧を取得する。
     *
     * @return ラベル設定情報の一覧
     */
    val paperList: ArrayList<LabelParam>
        get() {
            // Fetched from the SDK on each access, so callers get a new filtered and sorted list
            // every time.
            val paperList = Printer.getLabelParamList(
                model.model
            )
            val returnList = ArrayList<LabelParam>()
            for (index in paperList.indices) {
                // Type 17 is the same ID that OriginalLabelType uses for HEAT_SHRINK_TUBE.
                if (paperList[index].labelType != 17) { // ヒートシュリンクチューブは除く
                    returnList.add(paperList[index])
                }
            }
            Collections.sort(returnList, LabelParamComparator())
            return returnList
        }

    /**
     * TZe テープ種類IDを取得する。
     *
     * @return 選択されたラベル設定情報のテープ種類ID
     */
    val labelType: Int
        get() = originalLabelType.labelType

    /** ラベルテープ幅で使用する配列の添え字  */
    var labelNameIndex: Int = 0
    /**
     * Legacy fields read back by readObject, which copies a true value into isSpecialTape and
     * isResolution.
     */
    private var specialTape = false
    var isSpecialTape = false

    private var resolution = false

    /** 高解像度で印刷するか  */
    var isResolution = false

    /**
     * This block must come after the labelNameIndex initializer, because initializers run in
     * source order and a later "= 0" would overwrite the default set here.
     */
    init {
        setDefaultPaper()
    }

    /**
     * プリンタモデルに応じたデフォルトのラベルテープ幅設定インデックスを設定する。
     */
    private fun setDefaultPaper() {
        // Uses DefaultPaperWidthIndex, so the default is the W24 ordinal in PT or the W12 ordinal
        // in PT3, depending on the model.
        labelNameIndex = when (model) {
            PrinterModel.PT_P710BT, PrinterModel.PT_P715EBT -> DefaultPaperWidthIndex.PT_P710BT.id
            PrinterModel.PT_P300BT -> DefaultPaperWidthIndex.PT_P300BT.id
        }
    }

    /**
     * 選択されているプリンタが切断された場合にプリンタ情報を破棄する。
     */
    fun disconnectPrinter() {
        // Clears the identity only. Model, port and print settings stay as they were for a later
        // reconnection.
        macAddress = ""
        serialNo = ""
    }

    /**
     * 指定したテープ種類IDに該当するラベルテープ幅のidを取得する。
     *
     * @param labelTypeId 任意のテープ種類ID
     * @return ラベルテープ種類IDに該当するラベルテープ幅のid
     */
    @SuppressWarnings("extremeswitch")
    fun getLabelNameID(labelTypeId: Int): Int {
        // Turns a numeric tape type ID into an ordinal of the model's table. An ID that the table
        // reports as UNSUPPORT falls back to the model's default width index instead of returning
        // the UNSUPPORT ordinal.
        return when (model) {
            PrinterModel.PT_P710BT, PrinterModel.PT_P715EBT -> {
                when (val ptLabelInfo = PT.valueFromID(labelTypeId)) {
                    PT.UNSUPPORT -> DefaultPaperWidthIndex.PT_P710BT.id
                    else -> ptLabelInfo.ordinal
                }
            }
            PrinterModel.PT_P300BT -> {
                when (val ptLabelInfo = PT3.valueFromID(labelTypeId)) {
                    PT3.UNSUPPORT -> DefaultPaperWidthIndex.PT_P300BT.id
                    else -> ptLabelInfo.ordinal
                }
            }
        }
    }

    /**
     * ラベルのサイズからラベルテープ幅選択IDを取得する。
     *
     * @param labelName ラベルのサイズ
     * @return ラベルテープ幅IDの値
     */
    @SuppressWarnings("extremeswitch")
    fun getLabelNameID(labelName: String): Int {
        // Linear search comparing each entry's toString with the given name. The first match wins,
        // and no match gives the model's default width index.
        return when (model) {
            PrinterModel.PT_P710BT, PrinterModel.PT_P715EBT -> {
                var ptLabelInfo: PT? = null
                for (pt in PT.values()) {
                    if (pt.toString() == labelName) {
                        ptLabelInfo = pt
                        break
                    }
                }
                if (ptLabelInfo != null) {
                    ptLabelInfo.ordinal
                } else {
                    DefaultPaperWidthIndex.PT_P710BT.id
                }
            }
            PrinterModel.PT_P300BT -> {
                var ptLabelInfo: PT3? = null
                for (pt3 in PT3.values()) {
                    if (pt3.toString() == labelName) {
                        ptLabelInfo = pt3
                        break
                    }
                }
                if (ptLabelInfo != null) {
                    ptLabelInfo.ordinal
                } else {
                    DefaultPaperWidthIndex.PT_P300BT.id
                }
            }
        }
    }

    /**
     * 現在のLabelColor型のインスタンスを取得する。
     *
     * @return ラベルの色
     */
    fun getLabelColor(): LabelColor {
        // Colors are stored as integer IDs and converted back on each read. Until a setter runs,
        // each color is LabelColor.UNSUPPORT.
        return LabelColor.valueFromID(labelColor)
    }

    /**
     * labelColorにセットされているラベルの色のIDを設定する。
     *
     * @param labelColor ラベルの色
     */
    fun setLabelColor(labelColor: LabelColor) {
        this.labelColor = labelColor.id
    }

    /**
     * 現在のLabelColor型のインスタンスを取得する。
     *
     * @return ラベルの色
     */
    fun getIncompatibleLabelColor(): LabelColor {
        return LabelColor.valueFromID(incompatibleLabelColor)
    }

    /**
     * incompatibleLabelColorにセットされているラベルの色のIDを設定する。
     *
     * @param labelColor ラベルの色
     */
    fun setIncompatibleLabelColor(labelColor: LabelColor) {
        incompatibleLabelColor = labelColor.id
    }


    /**
     * 現在のLabelColor型のインスタンスを取得する。
     *
     * @return フォント色
     */
    fun getFontColor(): LabelColor {
        return LabelColor.valueFromID(fontColor)
    }

    /**
     * fontColorにセットされているフォントの色のIDを設定する。
     *
     * @param fontColor フォントの色
     */
    fun setFontColor(fontColor: LabelColor) {
        this.fontColor = fontColor.id
    }


    /**
     * 現在のLabelColor型のインスタンスを取得する。
     *
     * @return フォント色
     */
    fun getIncompatibleFontColor(): LabelColor {
        return LabelColor.valueFromID(incompatibleFontColor)
    }

    /**
     * incompatibleFontColorにセットされているフォントの色のIDを設定する。
     *
     * @param fontColor フォントの色
     */
    fun setIncompatibleFontColor(fontColor: LabelColor) {
        incompatibleFontColor = fontColor.id
    }

    /**
     * 元ラベルテープ種類IDよりOriginalLabelTypeのインスタンスを取得し、
     * オンメモリーに保存する。
     *
     * @param originalLabelType 元ラベルテープ種類ID
     */
    fun setOriginalLabelType(originalLabelType: Int) {
        // Example: 1 gives LAMINATE, 17 gives UNSUPPORTED (see getLabelType), and an unknown ID
        // such as 2 also gives UNSUPPORTED.
        this.originalLabelType = OriginalLabelType.getLabelType(originalLabelType)
    }

    /**
     * 指定したテープ種類IDに該当するラベル幅を取得する。
     *
     * @param labelId 任意のテープ種類ID
     * @return テープID
     */
    fun getPtLabelInfoByTypeId(labelId: String): PT {
        // Matches the string ID against LabelTypeIdEnum, for example "259" gives PT.W12. An
        // unknown ID falls back by model: W24 for the PT models, W12 for PT_P300BT. The result is
        // always a PT value, even for PT_P300BT.
        var item: LabelTypeIdEnum? = null
        for (ltie in LabelTypeIdEnum.values()) {
            if (ltie.labelId == labelId) {
                item = ltie
                break
            }
        }
        if (item != null) {
            return item.ptLabelInfo
        }
        return when (model) {
            PrinterModel.PT_P710BT, PrinterModel.PT_P715EBT -> LabelTypeIdEnum.W24.ptLabelInfo
            PrinterModel.PT_P300BT -> LabelTypeIdEnum.W12.ptLabelInfo
        }
    }

    fun isSupportHighResolution(): Boolean {
        // Only FABRIC and SATIN tape types return false. Every other type, including UNSUPPORTED
        // and NONE, returns true.
        return originalLabelType != OriginalLabelType.FABRIC && originalLabelType != OriginalLabelType.SATIN
    }

    companion object {
        /** シリアルバージョンUID  */
        private const val serialVersionUID = 1L
    }


    enum class PrinterModelPort(val port: Port) {
        BLUETOOTH(Port.BLUETOOTH)
    }

    enum class PrinterModel(val modelName: String, val labelType: String, val model: Model, val portList: List<PrinterModelPort>, val key: String, val unsupportedLabelID: Int) {
        /**
         * key is matched as a substring of a reported name, and unsupportedLabelID is the
         * UNSUPPORT ordinal of the table the model uses.
         */
        PT_P300BT("PT_P300BT", "label", Model.PT_P300BT, listOf(PrinterModelPort.BLUETOOTH), "P300", PT3.UNSUPPORT.ordinal),
        PT_P710BT("PT_P710BT", "label", Model.PT_P710BT, listOf(PrinterModelPort.BLUETOOTH), "P710", PT.UNSUPPORT.ordinal),
        PT_P715EBT("PT_P715eBT", "label", Model.PT_P715eBT, listOf(PrinterModelPort.BLUETOOTH), "P715", PT.UNSUPPORT.ordinal);

        fun getModelNameForFirm(): String {
            return modelName.replace("_", "-")
        }

        companion object {
            @JvmStatic
            fun getPrinterModel(modelName: String): PrinterModel {
                // Entries are tried in declaration order, and the first key found in the name
                // wins. For example, "PT-P715eBT" contains "P715" and not "P300" or "P710", so it
                // gives PT_P715EBT. A name matching no key falls back to PT_P710BT.
                return values().find { modelName.contains(it.key) }
                    ?: PT_P710BT
            }

            @JvmStatic
            fun contains(modelName: String): Boolean {
                // Uses the same substring test as getPrinterModel, so it is true exactly when
                // getPrinterModel finds a match instead of using its fallback.
                return values().any { modelName.contains(it.key) }
            }
        }
    }

    /**
     * ラベルテープ幅の入るEnum。
     */
    enum class DefaultPaperWidthIndex private constructor(val id: Int) {
        /**
         * Ordinals into the PT3 and PT tables, used as the default labelNameIndex and as the
         * fallback in both getLabelNameID overloads.
         */
        PT_P300BT(PT3.W12.ordinal),
        PT_P710BT(PT.W24.ordinal);
    }

    enum class LabelMargin(val margin: Int, val marginMM: Float, val minLabelLengthMM: Float) {
        /**
         * marginMM is the width the margin represents in millimetres, as the labelMargin setter
         * documentation states.
         */
        NARROW(28, 4f, 25f), WIDE(178, 25f, 51f);

        companion object {
            @JvmStatic
            fun getLabelMargin(margin: Float): LabelMargin {
                // The threshold uses integer division: (178 + 28) / 2 = 103. For example, 100f
                // gives NARROW and 103f gives WIDE.
                return if (margin < (WIDE.margin + NARROW.margin) / 2) {
                    NARROW
                } else {
                    WIDE
                }
            }

            @JvmStatic
            fun getLabelMargin(marginPt: PointF): LabelMargin {
                // The y value is converted from points to millimetres (1 pt = 25.4 / 72 mm) and
                // the nearer margin is chosen. For example, y = 72 gives 25.4 mm, which is 0.4
                // from WIDE and 21.4 from NARROW, so WIDE wins. A tie gives NARROW.
                return if (abs(marginPt.y / 72.0 * 25.4 - WIDE.marginMM) < abs(
                        marginPt.y / 72.0 * 25.4 - NARROW.marginMM
                    )
                ) {
                    WIDE
                } else {
                    NARROW
                }
            }
        }
    }

    /**
     * 元ラベルテープ種類。
     */
    enum class OriginalLabelType(private val originalLabelTypeID: Int, val labelType: Int) {
        /**
         * originalLabelTypeID is the ID passed to setOriginalLabelType, and labelType is the value
         * exposed by SelectedPrinter.labelType.
         */
        NONE(0, 0),
        LAMINATE(1, 1),
        NON_LAMINATE_(3, 1),
        FABRIC(4, 4),
        HEAT_SHRINK_TUBE(17, 255),
        SELF_LAMINATE(18, 1),
        FLEXIBLE(20, 20),
        SATIN(21, 21),
        UNSUPPORTED(255, 255);

        companion object {
            @JvmStatic
            fun getLabelType(id: Int): OriginalLabelType {
                return values().find {
                    // The test skips any entry whose labelType equals UNSUPPORTED's ID (255). So
                    // HEAT_SHRINK_TUBE, whose labelType is 255, is never returned, and ID 17 maps
                    // to UNSUPPORTED.
                    it.originalLabelTypeID == id && it.labelType != UNSUPPORTED.originalLabelTypeID
                } ?: UNSUPPORTED
            }
        }
    }

    /**
     * テープ種類IDとラベル幅の対応 *
     */
    enum class LabelTypeIdEnum(val labelId: String, val ptLabelInfo: PT) {
        /**
         * Each labelId string is matched exactly by getPtLabelInfoByTypeId, and the first matching
         * entry in declaration order is used.
         */
        W3_5("263", PT.W3_5), W6("257", PT.W6), W9("258", PT.W9), W12("259",
            PT.W12
        ),
        W18("260", PT.W18), W24("261", PT.W24),
    }
}
