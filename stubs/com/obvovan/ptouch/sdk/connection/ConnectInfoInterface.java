package com.obvovan.ptouch.sdk.connection;

/**
 * Stand-in for the printer maker's SDK interface ConnectInfoInterface: a connection to a printer
 * (open, send and receive with a timeout in ms, close) as the SDK's transports implement it.
 */
public interface ConnectInfoInterface {

    boolean open();

    boolean close();

    String sendReceive(String command, int waitMSec);

    boolean sendReceive(String command, byte[] readBuffer, int readSize, int waitMSec);

    boolean send(byte[] writeBuffer, int length, int waitMSec);

    boolean sendAsynchronous(byte[] writeBuffer, int length, int waitMSec);

    boolean receive(byte[] readBuffer, int readMaxLength, int waitMSec, boolean isFW);

    int getReceivedSize();

    void timeout();

    boolean isAliveSendAsynchronous();
}
