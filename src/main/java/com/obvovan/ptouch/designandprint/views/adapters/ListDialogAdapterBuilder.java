/*
 * Builds the list adapter for a dialog from a ListEventMessage, choosing the adapter kind by the
 * message's dialog event.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.ListEventMessage;

public class ListDialogAdapterBuilder {
    public static BaseAdapter build(Context context, ListEventMessage listEventMessage) {
        BaseAdapter adapter;

        switch (listEventMessage.getDialogEvent()) {
            case AREA_SELECT:
                ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(context, R.layout.view_check_value_item);
                areaAdapter.addAll(listEventMessage.getCollection());

                adapter = areaAdapter;
                break;

            default:
                // Every event other than AREA_SELECT yields null, so callers must check the result
                // before attaching it to a list.
                adapter = null;
                break;
        }

        return adapter;
    }
}
