package com.obvovan.ptouch.sdk.connection;

/**
 * Stand-in for the printer maker's SDK class ConnectionThread: a transport's worker thread, with
 * the flags the connection's timer reads (still working, succeeded, progress made).
 */
public abstract class ConnectionThread extends Thread {
    public volatile boolean mDoing;
    public volatile boolean mSucceed;
    public volatile boolean mCountReset;
}
