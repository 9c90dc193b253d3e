/*
 * Shows a screen whose button asks for fine-location permission and reports the outcome to the
 * host as a printer-select event. onAttach casts the host to PrinterSelectNotification and keeps
 * it in a companion field. The button starts the request, and onRequestPermissionsResult then
 * either starts printer selection or sends the user to the app settings.
 */
package com.obvovan.ptouch.designandprint.fragments

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.entities.PrinterSelectNotification
import com.obvovan.ptouch.designandprint.logics.Permission

internal class LocationPermissionRequestFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes such as rotation.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_location_permission_request, container, false)
        view.findViewById<Button>(R.id.button_location_permission_request).setOnClickListener {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_PERMISSION)
        }
        return view
    }

    override fun onAttach(context: Context?) {
        try {
            // A null context gives a null listener; a host that is not a PrinterSelectNotification
            // throws ClassCastException, which is only printed.
            mListener = context as PrinterSelectNotification?
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        super.onAttach(context)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array means the request was interrupted, so nothing is reported.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.isEmpty().not()) {
            if (Permission.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                mListener?.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent.START_SELECT_PRINTER)
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION).not()) {
                mListener?.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent.GO_APP_SETTING)
            }
        }
    }

    companion object {
        const val REQUEST_CODE_PERMISSION = 1111
        private var mListener: PrinterSelectNotification? = null
    }
}
