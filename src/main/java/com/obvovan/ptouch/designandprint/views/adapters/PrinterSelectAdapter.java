/*
 * Lists PrinterSelectItem entries, drawing each as either a Bluetooth printer row or a "not found"
 * row according to the item's type. Taps go to the PrinterSelectedNotification listener: a printer
 * row passes its BluetoothDevice to select, and a not-found row calls startSearching.
 * setDeviceList only swaps the list reference, so the owner has to refresh the list view itself
 * for the change to show. Every getView inflates a fresh row and ignores convertView. The last row
 * hides its divider line.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.PrinterSelectItem;

import java.util.ArrayList;
import java.util.List;

public class PrinterSelectAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final PrinterSelectedNotification listener;
    /**
     * Starts empty so getCount is 0 until setDeviceList is called.
     */
    private List<PrinterSelectItem> deviceList = new ArrayList<>();

    public PrinterSelectAdapter(LayoutInflater inflater, PrinterSelectedNotification listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    public void setDeviceList(final List<PrinterSelectItem> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(final int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final PrinterSelectItem item = (PrinterSelectItem) getItem(position);
        // The item type picks the layout; any type other than PRINT_LIST falls back to the
        // not-found row.
        return (item.getType() == PrinterSelectItem.PrinterSelectListType.PRINT_LIST) ? getPrinterListView(position) : getNotFoundView(position);
    }

    private View getNotFoundView(final int position) {
        final View rowView = inflater.inflate(R.layout.view_selected_printer_not_found_item, null) ;
        // Tapping the row searches again.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(listener != null) {
                    listener.startSearching();
                }
            }
        });
        final View divider = rowView.findViewById(R.id.divider_line);
        // Only the final row drops its divider; with three items, position 2 is hidden and
        // positions 0 and 1 keep it.
        if(position == getCount()-1) {
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    private View getPrinterListView(final int position) {
        final View rowView = inflater.inflate(R.layout.view_selected_printer_list_item, null);

        // Falls back to the not-found row when the list is empty.
        if(getCount() <=0){
            return getNotFoundView(position);
        }

        // The item is captured as final so the click listener below selects this row's device even
        // after the list is replaced.
        final PrinterSelectItem item = ((PrinterSelectItem) getItem(position));
        final TextView tvModelName = (TextView) rowView.findViewById(R.id.printer_select_name);
        tvModelName.setText(item.getBluetoothDevice().getName());

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(listener != null) {
                    listener.select(item.getBluetoothDevice());
                }
            }
        });

        final ImageView checkMarkView = (ImageView) rowView.findViewById(R.id.printer_select_check_image);

        // INVISIBLE rather than GONE keeps the check image's space, so unchecked and checked rows
        // keep the same layout.
        if (item.isChecked()) {
            checkMarkView.setVisibility(View.VISIBLE);
        } else {
            checkMarkView.setVisibility(View.INVISIBLE);
        }

        final View divider = rowView.findViewById(R.id.divider_line);
        if(position == getCount()-1) {
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    /**
     * Implemented by the screen that owns the list. Either callback is skipped when the listener
     * is null.
     */
    public interface PrinterSelectedNotification {
        void startSearching();
        void select(BluetoothDevice device);
    }

}
