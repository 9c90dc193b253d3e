/*
 * Shows a modal progress dialog with a message read from the arguments Bundle. onCreateDialog
 * builds the dialog from view_progress and keeps references to it and to its message TextView.
 * setMessage later changes that text, but only while the dialog is visible. getDialog returns the
 * stored dialog, so it needs onCreateDialog to have run first and fails after onDestroy clears it.
 * show uses a state-loss-tolerant commit.
 */
package com.obvovan.ptouch.cubetag.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obvovan.ptouch.cubetag.R

class ProgressDialogFragment: DialogFragment() {
    private lateinit var dialogTextView: TextView
    private var progressDialog: Dialog? = null

    companion object {
        private const val ARGS_MESSAGE = "message"
        const val PROGRESS_DIALOG = "ProgressDialogFragment"

        fun newInstance(message: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            // Supply progress message as an argument.
            val args = Bundle()
            args.putString(ARGS_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        val message = args?.getString(ARGS_MESSAGE) ?: ""

        val builder = AlertDialog.Builder(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.view_progress, null)
        builder.setView(view)
        this.dialogTextView = view.findViewById(R.id.message)
        dialogTextView.text = message
        this.progressDialog = builder.create()

        // The user cannot dismiss the dialog with Back or an outside tap, so the caller must
        // dismiss it.
        isCancelable = false
        return progressDialog!!
    }

    /**
     * When the dialog is not showing, the new text is not applied to the view.
     */
    fun setMessage(message: String) {
        val args = Bundle()
        args.putString(ARGS_MESSAGE, message)
        if (this.isShowing) {
            dialogTextView.text = message
        }
    }

    private val isShowing: Boolean get() = progressDialog?.isShowing == true

    override fun getDialog(): Dialog {
        // The cast throws if the dialog has not been created yet or was cleared in onDestroy.
        return progressDialog as Dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference makes isShowing false from here on, so later setMessage calls do
        // not touch the destroyed view.
        progressDialog = null
    }

    /** super.show(manager, tag)でillegalStateExceptionの不都合があるための対応 */
    override fun show(manager: FragmentManager?, tag: String?) {
        // A null manager shows nothing, and the commit may be lost if the host's state is restored
        // later.
        manager?.beginTransaction()?.add(this, tag)?.commitAllowingStateLoss()
    }
}
