/*
 * Sends and receives printer data over Bluetooth Low Energy through one GATT service that has a
 * write characteristic and a read characteristic. open() tries openConnection() up to three times;
 * connect() starts connectGatt and blocks on a latch while the callback chain runs connection, MTU
 * request and service discovery, and the link counts as usable only if the target service was
 * found. Each write or read is a request followed by a wait on a latch that the matching callback
 * counts down, with the outcome handed back through the shared BLEStatus. Large writes are cut
 * into chunks sized from the granted MTU, and reads are done in packets of up to READ_MAXSIZE
 * bytes.
 */
package com.obvovan.ptouch.sdk.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.obvovan.ptouch.sdk.MessageHandler;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.ptouch.sdk.PrinterStatus;
import com.obvovan.ptouch.sdk.TimeoutSetting;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * requestMtu, used in the connect chain, needs API level 21, which this annotation marks.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BLEConnection extends BaseConnect {

    /**
     * open() tries openConnection this many times and closes after each failed try.
     */
    private static final int CONNECT_RETRY_MAXCOUNT = 3;
    /**
     * Lower bound for the connect wait: a shorter connectionWaitMSec is raised to 5000 ms.
     */
    private static final int MIN_CONNECTION_WAIT_MILLISECONDS = 5000;
    /**
     * Starting MTU and the fallback when the MTU request fails; with 23 a single write carries 20
     * bytes of data.
     */
    private static final int DEFAULT_MTU = 23;
    /**
     * The MTU requested after connecting; the value the device grants is stored in mBleStatus.mMTU.
     */
    private static final int MAX_MTU = 512;
    /**
     * Bytes of each write request taken by the request header, subtracted from the MTU to get the
     * payload per write; e.g. a granted MTU of 512 gives 509-byte chunks.
     */
    private static final int WRITE_REQUEST_HEADER_SIZE = 3;
    /**
     * Packet size that receive() passes to readPerSize for each read request.
     */
    private static final int READ_MAXSIZE = 32;
    /**
     * Read status on which onCharacteristicRead issues the read again instead of releasing the
     * waiting reader.
     */
    private static final int NO_DATA_STATUS = 128;

    private static final UUID TARGET_SERVICE_UUID = UUID.fromString("A76EB9E0-F3AC-4990-84CF-3A94D2426B2B");
    private static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("A76EB9E1-F3AC-4990-84CF-3A94D2426B2B");
    private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("A76EB9E2-F3AC-4990-84CF-3A94D2426B2B");

    /**
     * Shared between the GATT callback thread and the calling thread: callbacks store the MTU and
     * the write and read statuses, and the read methods store the byte count.
     */
    static class BLEStatus {
        int mMTU;
        int mReceivedSize;
        int mWriteStatus;
        int mReadStatus;

        BLEStatus() {
            mMTU = DEFAULT_MTU;
            mReceivedSize = 0;
            mWriteStatus = BluetoothGatt.GATT_SUCCESS;
            mReadStatus = BluetoothGatt.GATT_SUCCESS;
        }
    }

    private final BLEConnectionSetting mConnectionSetting;
    private BLEStatus mBleStatus;

    private BluetoothDevice mDevice;
    private BluetoothGatt mGatt;

    /**
     * Each latch exists only while a caller waits for its callback; the callbacks check for null
     * because one can arrive after the wait has ended and the latch was cleared.
     */
    private CountDownLatch mConnectCountDownLatch;
    private CountDownLatch mWriteCountDownLatch;
    private CountDownLatch mReadCountDownLatch;

    /**
     * Callback chain for connecting: connected state leads to requestMtu, the MTU result leads to
     * discoverServices, and finished discovery releases the connect latch. A state change other
     * than connected counts nothing down, so connect() then waits until its timeout.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                requestMtu(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            if (mConnectCountDownLatch != null) {
                mConnectCountDownLatch.countDown();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            // On NO_DATA_STATUS the read is requested again and the latch stays up, so the reader
            // is released only by another status or when the new request cannot be issued; then
            // NO_DATA_STATUS is stored and readAtOnce fails.
            boolean requestResult = false;
            if (status == NO_DATA_STATUS) {
                requestResult = mGatt.readCharacteristic(characteristic);
            }

            if (status != NO_DATA_STATUS || (status == NO_DATA_STATUS && !requestResult)) {
                mBleStatus.mReadStatus = status;

                if (mReadCountDownLatch != null) {
                    mReadCountDownLatch.countDown();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            // The status is stored before the countdown so writeAtOnce sees it as soon as its
            // await returns.
            mBleStatus.mWriteStatus = status;

            if (mWriteCountDownLatch != null) {
                mWriteCountDownLatch.countDown();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // A failed MTU request brings writes back to 20-byte payloads; service discovery runs
            // either way, so the connect chain goes on.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBleStatus.mMTU = mtu;
            } else {
                mBleStatus.mMTU = DEFAULT_MTU;
            }
            discoverServices(gatt);
        }
    };

    public BLEConnection(BLEConnectionSetting connectionSetting, PrinterStatus status, TimeoutSetting timeout) {
        super(status, timeout);

        mConnectionSetting = connectionSetting;
        mBleStatus = new BLEStatus();
    }

    @Override
    public boolean open() {
        MessageHandler.sendMessage(PrinterInfo.Msg.MESSAGE_START_CONNECT);

        boolean isConnected = false;
        for (int i = 0; i < CONNECT_RETRY_MAXCOUNT; ++i) {
            isConnected = openConnection();
            if (isConnected) {
                break;
            }
            // close() drops the GATT client and mDevice, so the next try looks the device up again
            // and makes a fresh connectGatt.
            close();
        }

        MessageHandler.sendMessage(PrinterInfo.Msg.MESSAGE_END_CONNECTED);

        return isConnected;
    }

    @Override
    public boolean close() {
        MessageHandler.sendMessage(PrinterInfo.Msg.MESSAGE_START_SOCKET_CLOSE);

        // Nothing is open; the end-of-close message is not sent in this case.
        if (mDevice == null) {
            return true;
        }

        disconnect();

        mDevice = null;

        MessageHandler.sendMessage(PrinterInfo.Msg.MESSAGE_END_SOCKET_CLOSE);

        return true;
    }

    @Override
    public String sendReceive(String connection, int waitMSec) {
        return null;
    }

    @Override
    public boolean sendReceive(String connection, byte[] data, int length, int waitMSec) {
        return false;
    }

    @Override
    public boolean send(byte[] writeBuffer, int length, int waitMSec) {
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic();
        if (characteristic == null) {
            return false;
        }
        // Payload per write is the MTU minus 3; e.g. with MTU 23 a 20-byte buffer goes in one
        // write and a 45-byte buffer goes as 20, 20 and 5. The whole writeBuffer is sent.
        if (writeBuffer.length <= mBleStatus.mMTU - WRITE_REQUEST_HEADER_SIZE) {
            return writeAtOnce(characteristic, writeBuffer, waitMSec, TimeUnit.MILLISECONDS);
        }
        return writePerSize(characteristic, writeBuffer, mBleStatus.mMTU - WRITE_REQUEST_HEADER_SIZE, waitMSec, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean sendAsynchronous(byte[] writeBuffer, int length, int waitMSec) {
        // Runs the same blocking path as send(); no extra thread is started.
        return send(writeBuffer, length, waitMSec);
    }

    @Override
    public boolean receive(byte[] readBuffer, int readMaxLength, int waitMSec, boolean isFW) {
        // Reset first so an early failure (no characteristic, or a nonpositive length) reports
        // zero bytes.
        mBleStatus.mReceivedSize = 0;
        BluetoothGattCharacteristic characteristic = getReadCharacteristic();
        if (characteristic == null) {
            return false;
        }
        // Property_Read requests data per a packet in read buffer.
        return readPerSize(characteristic, readBuffer, readMaxLength, READ_MAXSIZE, waitMSec, TimeUnit.MILLISECONDS);
    }

    @Override
    public int getReceivedSize() {
        return mBleStatus.mReceivedSize;
    }

    @Override
    public void timeout() {
    }

    /**
     * An existing mDevice is reused and returns at once if the GATT still has the target service;
     * otherwise a connect starts with a wait of at least 5000 ms.
     */
    private boolean openConnection() {
        if (mDevice == null) {
            mDevice = getBluetoothDevice();
            if (mDevice == null) {
                return false;
            }
        } else {
            // already opened.
            if (isConnectedTarget()) {
                return true;
            }
        }

        int timeout = mTimeout.connectionWaitMSec;
        if (MIN_CONNECTION_WAIT_MILLISECONDS > timeout) {
            timeout = MIN_CONNECTION_WAIT_MILLISECONDS;
        }
        return connect(getContext(), mDevice, timeout, TimeUnit.MILLISECONDS);
    }

    private BluetoothDevice getBluetoothDevice() {
        BluetoothAdapter adapter = mConnectionSetting.bluetoothAdapter;
        String macAddress = mConnectionSetting.macAddress;

        return adapter.getRemoteDevice(macAddress);
    }

    /**
     * The latch is made before connectGatt so an early onServicesDiscovered finds it. connectGatt
     * runs on the main thread, posted there when called from another thread, while this thread
     * waits up to the timeout.
     */
    private boolean connect(final Context context, final BluetoothDevice device, long timeout, TimeUnit timeUnit) {
        mConnectCountDownLatch = new CountDownLatch(1);

        if (isMainThread(context)) {
            mGatt = device.connectGatt(context, false, mGattCallback);
        } else {
            runOnMainThread(context, new Runnable() {
                @Override
                public void run() {
                    mGatt = device.connectGatt(context, false, mGattCallback);
                }
            });
        }

        try {
            // Whether the wait ends by countdown or by timeout, success is judged below by
            // isConnectedTarget().
            mConnectCountDownLatch.await(timeout, timeUnit);
        } catch (InterruptedException e) {
            return false;
        } finally {
            // Cleared so a late discovery callback finds no latch to count down.
            mConnectCountDownLatch = null;
        }
        return isConnectedTarget();
    }

    private boolean isConnectedTarget() {
        // Connected here means service discovery found the target service, not just that a link
        // exists.
        return (mGatt != null && mGatt.getService(TARGET_SERVICE_UUID) != null);
    }

    private void disconnect() {
        if (mGatt == null) {
            return;
        }
        // After disconnect and close, mGatt is nulled so isConnectedTarget and getCharacteristic
        // report no connection.
        mGatt.disconnect();
        mGatt.close();
        mGatt = null;
    }

   /**
    * Sends writeBuffer in consecutive slices of dataMaxSize, waiting for each write's callback
    * before the next, and stops at the first failure; dataMaxSize shrinks for the last short
    * slice. An empty buffer returns false because no write runs.
    */
   private boolean writePerSize(BluetoothGattCharacteristic characteristic, byte[] writeBuffer, int dataMaxSize, long timeout, TimeUnit unit) {
        byte[] sendData = null;
        int offset = 0;
        int length = writeBuffer.length;
        boolean result = false;
        while (length > 0) {
            if (length < dataMaxSize) {
                dataMaxSize = length;
            }
            sendData = Arrays.copyOfRange(writeBuffer, offset, offset + dataMaxSize);
            result = writeAtOnce(characteristic, sendData, timeout, unit);
            if (!result) {
                break;
            }

            length -= dataMaxSize;
            offset += dataMaxSize;
        }
        return result;
    }

    /**
     * Fails if the request cannot be queued, if the callback does not come within the timeout, or
     * if its status is not GATT_SUCCESS.
     */
    private boolean writeAtOnce(BluetoothGattCharacteristic characteristic, byte[] writeBuffer, long timeout, TimeUnit unit) {
        characteristic.setValue(writeBuffer);

        // The latch is created before the write request is issued, so a callback that arrives
        // quickly still finds it.
        mWriteCountDownLatch = new CountDownLatch(1);
        if (!mGatt.writeCharacteristic(characteristic)) {
            // No callback will follow a rejected request, so the latch is dropped at once.
            mWriteCountDownLatch = null;
            return false;
        }

        try {
            if (!mWriteCountDownLatch.await(timeout, unit)) {
                return false;
            }
            if (mBleStatus.mWriteStatus != BluetoothGatt.GATT_SUCCESS) {
                return false;
            }
        } catch(InterruptedException e) {
            return false;
        } finally {
            mWriteCountDownLatch = null;
        }
        return true;
    }

    /**
     * Reads readMaxSize bytes as readCount full packets plus one for the remainder; e.g. 70 with
     * packet size 32 gives two reads of 32, then a third read of which only 6 bytes are kept. A
     * short packet is copied as received and the next follows it, so the total can be below
     * readMaxSize.
     */
    private boolean readPerSize(BluetoothGattCharacteristic characteristic, byte[] readBuffer, int readMaxSize, int dataMaxSize, long timeout, TimeUnit unit) {
        if (readMaxSize <= 0) {
            return false;
        }

        // One scratch buffer is reused for every packet.
        byte[] result = new byte[dataMaxSize];
        int readCount = readMaxSize / dataMaxSize;
        int readMod = readMaxSize % dataMaxSize;
        int readResultSize = 0;
        boolean isSuccess = false;
        for (int i = 0; i < readCount; ++i) {
            isSuccess = readAtOnce(characteristic, result, dataMaxSize, timeout, unit);
            if (!isSuccess) {
                return false;
            }
            // Each packet copy is only as long as what readAtOnce actually received.
            System.arraycopy(result, 0, readBuffer, readResultSize, mBleStatus.mReceivedSize);

            readResultSize += mBleStatus.mReceivedSize;
        }
        if (readMod > 0) {
            isSuccess = readAtOnce(characteristic, result, dataMaxSize, timeout, unit);
            if (!isSuccess) {
                return false;
            }
            // Only the remaining bytes are kept, even if the last packet carried more.
            int modSize = Math.min(readMod, mBleStatus.mReceivedSize);
            System.arraycopy(result, 0, readBuffer, readResultSize, modSize);
            readResultSize += modSize;
        }

        // This overwrites the per-packet size that readAtOnce stored and reports the total
        // received length.
        mBleStatus.mReceivedSize = readResultSize;
        return isSuccess;
    }

    /**
     * Issues one read, waits for onCharacteristicRead, then copies at most dataMaxSize bytes of
     * the characteristic's value into readBuffer and stores that count in mReceivedSize.
     */
    private boolean readAtOnce(BluetoothGattCharacteristic characteristic, byte[] readBuffer, int dataMaxSize, long timeout, TimeUnit unit) {
        mReadCountDownLatch = new CountDownLatch(1);
        if (!mGatt.readCharacteristic(characteristic)) {
            mReadCountDownLatch = null;
            return false;
        }

        try {
            if (!mReadCountDownLatch.await(timeout, unit)) {
                return false;
            }
            if (mBleStatus.mReadStatus != BluetoothGatt.GATT_SUCCESS) {
                return false;
            }
        } catch (InterruptedException e) {
            return false;
        } finally {
            mReadCountDownLatch = null;
        }

        // The value is read from the characteristic object after the callback, when the read
        // result is in it.
        byte[] result = characteristic.getValue();
        if (result == null) {
            return false;
        }
        if (dataMaxSize >= result.length) {
            dataMaxSize = result.length;
        }
        System.arraycopy(result, 0, readBuffer, 0, dataMaxSize);
        mBleStatus.mReceivedSize = dataMaxSize;

        return true;
    }

    private BluetoothGattCharacteristic getWriteCharacteristic() {
        return getCharacteristic(WRITE_CHARACTERISTIC_UUID);
    }

    private BluetoothGattCharacteristic getReadCharacteristic() {
        return getCharacteristic(READ_CHARACTERISTIC_UUID);
    }

    /**
     * Returns null when there is no GATT client, the service is missing, or the characteristic is
     * absent; send and receive then return false.
     */
    private BluetoothGattCharacteristic getCharacteristic(UUID characteristicUUID) {
        if (mGatt == null) {
            return null;
        }

        final BluetoothGattService service = mGatt.getService(TARGET_SERVICE_UUID);
        if (service == null) {
            return null;
        }

        return service.getCharacteristic(characteristicUUID);
    }

    /**
     * The MTU request, like service discovery below, is issued on the main thread, posted there
     * when the callback runs on another thread.
     */
    private void requestMtu(final BluetoothGatt gatt) {
        final Context context = getContext();
        if (isMainThread(context)) {
            gatt.requestMtu(MAX_MTU);
        } else {
            runOnMainThread(context, new Runnable() {
                @Override
                public void run() {
                    gatt.requestMtu(MAX_MTU);
                }
            });
        }
    }

    private void discoverServices(final BluetoothGatt gatt) {
        final Context context = getContext();
        if (isMainThread(context)) {
            gatt.discoverServices();
        } else {
            runOnMainThread(context, new Runnable() {
                @Override
                public void run() {
                    gatt.discoverServices();
                }
            });
        }
    }

    private Context getContext() {
        return mConnectionSetting.context;
    }

    /**
     * True when the caller runs on the thread of the context's main looper.
     */
    private boolean isMainThread(Context context) {
        return Thread.currentThread().equals(context.getMainLooper().getThread());
    }

    /**
     * Posts without waiting, so the caller goes on before the runnable has run; connect() waits on
     * its latch for the result.
     */
    private void runOnMainThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }
}
