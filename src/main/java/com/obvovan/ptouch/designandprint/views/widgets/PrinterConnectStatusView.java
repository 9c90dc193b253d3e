/*
 * A status bar for the selected printer. When connected, it shows the printer's name with an OK
 * icon in accent style. When not connected, it replaces the name with the connect_ptouch prompt,
 * an error icon and attention style. Every constructor inflates the layout into this view.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;

public class PrinterConnectStatusView extends RelativeLayout {

    private TextView mSelectedPrinterNameView;
    private ImageView mPrinterConnectStatusImage;

    public PrinterConnectStatusView(Context context) {
        super(context);
        init(context);
    }

    public PrinterConnectStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrinterConnectStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root, the layout is attached here and inflate returns this view, so the
        // lookups find its own children.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.view_printer_connect_status, this);

        mSelectedPrinterNameView = layout.findViewById(R.id.printer_select_bar_selected_printer_name);
        mPrinterConnectStatusImage = layout.findViewById(R.id.printer_connect_status);
    }

    public void updatePrinterName(SelectedPrinter selectedPrinter) {
        // Read first but overwritten when disconnected, so the name appears only for a connected
        // printer.
        String selectedPrinterName = selectedPrinter.getPrinterName();
        if (!selectedPrinter.isConnected()) {
            selectedPrinterName = getResources().getString(R.string.connect_ptouch);
            mPrinterConnectStatusImage.setImageResource(R.drawable.ic_status_error);
            // Icon and style are set on every call, so switching between states restyles the same
            // views both ways.
            mSelectedPrinterNameView.setTextAppearance(getContext(), R.style.AttentionTextLarge);

        } else {
            mPrinterConnectStatusImage.setImageResource(R.drawable.ic_status_ok);
            mSelectedPrinterNameView.setTextAppearance(getContext(), R.style.AccentTextLarge);
        }
        mSelectedPrinterNameView.setText(selectedPrinterName);
    }
}
