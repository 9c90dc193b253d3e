/*
 * Listener for select-mode actions: select all, print, export, delete, and changes of
 * MyLabelFragment.SelectModeEnum.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.fragments.MyLabelFragment;

public interface SelectModeChangeListener {

    void onClickSelectAll();

    void onClickPrint();

    void onClickExport();

    void onClickDelete();

    void modeChange(MyLabelFragment.SelectModeEnum mode);
}
