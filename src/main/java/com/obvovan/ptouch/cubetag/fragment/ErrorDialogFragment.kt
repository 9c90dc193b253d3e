/*
 * Shows a modal error message with one OK button and reports the dismissal to the host. The host
 * activity must implement DialogEventListener, and it is captured in onAttach. The message arrives
 * through the arguments Bundle from newInstance. Pressing OK or any key sends the fragment's tag
 * to the listener and then closes the dialog. show adds the fragment with a state-loss-tolerant
 * commit instead of the standard show.
 */
package com.obvovan.ptouch.cubetag.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obvovan.ptouch.cubetag.manager.DialogEventListener

class ErrorDialogFragment :DialogFragment() {
    private var listener:DialogEventListener? = null


    /**
     * Any host that does not implement DialogEventListener makes attachment throw, so a missing
     * listener fails as early as possible.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DialogEventListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    private var errorDialog: Dialog? = null

    companion object {
        private val ARGS_MESSAGE = "message"
        val ERROR_DIALOG = "ErrorDialogFragment"

        fun newInstance(message: String): ErrorDialogFragment {
            val fragment = ErrorDialogFragment()
            // Supply message as an argument.
            val args = Bundle()
            args.putString(ARGS_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }

    private fun notifyPositiveEvent(dialog: DialogInterface) {
        // With no tag the listener is skipped, but the dialog still closes; the tag passed to show
        // is what the host receives.
        tag?.let { listener?.onClickedDialog(it) }
        dialog.dismiss()
    }


    /** ダイアログを生成して出力を編集する */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val args = arguments
        // If the argument is missing, the dialog shows an empty message.
        val message = args?.getString(ARGS_MESSAGE) ?: ""

        val builder = AlertDialog.Builder(requireContext())
        // ダイアログ出力文字列
        builder.setMessage(message).setPositiveButton(android.R.string.ok) { dialog, _ ->
            notifyPositiveEvent(dialog)
        }

        // どのキー押下でもOK押下と同じ扱いで閉じる
        builder.setOnKeyListener(DialogInterface.OnKeyListener { dialog, _, _ ->
            notifyPositiveEvent(dialog)
            // Returning true consumes every key event, including Back, so any key acts like OK.
            true
        })

        val dialog = builder.create()
        // ダイアログ外をタップ パターンで消せないようにする
        dialog.setCanceledOnTouchOutside(false)
        errorDialog = dialog
        return dialog
    }


    /** super.show(manager, tag)でillegalStateExceptionの不都合があるための対応 */
    override fun show(manager: FragmentManager?, tag: String?) {
        // A null manager shows nothing; the commit may be lost if the host's state is later
        // restored.
        manager?.beginTransaction()?.add(this, tag)?.commitAllowingStateLoss()
    }
}
