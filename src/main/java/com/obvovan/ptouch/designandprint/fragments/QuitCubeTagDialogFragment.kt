/*
 * Asks the user to confirm quitting the cube-tag service and reports the choice to the host
 * activity. onAttach requires the host to implement the nested interface, and onDetach drops it.
 * OK asks the host to clear the service info, while Cancel or any key press dismisses the dialog
 * and reports completion.
 */
package com.obvovan.ptouch.designandprint.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.obvovan.ptouch.designandprint.R

class QuitCubeTagDialogFragment : DialogFragment() {

    interface QuitCubeTagDialogFragmentInteractionInterface {
        fun onClickRequestClearServiceInfo()
        fun onQuitCubeTagCompleted()
    }

    /**
     * Null before onAttach and after onDetach, so every call on it goes through ?.
     */
    internal var mListener: QuitCubeTagDialogFragmentInteractionInterface? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_quit_cube_tag_dialog, null)

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.cube_tag_quit_dropbox_title)
        builder.setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                mListener?.onClickRequestClearServiceInfo()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                closeDialog(dialog)
            }
        // キー操作（戻るボタン等）でもダイアログを閉じる
        builder.setOnKeyListener { dialog, keyCode, event ->
            closeDialog(dialog)
            // Returning true consumes every key event, including Back, so the dialog's default
            // cancel is replaced by closeDialog.
            true
        }
        val dialog = builder.create()
        // An outside tap would dismiss the dialog without calling onQuitCubeTagCompleted, so it is
        // turned off.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun closeDialog(dialog: DialogInterface) {
        dialog.dismiss()
        mListener?.onQuitCubeTagCompleted()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is QuitCubeTagDialogFragmentInteractionInterface) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnLabelSettingPageFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    companion object {

        @JvmStatic
        fun newInstance(): QuitCubeTagDialogFragment {
            return QuitCubeTagDialogFragment()
        }
    }
}
