/*
 * Dialog event message carrying a prompt, a collection of choices and a selected index that starts
 * at the caller's default and can be changed later through setSelectedIndex; the collection is
 * kept as passed, and the index is not checked against its size.
 */
package com.obvovan.ptouch.designandprint.entities;

import java.util.Collection;

public class ListEventMessage extends EventMessage {
    private DialogEvent mDialogEvent;
    private String mMessage;
    private Collection<String> mCollection;
    private int mSelectedIndex;

    public ListEventMessage(String msg, Collection<String> c, DialogEvent e, int defaultIndex) {
        mMessage = msg;
        mCollection = c;
        mSelectedIndex = defaultIndex;
        mDialogEvent = e;
    }

    @Override
    public DialogEvent getDialogEvent() {
        return mDialogEvent;
    }

    public String getMessage() {
        return mMessage;
    }

    public Collection<String> getCollection() {
        return mCollection;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int i) {
        mSelectedIndex = i;
    }
}
