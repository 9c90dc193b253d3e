/*
 * Backs a print-confirmation dialog view. It picks which cut, feed and resolution options and
 * which cut-option icon to show for the selected printer model, and saves option changes back
 * through PrinterController. It also manages the length of repeat-template labels.
 * onCreateRepeatLengthView must run first for a repeat template, because it assigns the lateinit
 * repeatImageController that the preview, validation, message and reset methods all read.
 * currentRepeatLength is set there, replaced only by validated input, and later used for preview
 * generation and saving. Preview bitmaps come back through onCreatePreviewImage and go straight to
 * the view.
 */
package com.obvovan.ptouch.designandprint.views.presenter

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View

import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.fragments.PrintConfirmDialogFragment
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp
import com.obvovan.ptouch.designandprint.logics.ConvertUnit
import com.obvovan.ptouch.designandprint.logics.RepeatTemplateLabel
import com.obvovan.ptouch.designandprint.logics.SelectLabelLength
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter
import com.obvovan.ptouch.designandprint.manager.CreateRepeatBitmapController
import com.obvovan.ptouch.designandprint.manager.PrinterController
import com.obvovan.ptouch.designandprint.views.widgets.PrintConfirmDialogView

/**
 * Implements the preview callback because it passes itself as the callback when it builds
 * CreateRepeatBitmapController.
 */
class PrintConfirmDialogPresenter(val view: PrintConfirmDialogView)
    : CreateRepeatBitmapController.CreatePreviewImageCallback {

    /**
     * Held in the user's unit: inches when isUsingInchCountry is true, otherwise millimetres, as
     * isValidLength and saveRepeatLengthToLocal show. It stays 0 until a repeat template is
     * loaded.
     */
    private var currentRepeatLength: Float = 0f

    /**
     * Assigned only when the lbx path is a repeat template. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repeatImageController : CreateRepeatBitmapController

    /**
     * オプション項目の初期化処理を実施します.
     *
     * @param printer 選択されているプリンタ
     */
    fun onCreateDialog(printer: SelectedPrinter){
        // With special tape, only PT_P300BT shows its cut-mark layout. The cut layout views are
        // then hidden for every model.
        if(printer.isSpecialTape) {
            when (printer.model) {
                SelectedPrinter.PrinterModel.PT_P300BT -> {
                    view.showCutMarkLayout(printer.isCutMark)
                }
                else -> {}
            }

            view.hideCutLayoutViews()

        } else {
            // Without special tape, PT_P710BT and PT_P715EBT offer auto cut and PT_P300BT offers
            // cut marks.
            when(printer.model){
                SelectedPrinter.PrinterModel.PT_P710BT,
                SelectedPrinter.PrinterModel.PT_P715EBT -> {
                    view.showAutoCutLayout(printer.isAutoCut)
                }
                SelectedPrinter.PrinterModel.PT_P300BT -> {
                    view.showCutMarkLayout(printer.isCutMark)
                }
            }
        }


        // The icon comes from the flags stored on the printer. A null result leaves the current
        // image unchanged.
        getCutOptionImage(printer, printer.isCutMark,
                printer.isAutoCut, printer.isEndCut, printer.isSpecialTape)?.let {
            view.updateCutOptionImage(it)
        }
    }

    fun onCreateRepeatLengthView(context:Context,
                                 lbxFilePath:String?,
                                 isMultiple:Boolean,
                                 metrics: DisplayMetrics,
                                 printer: SelectedPrinter){

        // A missing or empty path, or several labels, hides the repeat section and leaves the
        // controller unassigned.
        if(lbxFilePath.isNullOrEmpty() || isMultiple){
            view.hideRepeatView()
            return
        }

        if(RepeatTemplateLabel.isRepeatTemplate(lbxFilePath)){
            repeatImageController = CreateRepeatBitmapController(lbxFilePath, metrics, printer, this)
            // The length keyed by the lbx name is raised to at least the label's original length
            // and then passed through getValidMaxLength. For example, a stored 30 with an original
            // length of 45 becomes 45 before that call.
            currentRepeatLength = RepeatTemplateLabel.getRepeatLengthByLbxName(lbxFilePath)
            if(currentRepeatLength < repeatImageController.labelOriginalLength){
                currentRepeatLength = repeatImageController.labelOriginalLength
            }
            currentRepeatLength = RepeatTemplateLabel.getValidMaxLength(currentRepeatLength)

            view.initRepeatView(currentRepeatLength)
            view.initRepeatLengthInputView(getInputDescriptionMessage(context))
        } else {
            view.hideRepeatView()
        }
    }

    /**
     * Needs onCreateRepeatLengthView to have assigned the controller. The bitmap is delivered
     * through onCreatePreviewImage.
     */
    fun startCreatePreview(){
        repeatImageController.startCreateImage(currentRepeatLength)
    }

    /**
     * Both bounds are inclusive. In inch mode the minimum is the original length reduced to two
     * decimals by get2DecimalFloat. In millimetre mode it is rounded to a whole millimetre: an
     * original 45.4 mm gives 45, so 45 passes and 44.9 fails.
     */
    private fun isValidLength(length: Float): Boolean{
        if(BrPrintLabelApp.isUsingInchCountry()){
            val valueCheck = RepeatTemplateLabel.get2DecimalFloat(repeatImageController.labelOriginalLength) - length
            return valueCheck <= 0 && length - SelectLabelLength.getPaperMaxLengthInch() <= 0
        }
        return Math.round(repeatImageController.labelOriginalLength) <= length &&
                length <= SelectLabelLength.getPaperMaxLengthMM()
    }

    /**
     * Restores layout visibility from the static DialogViewState flags. The repeat input layout is
     * only shown here, never hidden.
     */
    fun onResume(){
        if(PrintConfirmDialogFragment.DialogViewState.CutOption.isShow) {
            view.showCutOptionLayout()
        } else {
            view.hideCutOptionLayout()
        }

        if(PrintConfirmDialogFragment.DialogViewState.RepeatLengthInput.isShow){
            view.showRepeatLengthInputLayout()
        }
    }

    /**
     * 現在選択されているプリンタの情報を更新する処理を実施します
     */
    fun updatePrinter(context: Context?,
                      isCutMark:Boolean,
                      isAutoCut:Boolean,
                      isResolution:Boolean,
                      isEndCut:Boolean,
                      isSpecialTape:Boolean,
                      copies: Int) {
        // Re-reads the stored printer under the "SELECT PRINTER" key, changes it, and saves it
        // back under the same key. Auto cut and resolution are written only for PT_P710BT and
        // PT_P715EBT, and cut mark only for PT_P300BT. The remaining flags and the copy count are
        // written for every model.
        val selectedPrinter = PrinterController.getSelectedPrinter(context, "SELECT PRINTER")
        when (selectedPrinter.model) {
            SelectedPrinter.PrinterModel.PT_P710BT,
            SelectedPrinter.PrinterModel.PT_P715EBT -> {
                selectedPrinter.isAutoCut = isAutoCut
                selectedPrinter.isResolution = isResolution
            }
            SelectedPrinter.PrinterModel.PT_P300BT -> {
                selectedPrinter.isCutMark = isCutMark
            }
        }
        selectedPrinter.isEndCut = isEndCut
        selectedPrinter.isSpecialTape = isSpecialTape
        selectedPrinter.numberOfCopies = copies
        PrinterController.saveSelectedPrinter(context, selectedPrinter, "SELECT PRINTER")
        view.updateCutOptionViewState()
    }

    /**
     * スイッチボタンの切替え処理を実施します
     */
    fun checkMarkChanged(id: Int,
                         isChecked: Boolean,
                         selectedPrinter: SelectedPrinter,
                         isCutMark:Boolean,
                         isAutoCut:Boolean,
                         isEndCut:Boolean,
                         isSpecialTape:Boolean) {
        // Maps a flag to View.VISIBLE or View.GONE.
        val visibility: (flag: Boolean) -> Int = { flag -> if (flag) View.VISIBLE else View.GONE }

        // Uses the flag arguments passed by the caller, not the flags stored on selectedPrinter,
        // so the icon follows the switches before anything is saved.
        fun updateCutOption() = getCutOptionImage(selectedPrinter, isCutMark,
                isAutoCut, isEndCut, isSpecialTape)?.let { cutDrawableId ->
            view.updateCutOptionImage(cutDrawableId)
        }

        when (id) {
            R.id.auto_cut_switch,R.id.cut_mark_switch -> {
                // 自動カットオプションが変更されたらCutOptionのアイコンを変更する
                updateCutOption()
            }
            // Turning special tape on hides the feed setting and, on PT_P710BT or PT_P715EBT, the
            // auto-cut switch. Turning it off shows them again.
            R.id.special_tape_switch -> {
                // 特殊テープのスイッチが切り替わったら、各オプションの表示状態を更新する
                when (selectedPrinter.model) {
                    SelectedPrinter.PrinterModel.PT_P710BT,
                    SelectedPrinter.PrinterModel.PT_P715EBT -> {
                        // 特殊テープ切替時、自動カットスイッチの表示状態を更新する.
                        view.updateAutoCutVisibility(visibility(!isChecked))
                    }
                    else -> {}
                }

                // 特殊テープ切替時、フィード設定オプションの表示状態を更新する
                view.updateFeedSettingVisibility(visibility(!isChecked))
                // Cut optionのアイコンを変更する
                updateCutOption()
            }
            // A checked feed switch hides its description.
            R.id.feedSwitch -> {
                // フィード設定の説明テキストの表示状態を更新する
                view.updateFeedSettingDescriptionVisibility(visibility(!isChecked))
                updateCutOption()

            }
            // Unlike the other switches, resolution details are visible when the switch is
            // checked.
            R.id.resolution_switch -> {
                // 解像度の表示状態を更新する
                view.updateResolutionVisibility(visibility(isChecked))
            }
        }
    }

    /**
     * フィードの設定ボタンの説明テキストを取得する
     *
     * @return 特殊テープのフィード説明文
     */
    fun getFeedDescription(context: Context, printer: SelectedPrinter): String {
        // The first description line is always added. PT_P300BT, PT_P710BT and PT_P715EBT each add
        // their own two lines after it.
        val lineBreak = "\n"
        val instructions = StringBuilder()

        instructions.append(context.getString(R.string.feed_setting_description1)).append(lineBreak)
        when (printer.model) {
            SelectedPrinter.PrinterModel.PT_P300BT -> {
                instructions.append(context.getString(R.string.feed_setting_description2_for_300bt))
                        .append(lineBreak)
                instructions.append(context.getString(R.string.feed_setting_description3_for_300bt))
            }
            SelectedPrinter.PrinterModel.PT_P710BT,
            SelectedPrinter.PrinterModel.PT_P715EBT -> {
                instructions.append(context.getString(R.string.feed_setting_description2_for_710bt))
                        .append(lineBreak)
                instructions.append(context.getString(R.string.feed_setting_description3_for_710bt))
            }
        }

        return instructions.toString()
    }

    private fun getCutOptionImage(selectedPrinter: SelectedPrinter,
                                  isCutMark:Boolean,isAutoCut:Boolean, isEndCut: Boolean,
                                  isSpecialTape: Boolean): Int? {

        // Special tape overrides the other flags. Only PT_P300BT with cut mark on gets the
        // combined cut-mark icon.
        if (isSpecialTape) {
            // CutMark切替時に特殊テープの場合、Cut_optionのアイコンを切替える
            return if (selectedPrinter.model == SelectedPrinter.PrinterModel.PT_P300BT && isCutMark)
                R.drawable.img_cutmark_specialcut_black
            else R.drawable.img_special_cut_black
        }

        return when (selectedPrinter.model) {
            SelectedPrinter.PrinterModel.PT_P300BT -> {

                // The else branch is needed because matching on Pair is not exhaustive, even
                // though all four boolean combinations are listed.
                when (Pair(isCutMark, isEndCut)) {
                    // For example, PT_P300BT with cut mark on and end cut off gives
                    // img_cutmark_chain_black.
                    Pair(true, true) -> R.drawable.img_cutmark_black
                    Pair(true, false) -> R.drawable.img_cutmark_chain_black
                    Pair(false, true) -> R.drawable.img_nothing_cut_black
                    Pair(false, false) -> R.drawable.img_chain_black
                    else -> null
                }
            }
            SelectedPrinter.PrinterModel.PT_P710BT,
            SelectedPrinter.PrinterModel.PT_P715EBT -> {

                when (Pair(isAutoCut, isEndCut)) {
                    Pair(true, true) -> R.drawable.img_autocut_black
                    Pair(true, false) -> R.drawable.img_autocut_chain_black
                    Pair(false, true) -> R.drawable.img_nothing_cut_black
                    Pair(false, false) -> R.drawable.img_chain_black
                    else -> null
                }
            }
        }
    }

    /**
     * カットオプションのView上をクリックしたときの処理を実行します.
     *
     * @param id クリックしたViewのID
     */
    fun onClick(id: Int){
        // Routes clicks to show or hide the cut-option and repeat-length layouts. Unknown IDs are
        // ignored.
        when(id){
            R.id.back_img -> view.hideCutOptionLayout()
            R.id.cut_option_cell_layout -> view.showCutOptionLayout()
            R.id.length_input_back_img -> view.hideRepeatLengthInputLayout()
            R.id.repeat_length_layout -> view.showRepeatLengthInputLayout()
        }
    }

    fun onHideRepeatLengthInputLayout(context: Context, length:String){
        // Unparseable text becomes 0f. It then fails validation unless the minimum length itself
        // is 0 or less.
        val lengthValue = try {
            length.toFloat()
        }catch (e : NumberFormatException) {
            0f // For invalid input
        }

        // On failure the previous currentRepeatLength is kept and only the error is shown.
        if (isValidLength(lengthValue)) {
            currentRepeatLength = lengthValue
            view.updateRepeatLengthText(lengthValue)
        } else {
            // 入力値のバリデーションエラー
            view.showInvalidRepeatLengthError(getErrorMessage(context))
        }
    }

    fun resetLabelOriginalLength(){
        repeatImageController.resetLabelOriginalLength()
    }

    /**
     * A null bitmap is passed to the view unchanged.
     */
    override fun onCreatePreviewImage(bitmap: Bitmap?) {
        view.showPreviewImage(bitmap)
    }

    /**
     * The minimum shown matches the bound in isValidLength: two decimals in inches, a rounded
     * whole number in millimetres. The maximum is truncated to an integer in millimetre mode.
     */
    private fun getInputDescriptionMessage(context: Context):String {
        val messageFormat = context.getString(R.string.label_length_range_message)
        return if(BrPrintLabelApp.isUsingInchCountry()) {
            val minLengthInch = RepeatTemplateLabel.get2DecimalFloat(repeatImageController.labelOriginalLength)
            val maxLengthInch = SelectLabelLength.getPaperMaxLengthInch()
            String.format(messageFormat, minLengthInch, ConvertUnit.INCH, maxLengthInch.toString())
        } else {
            val minLengthMM = Math.round(repeatImageController.labelOriginalLength)
            val maxLengthMM = SelectLabelLength.getPaperMaxLengthMM().toInt()
            String.format(messageFormat, minLengthMM.toString(), ConvertUnit.MM, maxLengthMM.toString())
        }
    }

    /**
     * Uses the same bounds as the range description, without the unit argument.
     */
    private fun getErrorMessage(context: Context):String{
        val errorMessageFormat = context.getString(R.string.error_input_invalid_label_length_value)
        return if(BrPrintLabelApp.isUsingInchCountry()) {
            val minLengthInch = RepeatTemplateLabel.get2DecimalFloat(repeatImageController.labelOriginalLength)
            val maxLengthInch = SelectLabelLength.getPaperMaxLengthInch()
            String.format(errorMessageFormat, minLengthInch, maxLengthInch.toString())
        } else {
            val minLengthMM = Math.round(repeatImageController.labelOriginalLength)
            val maxLengthMM = SelectLabelLength.getPaperMaxLengthMM().toInt()
            String.format(errorMessageFormat, minLengthMM.toString(), maxLengthMM.toString())
        }
    }

    /**
     * Always saves in millimetres. In inch countries the value is converted first.
     */
    fun saveRepeatLengthToLocal(context: Context){
        if (BrPrintLabelApp.isUsingInchCountry()) {
            RepeatTemplateLabel.saveRepeatLengthMM(context,
                    ConvertUnit.convertInchToMM(currentRepeatLength))
        } else {
            RepeatTemplateLabel.saveRepeatLengthMM(context,
                    currentRepeatLength)
        }
    }
}
