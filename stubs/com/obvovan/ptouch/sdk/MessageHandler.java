package com.obvovan.ptouch.sdk;

import android.os.Handler;

/**
 * Stand-in for the printer maker's SDK class MessageHandler: passes the SDK's progress messages to
 * the Handler given to Printer.setMessageHandle (message what, obj the PrinterInfo.Msg).
 */
public class MessageHandler {

    private static Handler sHandler;
    private static int sWhat;

    static void setHandler(Handler handler, int what) {
        sHandler = handler;
        sWhat = what;
    }

    public static void sendMessage(PrinterInfo.Msg msg) {
        if (sHandler != null) {
            sHandler.obtainMessage(sWhat, msg).sendToTarget();
        }
    }
}
