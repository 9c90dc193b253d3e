/*
 * Shows a print confirmation dialog that lets the user pick a copy count and the cut, feed,
 * special tape and resolution switches, and, for repeat labels, edit a repeat length and watch a
 * preview. The fragment builds and shows the views, and hands every switch change, click and
 * length edit to a PrintConfirmDialogPresenter, which calls back through the
 * PrintConfirmDialogView methods to show, hide or refresh parts of the layout. The dialog has
 * three panels in one view: the main confirm panel, a cut option panel and a repeat length input
 * panel, and only one of them is shown at a time. Print, Cancel, the back key, cancelling and view
 * destruction all write the switch states and copy count back through updateSelectedPrinter. The
 * result goes to the target fragment through onActivityResult.
 */
package com.obvovan.ptouch.designandprint.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp
import com.obvovan.ptouch.designandprint.logics.RepeatTemplateLabel
import com.obvovan.ptouch.designandprint.logics.SelectLabelLength
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter
import com.obvovan.ptouch.designandprint.manager.PrinterController
import com.obvovan.ptouch.designandprint.views.presenter.PrintConfirmDialogPresenter
import com.obvovan.ptouch.designandprint.views.widgets.EditTextView
import com.obvovan.ptouch.designandprint.views.widgets.PrintConfirmDialogView

/**
 * Dialog fragment that acts as the passive view for PrintConfirmDialogPresenter and listens for
 * both switch toggles and clicks so it can forward them. Every lateinit field is bound in
 * onCreateDialog, so the lifecycle and callback methods below assume that method has already run.
 */
class PrintConfirmDialogFragment : DialogFragment(),
    CompoundButton.OnCheckedChangeListener,
    View.OnClickListener,
    PrintConfirmDialogView {

    // 部品
    private lateinit var printConfirmLayout: LinearLayout
    /**
     * Cut option sub-panel; while it is visible the main confirm panel and the dialog buttons are
     * hidden.
     */
    private lateinit var printCutOptionLayout: ScrollView
    private lateinit var cutOptionImage: ImageView
    private lateinit var resolutionDescription: TextView
    private lateinit var feedSettingDescription: TextView
    /**
     * Repeat length input sub-panel; while it is visible the confirm panel and buttons are hidden,
     * and its visibility is copied into DialogViewState.RepeatLengthInput.
     */
    private lateinit var repeatLengthInputLayout: ScrollView
    private lateinit var numberPicker: NumberPicker
    private lateinit var autoCutLayout: LinearLayout
    private lateinit var cutMarkLayout: LinearLayout
    private lateinit var feedSettingLayout: LinearLayout
    private lateinit var autoCutSwitch: SwitchCompat
    private lateinit var cutMarkSwitch:SwitchCompat
    private lateinit var feedSwitch: SwitchCompat
    private lateinit var specialTapeSwitch: SwitchCompat
    private lateinit var resolutionSwitch: SwitchCompat
    private lateinit var repeatLengthEditText: EditTextView
    private lateinit var repeatLengthTxt: TextView
    private lateinit var repeatLengthTitle: TextView
    private lateinit var repeatPreviewLayout: LinearLayout
    private lateinit var repeatManualTxt: TextView
    private lateinit var previewImage: ImageView
    private lateinit var repeatLengthLayout: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var repeatLengthUnitTxt: TextView

    /**
     * The built AlertDialog, kept so the panel-switching methods can hide and show its Print and
     * Cancel buttons and notifyEvent can check isShowing.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var presenter: PrintConfirmDialogPresenter

    /**
     * Builds the whole dialog. The steps run in order: the presenter is created before any view
     * setup that calls it (the feed description comes from the presenter), and the repeat views
     * are bound before the presenter's repeat setup so the view's repeat callbacks find their
     * fields bound. The four cut, feed and special tape switch listeners are attached only after
     * the switches get their starting states. That way, setting those states does not reach
     * checkMarkChanged.
     */
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            AlertDialog.Builder(
                requireContext()
            )
        val inflater = LayoutInflater.from(
            context)
        val dialogView =
            inflater.inflate(
                R.layout.fragment_print_confirm_dialog,
                null)

        presenter = PrintConfirmDialogPresenter(
            this)
        val selectedPrinter = PrinterController.getSelectedPrinter(
            context,
            "SELECT PRINTER")


        // リピート表示用の部品を初期化
        initRepeatViewLayout(dialogView)

        // パラメータ取得
        val arguments = arguments
        // A missing argument bundle or key counts as single (not multiple) printing.
        val fromMultiplePrint = arguments?.getBoolean(
            FROM_MULTIPLE_PRINT,
            false
        ) ?: false
        presenter.onCreateRepeatLengthView(requireContext(), lbxFilePath, fromMultiplePrint, resources.displayMetrics, selectedPrinter)


        // 各スイッチのセットアップ
        createNumberPickerView(
            dialogView,
            selectedPrinter
        )
        // Bound here because the presenter may change this image through updateCutOptionImage
        // during the setup calls below.
        cutOptionImage = dialogView.findViewById(R.id.cut_option_image)
        createFeedSettingDescriptionView(
            requireContext(),
            dialogView,
            selectedPrinter
        )
        createAutoCutLayoutView(dialogView, selectedPrinter)
        createSpecialTapeLayout(dialogView, selectedPrinter)
        createResolutionSettingView(dialogView)
        presenter.onCreateDialog(selectedPrinter)
        setupSwitchListeners()


        // 各ボタン押下イベント処理設定
        builder.setPositiveButton(
            R.string.print
        ) { dialog: DialogInterface, which: Int -> notifyEvent(dialog, which) }
        builder.setNegativeButton(
            android.R.string.cancel
        ) { dialog: DialogInterface, _: Int -> notifyEvent(dialog, Activity.RESULT_CANCELED) }
        // Back key handling, acting only on ACTION_UP: when the cut option or repeat input panel
        // is open, back closes just that panel and returns to the confirm panel. Only when neither
        // is open does back cancel the dialog through notifyEvent. Any other key, and back on
        // ACTION_DOWN, returns false and is left to the dialog's default handling.
        builder.setOnKeyListener { dl: DialogInterface, keyCode: Int, event: KeyEvent ->
            if (printCutOptionLayout.visibility == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    hideCutOptionLayout()
                    return@setOnKeyListener true
                }
            }
            if (repeatLengthInputLayout.visibility == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    hideRepeatLengthInputLayout()
                    return@setOnKeyListener true
                }
            }
            if (printCutOptionLayout.visibility != View.VISIBLE &&
                repeatLengthInputLayout.visibility != View.VISIBLE &&
                keyCode == KeyEvent.KEYCODE_BACK
            ) {
                if (event.action == KeyEvent.ACTION_UP) {
                    notifyEvent(dl, Activity.RESULT_CANCELED)
                    return@setOnKeyListener true
                }
            }
            false
        }

        // ダイアログ作成
        builder.setView(dialogView)
        val retDialog =
            builder.create()
        // Touching outside does not close the dialog, so it closes only through the buttons, the
        // key listener or a cancel.
        retDialog.setCanceledOnTouchOutside(false)
        dialog = retDialog
        return retDialog
    }

    /**
     * On cancel, an open sub-panel is closed first. Closing the repeat input panel passes the
     * typed text to the presenter. The switch states are then saved, the repeat length is saved
     * only if the typed text parses to a valid length, and RESULT_CANCELED is sent to the target
     * fragment.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        if (printCutOptionLayout.visibility == View.VISIBLE) {
            hideCutOptionLayout()
        } else if (repeatLengthInputLayout.visibility == View.VISIBLE) {
            hideRepeatLengthInputLayout()
        }
        updateSelectedPrinter()

        // 入力値が有効な長さの場合のみ保存
        var editLength =
            0f
        // Text that is empty or not a number, such as "", leaves editLength at 0, which then goes
        // through the same isValidLength check.
        try {
            editLength =
                repeatLengthEditText.text.toString()
                    .toFloat()
        } catch (e: NumberFormatException) {

            // 文字数をパースできない場合は、0として判定する
        }
        if ((context != null) && SelectLabelLength.isValidLength(editLength)) {
            presenter.saveRepeatLengthToLocal(requireContext())
        }
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_CANCELED,
            null
        )
    }

    /**
     * File path put into the arguments by newInstance; null when the fragment has no arguments.
     */
    private val lbxFilePath: String?
        get() {
            val arguments = arguments
            return arguments?.getString(FROM_REPEAT_FILE_PATH)
        }

    /**
     * Binds the repeat preview views and the repeat length row. Tapping the row goes through
     * onClick to the presenter, and the unit label shows SelectLabelLength's unit for this
     * context.
     */
    private fun initRepeatViewLayout(dialogView: View) {
        repeatPreviewLayout = dialogView.findViewById(R.id.repeat_preview_layout)
        previewImage = dialogView.findViewById(R.id.repeat_preview)
        progressBar = dialogView.findViewById(R.id.repeat_preview_progressbar)

        repeatLengthLayout = dialogView.findViewById(R.id.repeat_length_layout)
        repeatLengthLayout.setOnClickListener(this)

        repeatLengthTxt = dialogView.findViewById(R.id.repeat_length_txt)
        repeatLengthTitle = dialogView.findViewById(R.id.repeat_length_title)
        repeatLengthUnitTxt = dialogView.findViewById(R.id.length_unit_txt)
        repeatLengthUnitTxt.text = SelectLabelLength.getUnit(
            context)

        // 入力画面用の初期化
        initRepeatViewInputLayout(dialogView)
    }

    /**
     * Binds the repeat length input panel. Input filters from SelectLabelLength limit what can be
     * typed, and the back image is routed through onClick like the other clickable views.
     */
    private fun initRepeatViewInputLayout(dialogView: View) {
        repeatLengthInputLayout = dialogView.findViewById(R.id.repeat_length_input_layout)

        val inputUnit = dialogView.findViewById<TextView>(R.id.repeat_length_unit_txt)
        inputUnit.text = SelectLabelLength.getUnit(
            context)

        repeatLengthEditText = dialogView.findViewById(R.id.repeat_length_input_edit_text)
        repeatLengthEditText.filters = SelectLabelLength.getFilters()

        repeatManualTxt = dialogView.findViewById(R.id.repeat_length_manual)

        val backImg = dialogView.findViewById<ImageView>(R.id.length_input_back_img)
        backImg.setOnClickListener(this)
    }

    /**
     * Puts the repeat area into its loading state, then asks the presenter to build the preview;
     * showPreviewImage undoes the loading state.
     */
    private fun startToCreatePreview() {
        showCreatePreviewView()
        presenter.startCreatePreview()
    }

    /**
     * While a preview is being built, the spinner replaces the image, and the length row stops
     * taking taps and turns gray. The gray text is skipped when the fragment has no context,
     * though taps are still blocked.
     */
    private fun showCreatePreviewView() {
        progressBar.visibility = View.VISIBLE
        previewImage.visibility = View.GONE

        repeatLengthLayout.isClickable = false
        if (context != null) {
            repeatLengthTxt.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.gray_192)
            )
            repeatLengthTitle.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.gray_192)
            )
            repeatLengthUnitTxt.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.gray_192)
            )
        }
    }

    /**
     * Called when the preview has been built or has failed. A null bitmap clears the image. Resets
     * the presenter's original label length, swaps the spinner back to the image, and makes the
     * length row clickable again with black text.
     */
    override fun showPreviewImage(bitmap: Bitmap?) {
        // 作成完了もしくは失敗時
        presenter.resetLabelOriginalLength()
        progressBar.visibility = View.GONE
        previewImage.visibility = View.VISIBLE
        previewImage.setImageBitmap(bitmap)

        // ベース文字色に戻す
        repeatLengthLayout.isClickable = true
        repeatLengthTxt.setTextColor(Color.BLACK)
        repeatLengthTitle.setTextColor(Color.BLACK)
        repeatLengthUnitTxt.setTextColor(Color.BLACK)
    }

    // スイッチのリスナーを設定するメソッド
    private fun setupSwitchListeners() {
        cutMarkSwitch.setOnCheckedChangeListener(this)
        autoCutSwitch.setOnCheckedChangeListener(this)
        feedSwitch.setOnCheckedChangeListener(this)
        specialTapeSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Copy count picker limited to 1 through 99, starting at the printer's saved copy count.
     * Blocking descendant focus keeps the picker's inner text field from taking focus and opening
     * the keyboard.
     */
    private fun createNumberPickerView(dialogView: View, selectedPrinter: SelectedPrinter) {
        val picker = dialogView.findViewById<NumberPicker>(R.id.numberPicker)
        //キーボード非表示
        picker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        val maxCopies = 99
        val minCopies = 1
        picker.maxValue = maxCopies
        picker.minValue = minCopies
        picker.value = selectedPrinter.numberOfCopies
        numberPicker = picker
    }

    /**
     * Decides whether the resolution row appears. For PT_P710BT and PT_P715EBT with FABRIC or
     * SATIN labels, the row shows only in multiple printing. For those models with any other label
     * type, it shows with the saved resolution flag. PT_P300BT always hides it, and other models
     * leave the layout's own visibility unchanged.
     */
    private fun createResolutionSettingView(dialogView: View) {
        val selectedPrinter = PrinterController.getSelectedPrinter(
            context,
            "SELECT PRINTER"
        )
        resolutionSwitch = dialogView.findViewById(R.id.resolution_switch)
        val resolutionLayout = dialogView.findViewById<LinearLayout>(R.id.resolution_layout)
        resolutionDescription = dialogView.findViewById(R.id.resolution_description)
        resolutionSwitch.setOnCheckedChangeListener(this)
        when (selectedPrinter.model) {
            SelectedPrinter.PrinterModel.PT_P710BT,
            SelectedPrinter.PrinterModel.PT_P715EBT -> {
                when (selectedPrinter.originalLabelType) {
                    SelectedPrinter.OriginalLabelType.FABRIC,
                    SelectedPrinter.OriginalLabelType.SATIN -> {

                        // 複数印刷時以外は解像度設定を非表示
                        val arguments = arguments
                        if (arguments != null) {
                            val fromMultiplePrint = arguments.getBoolean(
                                FROM_MULTIPLE_PRINT, false
                            )
                            if (!fromMultiplePrint) {
                                disableResolutionSettingView(resolutionLayout)
                            } else {
                                enableResolutionSettingView(
                                    resolutionLayout,
                                    selectedPrinter.isResolution
                                )
                            }
                        } else {
                            disableResolutionSettingView(resolutionLayout)
                        }
                    }
                    else ->                         // フラグ情報に基づいて解像度設定を更新
                        enableResolutionSettingView(
                            resolutionLayout,
                            selectedPrinter.isResolution
                        )
                }
            }
            SelectedPrinter.PrinterModel.PT_P300BT -> disableResolutionSettingView(
                resolutionLayout
            )
            else -> {
            }
        }
    }

    /**
     * Shows the resolution row with the switch set to the saved flag; the description line is
     * visible only while resolution is on.
     */
    private fun enableResolutionSettingView(
        resolutionLayout: LinearLayout,
        isResolution: Boolean
    ) {
        resolutionLayout.visibility = View.VISIBLE
        resolutionSwitch.isChecked = isResolution
        resolutionDescription.visibility = if (isResolution) View.VISIBLE else View.GONE
    }

    private fun disableResolutionSettingView(resolutionLayout: LinearLayout) {
        resolutionLayout.visibility = View.GONE
    }

    /**
     * Focuses the length field and selects its whole text so the first keystroke replaces the old
     * value, then asks for the soft keyboard.
     */
    private fun focusEditText() {
        if (!repeatLengthEditText.hasFocus()) {
            repeatLengthEditText.requestFocus()
        }
        repeatLengthEditText.selectAll() // すべて選択

        val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(repeatLengthEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Binds the main confirm panel, the cut option panel and their rows. The auto cut and cut mark
     * switches start from the saved printer flags. The cut option cell and the back image both go
     * through onClick to the presenter, which opens or closes the cut option panel.
     */
    private fun createAutoCutLayoutView(dialogView: View, selectedPrinter: SelectedPrinter) {
        printConfirmLayout = dialogView.findViewById(R.id.print_confirm_layout)
        printCutOptionLayout = dialogView.findViewById(R.id.cut_option_layout)
        autoCutLayout = dialogView.findViewById(R.id.auto_cut_layout)
        cutMarkLayout = dialogView.findViewById(R.id.cut_mark_layout)
        feedSettingLayout = dialogView.findViewById(R.id.feed_setting_layout)
        val cutOptionCellLayout = dialogView.findViewById<LinearLayout>(R.id.cut_option_cell_layout)
        val backImg = dialogView.findViewById<ImageView>(R.id.back_img)


        // 自動カットの設定
        autoCutSwitch = dialogView.findViewById(R.id.auto_cut_switch)
        autoCutSwitch.isChecked = selectedPrinter.isAutoCut

        // カットマークの設定
        cutMarkSwitch = dialogView.findViewById(R.id.cut_mark_switch)
        cutMarkSwitch.isChecked = selectedPrinter.isCutMark

        cutOptionCellLayout.setOnClickListener(this)
        backImg.setOnClickListener(this)
    }

    private fun createSpecialTapeLayout(dialogView: View, selectedPrinter: SelectedPrinter) {
        specialTapeSwitch = dialogView.findViewById(R.id.special_tape_switch)
        specialTapeSwitch.isChecked = selectedPrinter.isSpecialTape
    }

    // ダイアログ内の画面表示状態
    enum class DialogViewState {
        RepeatLengthInput,
        CutOption;

        var isShow = false
    }

    /**
     * Prepares the input panel: the field starts with the length currently shown. Inch-using
     * countries get a keyboard that allows decimals, others digits only, and the presenter's
     * description text is shown below.
     */
    override fun initRepeatLengthInputView(description: String) {
        repeatLengthEditText.setText(repeatLengthTxt.text)

        // テキスト入力用のキーボード
        if (BrPrintLabelApp.isUsingInchCountry()) {
            // 小数入力可
            repeatLengthEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            repeatLengthEditText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        repeatManualTxt.text = description
    }

    /**
     * Shows the cut mark row instead of the auto cut row; the two rows are never shown together by
     * this method or showAutoCutLayout.
     */
    override fun showCutMarkLayout(isChecked: Boolean) {
        cutMarkLayout.visibility = View.VISIBLE
        autoCutLayout.visibility = View.GONE
        cutMarkSwitch.isChecked = isChecked
    }

    override fun showAutoCutLayout(isChecked: Boolean) {
        cutMarkLayout.visibility = View.GONE
        autoCutLayout.visibility = View.VISIBLE
        autoCutSwitch.isChecked = isChecked
    }

    /**
     * Hides the auto cut row and the feed row together; the cut mark row is left as it is.
     */
    override fun hideCutLayoutViews() {
        autoCutLayout.visibility = View.GONE
        feedSettingLayout.visibility = View.GONE
    }

    override fun hideRepeatView() {
        repeatPreviewLayout.visibility = View.GONE
    }

    /**
     * Shows the repeat area with the given length and starts building its preview at once.
     */
    override fun initRepeatView(repeatLength: Float) {
        repeatPreviewLayout.visibility = View.VISIBLE
        setRepeatLengthTxt(repeatLength)
        startToCreatePreview()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * When the view is destroyed, the switch states and the repeat length are saved again, as
     * notifyEvent and onCancel also do. The preview bitmap is dropped from the ImageView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        updateSelectedPrinter()
        previewImage.setImageBitmap(null)
        if (context != null) {
            presenter.saveRepeatLengthToLocal(requireContext())
        }
    }

    /**
     * Switches to the input panel. The dialog's Print and Cancel buttons are hidden so the only
     * ways out are the back image or the back key. The old preview is cleared because a new one is
     * built after the length is confirmed.
     */
    override fun showRepeatLengthInputLayout() {
        printConfirmLayout.visibility = View.GONE
        repeatLengthInputLayout.visibility = View.VISIBLE

        val cancelButton = dialog.getButton(
            DialogInterface.BUTTON_NEGATIVE)
        cancelButton.visibility = View.GONE
        val okButton = dialog.getButton(
            DialogInterface.BUTTON_POSITIVE)
        okButton.visibility = View.GONE

        focusEditText()
        previewImage.setImageBitmap(null)
        updateRepeatInputViewState()
    }

    /**
     * Closing the input panel is left to the presenter, which gets the raw typed text. It either
     * reports an error through showInvalidRepeatLengthError or confirms a length through
     * updateRepeatLengthText.
     */
    override fun hideRepeatLengthInputLayout() {
        presenter.onHideRepeatLengthInputLayout(
            requireContext(),
            repeatLengthEditText.text.toString()
        )
    }

    /**
     * The error toast appears only while the input panel is still visible, so a message coming
     * after the panel has closed is dropped.
     */
    override fun showInvalidRepeatLengthError(message: String) {
        if (repeatLengthInputLayout.visibility == View.VISIBLE) {
            BrPrintLabelApp.showCenteredToast(
                context,
                message
            )
        }
    }

    /**
     * Applies a confirmed length. It hides the keyboard, shows the new length and rebuilds the
     * preview, then returns to the confirm panel with both buttons back and records that the input
     * panel is closed.
     */
    override fun updateRepeatLengthText(length: Float) {
        val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(repeatLengthEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        setRepeatLengthTxt(length)
        startToCreatePreview()
        printConfirmLayout.visibility = View.VISIBLE
        repeatLengthInputLayout.visibility = View.GONE

        val cancelButton = dialog.getButton(
            DialogInterface.BUTTON_NEGATIVE)
        cancelButton.visibility = View.VISIBLE
        val okButton = dialog.getButton(
            DialogInterface.BUTTON_POSITIVE)
        okButton.visibility = View.VISIBLE

        updateRepeatInputViewState()
    }

    private fun updateRepeatInputViewState() {
        DialogViewState.RepeatLengthInput.isShow =
            repeatLengthInputLayout.visibility == View.VISIBLE
    }

    /**
     * Inch-using countries show the length to two decimals via RepeatTemplateLabel. Otherwise the
     * length is rounded to a whole number, so 25.6 shows as "26" and 25.4 as "25".
     */
    private fun setRepeatLengthTxt(length: Float) {
        if (BrPrintLabelApp.isUsingInchCountry()) {
            repeatLengthTxt.text = RepeatTemplateLabel.get2DecimalFloat(length).toString()
        } else {
            repeatLengthTxt.text = Math.round(length).toString()
        }
    }

    /**
     * Switches to the cut option panel and hides both dialog buttons; hideCutOptionLayout reverses
     * every step.
     */
    override fun showCutOptionLayout() {
        printConfirmLayout.visibility = View.GONE
        printCutOptionLayout.visibility = View.VISIBLE

        val cancelButton = dialog.getButton(
            DialogInterface.BUTTON_NEGATIVE)
        cancelButton.visibility = View.GONE
        val okButton = dialog.getButton(
            DialogInterface.BUTTON_POSITIVE)
        okButton.visibility = View.GONE
    }

    override fun hideCutOptionLayout() {
        printConfirmLayout.visibility = View.VISIBLE
        printCutOptionLayout.visibility = View.GONE

        val cancelButton = dialog.getButton(
            DialogInterface.BUTTON_NEGATIVE)
        cancelButton.visibility = View.VISIBLE
        val okButton = dialog.getButton(
            DialogInterface.BUTTON_POSITIVE)
        okButton.visibility = View.VISIBLE
    }

    /******************************************************************************************
     *
     * 送り設定の説明表示
     *
     */
    private fun createFeedSettingDescriptionView(
        context: Context,
        dialogView: View,
        selectedPrinter: SelectedPrinter
    ) {
        // The feed description is visible only while the end cut flag is off, matching the
        // switch's starting state set from the same flag.
        feedSwitch = dialogView.findViewById(R.id.feedSwitch)
        feedSettingDescription = dialogView.findViewById(R.id.feedSettingDescription1)
        feedSettingDescription.visibility =
            if (selectedPrinter.isEndCut) View.GONE else View.VISIBLE

        // 説明テキストのセット
        feedSettingDescription.text = presenter.getFeedDescription(context, selectedPrinter)
        feedSwitch.isChecked = selectedPrinter.isEndCut
    }

    /******************************************************************************************
     *
     * 呼び出し元へイベント通知
     *
     * @param dialog ダイアログ
     * @param result (IN)  通知するイベント
     */
    private fun notifyEvent(dialog: DialogInterface, result: Int) {

        // Returns without doing anything if the dialog is no longer showing, so a second call,
        // such as a back key after dismissal, does not save again or send a second result.
        if (!this.dialog.isShowing) {
            return
        }

        // Saves the repeat length and switch states before telling the target, so the target's
        // onActivityResult sees the settings already stored.
        val context = context
        if (context != null) {
            presenter.saveRepeatLengthToLocal(requireContext())
        }
        updateSelectedPrinter()

        targetFragment?.onActivityResult(
            targetRequestCode,
            result,
            null
        )
        dialog.dismiss()
    }

    /**
     * Passes every switch state and the picker value to the presenter to store on the selected
     * printer. All these fields must be bound, so this is only safe after onCreateDialog.
     */
    private fun updateSelectedPrinter() {
        presenter.updatePrinter(
            context,
            cutMarkSwitch.isChecked,
            autoCutSwitch.isChecked,
            resolutionSwitch.isChecked,
            feedSwitch.isChecked,
            specialTapeSwitch.isChecked,
            numberPicker.value
        )
    }

    /**
     * Copies the cut option panel's visibility into the shared DialogViewState.CutOption flag.
     */
    override fun updateCutOptionViewState() {
        DialogViewState.CutOption.isShow =
            printCutOptionLayout.visibility == View.VISIBLE
    }

    /**
     * For any switch toggle, the presenter gets the id of the switch that changed, its new state,
     * the selected printer and the current state of the other four switches. It can then work out
     * dependent changes, such as which cut rows or descriptions to show.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val selectedPrinter = PrinterController.getSelectedPrinter(
            context,
            "SELECT PRINTER"
        )
        presenter.checkMarkChanged(
            buttonView.id,
            isChecked,
            selectedPrinter,
            cutMarkSwitch.isChecked,
            autoCutSwitch.isChecked,
            feedSwitch.isChecked,
            specialTapeSwitch.isChecked
        )
    }

    /**
     * These update methods are plain setters the presenter uses to show or hide rows and change
     * the cut option picture; they take View visibility constants and a drawable resource id.
     */
    override fun updateFeedSettingDescriptionVisibility(visibility: Int) {
        feedSettingDescription.visibility = visibility
    }

    override fun updateResolutionVisibility(visibility: Int) {
        resolutionDescription.visibility = visibility
    }

    override fun updateAutoCutVisibility(visibility: Int) {
        autoCutLayout.visibility = visibility
    }

    override fun updateFeedSettingVisibility(visibility: Int) {
        feedSettingLayout.visibility = visibility
    }

    override fun updateCutOptionImage(imageResource: Int) {
        cutOptionImage.setImageResource(imageResource)
    }

    /**
     * Every click, from the length row, the cut option cell or either back image, is forwarded by
     * view id, and the presenter decides which panel to open or close.
     */
    override fun onClick(v: View) {
        presenter.onClick(v.id)
    }

    companion object {
        // 参照キー
        const val PRINT_CONFIRM_DIALOG =
            "PrintConfirmDialogFragment"
        /**
         * Argument keys shared by newInstance, onCreateDialog, createResolutionSettingView and
         * lbxFilePath.
         */
        const val FROM_MULTIPLE_PRINT = "FromMultiplePrint"
        const val FROM_REPEAT_FILE_PATH = "FromRepeatFilePath"

        /******************************************************************************************
         *
         * インスタンス生成
         *
         * @param fromMultiplePrint 複数印刷として起動されたか(TRUE:複数印刷, FALSE:単独印刷)
         * @param filePath          印刷ファイルパス
         */
        @JvmStatic
        fun newInstance(
            fromMultiplePrint: Boolean,
            filePath: String
        ): PrintConfirmDialogFragment {
            // Stores the print mode and file path in the arguments bundle, so the fragment reads
            // them again after being recreated.
            val arg = Bundle()
            arg.putBoolean(
                FROM_MULTIPLE_PRINT,
                fromMultiplePrint
            )
            arg.putString(FROM_REPEAT_FILE_PATH, filePath)

            return PrintConfirmDialogFragment().apply {
                arguments = arg
            }
        }
    }
}
