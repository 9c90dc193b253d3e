/*
 * Base for printer connections: keeps the printer status and timeout settings, loads a file into a
 * byte array, and supervises a worker ConnectionThread with a polling timer. The flags are static,
 * so every connection instance shares the connected, multi and timer-running state. TimerThread
 * runs countTimer on its own thread, and mIsTimerThread, set when it is created and cleared when
 * it ends, is what isAliveSendAsynchronous reports. countTimer starts the worker, polls its flags
 * every 100 ms and calls timeout() when the count runs out.
 */
package com.obvovan.ptouch.sdk.connection;

import android.util.Log;

import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.ptouch.sdk.PrinterStatus;
import com.obvovan.ptouch.sdk.TimeoutSetting;
import com.obvovan.ptouch.sdk.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BaseConnect implements ConnectInfoInterface {

    static boolean mEnabledInStream = false;

    static boolean mEnabledOutStream = false;

    /**
     * countTimer refuses to start the worker unless setIsConnected(true) was called.
     */
    static boolean mIsConnected = false;

    static boolean mIsTimerThread = false;

    static boolean mIsMulti = false;

    protected class TimerThread extends Thread {
        int timeout;
        ConnectionThread thread;

        public TimerThread(int timeout, ConnectionThread thread) {
            this.timeout = timeout;
            this.thread = thread;
            // Set in the constructor rather than in run, so the flag is already true before the
            // thread starts.
            mIsTimerThread = true;
        }

        @Override
        public void run() {
            countTimer(timeout, thread);
            mIsTimerThread = false;
        }
    }

    int receivedSize;

    final PrinterStatus mStatus;
    final TimeoutSetting mTimeout;

    BaseConnect(PrinterStatus status, TimeoutSetting timeout) {
        mStatus = status;
        mTimeout = timeout;
    }

    public void setIsConnected(boolean isConnected) {
        mIsConnected = isConnected;
    }

    public void cancel() {
        mIsMulti = false;
    }

    public boolean getMulti() {
       return mIsMulti;
    }

    public void setMulti(boolean isMulti) {
        mIsMulti = isMulti;
    }

    /**
     * Reads a whole file into an array sized by available(); the loop ends when the index runs
     * past the array and the exception is caught and logged. A missing file sets
     * ERROR_FILE_NOT_FOUND and returns null, and an IOException outside the loop sets
     * ERROR_INTERNAL_ERROR.
     */
    public byte[] createPrnData(String filePath) {
        FileInputStream fileInput = null;
        byte[] prnData = null;

        try {
            fileInput = new FileInputStream(filePath);
            prnData = new byte[fileInput.available()];

            int i = 0;
            try {
                // Reads until the buffer is full and the index runs past its end.
                while (true) {
                    prnData[i++] = (byte) fileInput.read();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fileInput.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        catch (FileNotFoundException e1) {
            mStatus.errorCode = PrinterInfo.ErrorCode.ERROR_FILE_NOT_FOUND;
        }
        catch (IOException e1) {
            mStatus.errorCode = PrinterInfo.ErrorCode.ERROR_INTERNAL_ERROR;
           e1.printStackTrace();
        }
        finally {
            try {
                if (fileInput != null) {
                    fileInput.close();
                }
            }
            catch (IOException e) {
               e.printStackTrace();
            }
        }

        return prnData;
    }

    @Override
    public boolean isAliveSendAsynchronous() {
        return mIsTimerThread;
    }

    /**
     * Returns true only if the worker ends with mSucceed set; returns false if not connected, if
     * the worker ends without success, or if the count runs out, which also calls timeout().
     */
    boolean countTimer(int waitMSec, ConnectionThread thread) {
        if (mIsConnected == false) {
            return false;
        }

        // waitTime sets the number of 100 ms polls: 1050 gives 10 polls with the remainder
        // dropped, and a negative wait gives 2.
        int waitTime = waitMSec;
        if (waitTime <= 0) {
            // set default timeout waiting time(msec)
            waitTime = 200;
        }

        thread.start();
        for (int i = 0; i < waitTime / 100; i++) {
            // A wait time of 0 keeps waiting until the thread finishes.
            if (0 == waitMSec) {
                i = 0;
            }
            // The worker sets mCountReset to restart the count from zero.
            if (thread.mCountReset == true) {
                thread.mCountReset = false;
                i = 0;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            // Once the worker clears mDoing, wait for its thread to exit before reading mSucceed.
            if (thread.mDoing == false) {
                while (thread.isAlive() == true) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                if (thread.mSucceed == true) {
                    return true;
                } else {
                    Log.e("Brother Print SDK", "timeout.");
                    return false;
                }
            }

        }
        Logger.f_d("Brother Print SDK", "countTimer timeout " );
        // Subclass hook run when the count expires; BLEConnection's version does nothing.
        timeout();
        return false;
    }

}
