/*
 * Opens a USB bulk link to a printer and moves print data and replies over it on worker threads.
 * open() finds the first attached device whose vendor id matches, checks its product id against
 * the configured model, and in setDevice claims interface 0 and picks its bulk IN and OUT
 * endpoints. send and receive hand a SendThread or ReceiveThread to the base class timer, and
 * those loops poll isTimeout, which close() and timeout() set. The connection, the endpoints and
 * the setting are static, so every instance shares one open port and the last constructor's
 * setting.
 */
package com.obvovan.ptouch.sdk.connection;

import android.annotation.TargetApi;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.obvovan.ptouch.sdk.MessageHandler;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo.ErrorCode;
import com.obvovan.ptouch.sdk.PrinterInfo.Msg;
import com.obvovan.ptouch.sdk.PrinterStatus;
import com.obvovan.ptouch.sdk.TimeoutSetting;
import com.obvovan.ptouch.sdk.util.Logger;

import java.util.HashMap;

/**
 * Usb connection with Printer
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class UsbConnection extends BaseConnect {

    /**
     * Compared with each device's vendor id in isBrotherPrinter; a device with any other vendor id
     * is never picked.
     */
    private static final int VENDORID_BROTHER = 1273;
    /**
     * Static, so constructing another UsbConnection replaces the setting that open() and
     * setDevice() read for every instance.
     */
    private static UsbConnectionSetting mInterfaceSetting;
    private static UsbDeviceConnection mConnection;
    /**
     * Cleared by a successful open(), set by close() and timeout(); the send and receive loops
     * check it after each transfer and stop when it is set.
     */
    private boolean isTimeout = false;
    private static UsbEndpoint mEndPointIn, mEndPointOut;

    /**
     * Constructor(Set from the interface settings)
     * @param interfaceSetting
     * @param myStatus
     * @param timeoutSetting
     */
    public UsbConnection(UsbConnectionSetting interfaceSetting, PrinterStatus myStatus,
                         TimeoutSetting timeoutSetting) {
        super(myStatus,timeoutSetting);
        mInterfaceSetting = interfaceSetting;
        this.receivedSize = 0;
    }

    /**
     * Returns the first matching device in the manager's HashMap, so with several matching devices
     * attached, which one is chosen depends on map iteration order; returns null for a null
     * manager or when nothing matches.
     */
    public static UsbDevice getUsbDevice(UsbManager usbManager) {
        if(usbManager == null) {
            return null;
        }

        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        for (UsbDevice value : devices.values()) {
            if(isBrotherPrinter(value)) {
                return value;
            }
        }

        return null;
    }

    private static boolean isBrotherPrinter(UsbDevice usbDevice) {

        if (usbDevice == null) {
            return false;
        }

        return usbDevice.getVendorId() == VENDORID_BROTHER;
    }

    @Override
    public boolean open() {
        // An open connection returns at once without checking the device or model again.
        if (mIsConnected) {
            return true;
        }
        Logger.f_d("Brother Print SDK", "open");
        mInterfaceSetting.mDevice = UsbConnection.getUsbDevice(UsbConnectionSetting.getUsbManager());
        if (mInterfaceSetting.mDevice == null || Printer.isCancel()) {
            // The error code is written only when none is set yet, so an earlier code such as a
            // cancel is kept; each failed step also returns false when Printer.isCancel() is true.
            if (mStatus.errorCode == ErrorCode.ERROR_NONE) {
                mStatus.errorCode = ErrorCode.ERROR_CREATE_SOCKET_FAILED;
                Log.e("Brother Print SDK", "USB open error");
            }
            return false;
        }

        int productId = mInterfaceSetting.mDevice.getProductId();
        Logger.f_d("Brother Print SDK", "getProductId = " + productId);
        // A device with the right vendor but a product id other than the spec's mUsdId is reported
        // as ERROR_NOT_SAME_MODEL.
        if (productId != mInterfaceSetting.mSpec.mUsdId || Printer.isCancel()) {
            if (mStatus.errorCode == ErrorCode.ERROR_NONE){
                mStatus.errorCode=ErrorCode.ERROR_NOT_SAME_MODEL;
            }
            return false;
        }

        if (!setDevice() || Printer.isCancel()) {
            if (mStatus.errorCode == ErrorCode.ERROR_NONE) {
                mStatus.errorCode = ErrorCode.ERROR_CREATE_SOCKET_FAILED;
            }
            return false;
        }
        mIsConnected = true;
        // Cleared so that a timeout flag left by an earlier close() or timeout() does not stop the
        // next transfer loop.
        isTimeout = false;
        return true;
    }

    @Override
    public boolean close() {
        //multi
        if (mIsMulti && mIsConnected) {
            // In multi mode the port stays open between jobs; timeout() clears mIsMulti, so a
            // later close() really closes it.
            return true;
        }
        MessageHandler.sendMessage(Msg.MESSAGE_START_SOCKET_CLOSE);
        if (null != mConnection) {
            //Close the port
            mConnection.close();
            mConnection = null;
        }
        MessageHandler.sendMessage(Msg.MESSAGE_END_SOCKET_CLOSE);
        // Set so that any send or receive loop still running stops at its next check.
        isTimeout = true;
        mIsConnected = false;
        return true;
    }

    @Override
    public void timeout() {
        // Closes the port but keeps the mConnection reference and mIsConnected as they are; a
        // later close() nulls the reference and clears the flag.
        if (null != mConnection) {
            //Close the port
            mConnection.close();
        }
        isTimeout = true;
        mIsMulti = false;
    }

    @Override
    public boolean send(byte[] writeBuffer, int length, int timeout) {
        if(!mIsConnected){
            return false;
        }
        return countTimer(timeout, new SendThread(length, writeBuffer));
    }

    @Override
    public boolean sendAsynchronous(byte[] writeBuffer, int length, int timeout) {
        if(!mIsConnected){
            return false;
        }
        // Returns true as soon as the timer thread starts, so the caller does not learn whether
        // the send succeeded.
        TimerThread timerThread = new TimerThread(timeout,new SendThread(length, writeBuffer));
        timerThread.start();
        return true;
    }

    @Override
    public boolean receive(byte[] readBuffer, int readSize, int timeout, boolean isWait) {
        if(!mIsConnected){
            return false;
        }
       return countTimer(timeout, new ReceiveThread(readSize, readBuffer, isWait));
    }

    /**
     * setting of the port
     *
     * @return true if the device was opened and its interface claimed
     */
    private boolean setDevice() {
        //If you have already connected an instance of the object
        if (mConnection != null) {
            // An existing connection is reused along with the endpoints found when it was made.
            return true;
        }
        //connecting
        MessageHandler.sendMessage(Msg.MESSAGE_START_CONNECT);
        mConnection = null;
        mEndPointOut = null;
        mEndPointIn = null;

        //Get a Device instance
        if (mInterfaceSetting.mDevice == null) { return false; }

        //Get an USB manager
        if (null == UsbConnectionSetting.getUsbManager()) { return false; }

        // No interface available
        int interfaceCount = mInterfaceSetting.mDevice.getInterfaceCount();
        if (0 == interfaceCount) return false;

        // Use the first interface
        UsbInterface intf = mInterfaceSetting.mDevice.getInterface(0);

        // There are multiple Endpoint in the interface
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            // Get an Endpoint
            UsbEndpoint ep = intf.getEndpoint(i);
            // Only bulk endpoints are kept; if the interface has several in one direction, the
            // last one found is used, and a missing OUT endpoint leaves mEndPointOut null.
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) { continue; }

            if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                mEndPointOut = ep;
            } else {
                mEndPointIn = ep;
            }
        }

        // Open the USB
        if (null == mInterfaceSetting) { return false; }
        if (null == UsbConnectionSetting.getUsbManager()) { return false; }
        mConnection = UsbConnectionSetting.getUsbManager().openDevice(mInterfaceSetting.mDevice);

        // Open or exclusive control failed
        if (null == mConnection || !mConnection.claimInterface(intf, true)) {
            // close() also releases the device opened just above, sends the socket-close messages
            // and clears mIsConnected.
            close();
            return false;
        }

        // Successful connection
        MessageHandler.sendMessage(Msg.MESSAGE_END_CONNECTED);
        return true;
    }



    @Override
    public int getReceivedSize() {
        return receivedSize;
    }

    @Override
    public String sendReceive(String command, int timeout) {
        return "";
    }

    @Override
    public boolean sendReceive(String command, byte[] readBuffer, int readSize, int timeout) {
        return true;
    }

    /**
     * Writes the caller's buffer in chunks of at most 10000 bytes; a negative transfer result, a
     * timeout or a non-cancel error ends the send with mSucceed false.
     */
    private class SendThread extends ConnectionThread {
        final private byte[] sendBuffer;
        // remaining bytes to send
        private int iWriteAllByte = 0;

        public SendThread(int length, byte[] writeBuffer) {
            this.sendBuffer = writeBuffer;
            mDoing = true;
            mSucceed = true;
            mCountReset = false;
            iWriteAllByte = length;
        }


        @Override
        public void run() {
            if (null == mConnection) {
                mStatus.errorCode = ErrorCode.ERROR_INTERNAL_ERROR;
                mSucceed = false;
                mDoing = false;
                return;
            }
            int iAddressCount = 0;
            int iWriteByte = 0;
            int MAX_DATA = 10000;
            byte[] buffByte = new byte[MAX_DATA];
            Logger.e("Brother Print SDK", "SendThread start iWriteAllByte = " + iWriteAllByte);
            // Example with length 25000: the first transfer writes 10000 (remaining 15000, offset
            // 10000), the second leaves 5000 at offset 20000, and the loop exits; a short write of
            // 8000 would advance the offset only by 8000.
            while (this.iWriteAllByte > MAX_DATA) {
                // A full 10000 bytes is copied each time, so sendBuffer must hold at least offset
                // plus 10000 bytes; this holds while more than 10000 remain, provided length does
                // not exceed the buffer.
                System.arraycopy(sendBuffer, iAddressCount, buffByte, 0, buffByte.length);
                // Reset of the counter
                mCountReset = true;
                // Send the Data
                iWriteByte = mConnection.bulkTransfer(mEndPointOut, buffByte, MAX_DATA, 60000);
                if (iWriteByte >= 0) {
                    iWriteAllByte = iWriteAllByte - iWriteByte;
                    iAddressCount = iAddressCount + iWriteByte;
                } else {
                    Logger.e("Brother Print SDK", "error iWriteByte = " + iWriteByte);
                    if (mStatus.errorCode == ErrorCode.ERROR_NONE) {
                        mStatus.errorCode = ErrorCode.ERROR_COMMUNICATION_ERROR;
                    }
                    mSucceed = false;
                    mDoing = false;
                    return;
                }
                if (isTimeout) {
                    mSucceed = false;
                    mDoing = false;
                    Logger.e("Brother Print SDK", "isTimeout");
                    return;
                }
                // Any error set elsewhere, except a cancel, stops chunking; a cancel lets the send
                // run to the end.
                if (mStatus.errorCode != ErrorCode.ERROR_NONE
                        && mStatus.errorCode != ErrorCode.ERROR_CANCEL) {
                    break;
                }
                Logger.e("Brother Print SDK", "iWriteByte = " + iWriteByte);
            }

            if (mStatus.errorCode != ErrorCode.ERROR_NONE
                    && mStatus.errorCode != ErrorCode.ERROR_CANCEL) {
                Logger.e("Brother Print SDK", "mStatus.errorCode = " + mStatus.errorCode);
                mSucceed = false;
                mDoing = false;
                return;
            }

            mCountReset = true;
            System.arraycopy(sendBuffer, iAddressCount, buffByte, 0, iWriteAllByte);

            iWriteByte = mConnection.bulkTransfer(mEndPointOut, buffByte, iWriteAllByte, 60000);
            // A short final write is recorded as a communication error unless an error is already
            // set.
            if (iWriteByte != iWriteAllByte) {
                Logger.e("Brother Print SDK", "iWriteByte != iWriteAllByte");
                if (mStatus.errorCode == ErrorCode.ERROR_NONE) {
                    mStatus.errorCode = ErrorCode.ERROR_COMMUNICATION_ERROR;
                }
            }
            mDoing = true;
            // The send counts as successful when there is no error or only a cancel.
            mSucceed = mStatus.errorCode == ErrorCode.ERROR_NONE
                    || mStatus.errorCode == ErrorCode.ERROR_CANCEL;
            mDoing = false;
        }
    }

    /**
     * Reads the printer's reply into readBuff one maximum-size packet at a time, counting bytes in
     * the outer receivedSize that getReceivedSize returns.
     */
    private class ReceiveThread extends ConnectionThread {
        int readSize = 0;
        final byte[] readBuff;
        final boolean mIsWait;

        public ReceiveThread(int readSize, byte[] readBuff, boolean isWait) {
            this.readSize = readSize;
            this.readBuff = readBuff;
            mDoing = true;
            mCountReset = false;
            mIsWait = isWait;
            mSucceed = true;
        }

        @Override
        public void run() {
            // If the read buffer is missing or too small
            if (readBuff == null || readBuff.length < readSize) {
                mStatus.errorCode = ErrorCode.ERROR_INTERNAL_ERROR;
                mSucceed = false;
                mDoing = false;
                Logger.f_d("Brother Print SDK", "ReceiveThread readBuff.length " + (readBuff == null ? -1 : readBuff.length) + ",readSize = " + readSize);
                return;
            }
            // If there is no connection
            if (mConnection == null) {
                mStatus.errorCode = ErrorCode.ERROR_INTERNAL_ERROR;
                mSucceed = false;
                mDoing = false;
                Logger.f_d("Brother Print SDK", "ReceiveThread readBuff.length " + readBuff.length + ",readSize = " + readSize);
                return;
            }
            if (mEndPointIn == null) {
                mSucceed = false;
                mDoing = false;
                return;
            }
            int iReadByte;

            int PacketSize = mEndPointIn.getMaxPacketSize();
            byte[] TempReadBuffer;
            TempReadBuffer = new byte[PacketSize];
            // Reset on each receive, so getReceivedSize reflects only the latest call.
            receivedSize = 0;

            // Repeat
            while (!(receivedSize >= readSize && mIsWait)) {

                // Receive the data
                iReadByte = mConnection.bulkTransfer(mEndPointIn, TempReadBuffer,
                        TempReadBuffer.length, 10000);
                Logger.f_d("SDK", "receivedSize=" + receivedSize + "iReadByte=" + iReadByte
                        + ",readSize=" + readSize + "readBuff[0]" + readBuff[0]);

                // If you can receive data
                if (iReadByte > 0) {
                    // Reset of the counter
                    mCountReset = true;

                    // Copy to a buffer
                    for (int j = 0; j < iReadByte; j++) {
                        // If that time exceeds the data readSize
                        if (receivedSize + j >= readSize) {
                            break;
                        }
                        readBuff[receivedSize + j] = TempReadBuffer[j];
                    }

                    receivedSize += iReadByte;
                }
                // If the data matched the size we want, and successful
                if (receivedSize == readSize) {
                    mSucceed = true;
                    break;
                }
                // If the result < 0. Failure occurs
                if (iReadByte < 0) {
                    if (mStatus.errorCode == ErrorCode.ERROR_NONE) {
                        mStatus.errorCode = ErrorCode.ERROR_COMMUNICATION_ERROR;
                    }
                    mSucceed = false;
                    Logger.f_d("Brother Print SDK", "iReadByte < 0");
                    break;
                }

                if (isTimeout) {
                    Logger.f_d("Brother Print SDK", "isTimeout");
                    mSucceed = false;
                    return;
                }

                if (!mIsWait && receivedSize != 0 && iReadByte <= 0) {
                    mSucceed = true;
                    break;
                }
                if (mStatus.errorCode != ErrorCode.ERROR_NONE
                        && mStatus.errorCode != ErrorCode.ERROR_CANCEL) {
                    Logger.f_d("Brother Print SDK", "ReceiveThread mStatus.errorCode " + mStatus.errorCode);
                    // A count of -1 tells callers of getReceivedSize that the receive failed on an
                    // error set elsewhere.
                    receivedSize = -1;
                    mSucceed = false;
                    break;
                }
            }
            mDoing = false;

        }
    }
}
