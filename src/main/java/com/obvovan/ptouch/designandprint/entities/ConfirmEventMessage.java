/*
 * An EventMessage that carries a confirmation text together with the DialogEvent it reports, both
 * fixed at construction; neither is checked for null.
 */
package com.obvovan.ptouch.designandprint.entities;

public class ConfirmEventMessage extends EventMessage {
	private String mMessage;
	private DialogEvent mDialogEvent;

	public ConfirmEventMessage(String message, DialogEvent event) {
		mMessage = message;
		mDialogEvent = event;
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public DialogEvent getDialogEvent() {
		return mDialogEvent;
	}
}
