/*
 * Shows a sign-in guidance screen that either starts the Dropbox OAuth flow or cancels it, and
 * reports back through its listener. Pressing sign-in opens authentication in another screen and
 * sets a flag. When the fragment resumes with that flag set, it tells the listener that
 * authentication is done and removes itself. Only instances made by newInstance have a listener,
 * so one built with the empty constructor reports nothing.
 */
package com.obvovan.ptouch.cubetag.logics.dropbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.cubetag.R
import com.dropbox.core.android.Auth

/**
 * Dropbox description fragment
 */
internal class DropBoxDescriptionFragment() : Fragment() {

    private var listener: DropBoxDescriptionFragmentEventListener? = null

    /**
     * Stays false until sign-in is pressed, so the first resume after inflation is not taken as a
     * return from the OAuth flow.
     */
    private var authentication: Boolean = false

    constructor(listener: DropBoxDescriptionFragmentEventListener) : this() {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_cubetag_guidance, container, false)
        val signInButton = view?.findViewById<View>(R.id.sign_in) as Button
        signInButton.setOnClickListener {
            Auth.startOAuth2Authentication(activity, context?.getString(R.string.app_key))
            authentication = true
        }
        val cancelButton = view.findViewById<View>(R.id.cancel) as Button
        cancelButton.setOnClickListener {
            listener?.onCancelDropboxAuthentication()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        if (authentication) {
            listener?.onDoneDropboxAuthentication()
            // commitAllowingStateLoss lets the removal go through even if the activity has already
            // saved its state.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    /**
     * Listener cubetag activity
     */
    internal interface DropBoxDescriptionFragmentEventListener {
        fun onDoneDropboxAuthentication()
        fun onCancelDropboxAuthentication()
    }

    companion object {

        fun newInstance(listener: DropBoxDescriptionFragmentEventListener): DropBoxDescriptionFragment {
            return DropBoxDescriptionFragment(listener)
        }
    }
}// Required empty public constructor
