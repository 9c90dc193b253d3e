/*
 * Callback through which a date setting view hands a chosen DateInfo to its listener.
 */
package com.obvovan.ptouch.designandprint.views.notifications;

import com.obvovan.ptouch.designandprint.entities.DateInfo;

import java.util.EventListener;

public interface DateSettingEventListener extends EventListener {
    void updateDateValue(DateInfo data);
}
