package com.obvovan.ptouch.sdk;

/**
 * Stand-in for the printer maker's SDK class TimeoutSetting: communication timeouts.
 */
public class TimeoutSetting {
    public int connectionWaitMSec = 500;
}
