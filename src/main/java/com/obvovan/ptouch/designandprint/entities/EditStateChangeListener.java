/*
 * Callback through which a listener receives the new EditActivity.EditState after the edit state
 * changes.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.activities.EditActivity;

import java.util.EventListener;

public interface EditStateChangeListener extends EventListener {
	/**
	 * EditState が変化した場合の処理を記述するメソッド。
	 * @param afterState 変更後の EditState
	 */
	public void changeState(EditActivity.EditState afterState);
}
