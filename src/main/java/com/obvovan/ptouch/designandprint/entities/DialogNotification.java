package com.obvovan.ptouch.designandprint.entities;

/**
 * AlertFragment などの、ダイアログとして表示される Fragment で、Positive/Negative の Event を通知する為の Interface。
 */
public interface DialogNotification {

	/**
	 * Tells the listener which dialog a Positive or Negative button event came from.
	 */
	public enum DialogKind {
		DIFFERENCE_WIDTH,
		DIFFERENCE_COLOR,
		CONFIRM_PRINT,
		ERROR
	}

	/**
	 * ダイアログで Positive 側のボタンが押された場合の Event
	 * @param dialogKind DialogKind
	 */
	public void notifyPositiveEvent(DialogKind dialogKind);

	/**
	 * ダイアログで Negative 側のボタンが押された場合の Event
	 * @param dialogKind DialogKind
	 */
	public void notifyNegativeEvent(DialogKind dialogKind);
}
