/*
 * Event message that fixes a message string and a DialogEvent at construction; getDialogEvent
 * returns the stored event.
 */
package com.obvovan.ptouch.designandprint.entities;

public class SelectEventMessage extends EventMessage {
    private DialogEvent mDialogEvent;
    private String mMessage;

    public SelectEventMessage(String message, DialogEvent e) {
        mMessage = message;
        mDialogEvent = e;
    }

    @Override
    public DialogEvent getDialogEvent() {
        return mDialogEvent;
    }

    public String getMessage() {
        return mMessage;
    }
}
