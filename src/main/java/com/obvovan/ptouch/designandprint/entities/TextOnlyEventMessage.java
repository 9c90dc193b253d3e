/*
 * Event message pairing a text string with its DialogEvent; both are set once in the constructor
 * and only read afterwards.
 */
package com.obvovan.ptouch.designandprint.entities;

public class TextOnlyEventMessage extends EventMessage {
    private DialogEvent mDialogEvent;
    private String mMessage;

    public TextOnlyEventMessage(String message, DialogEvent e) {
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
