/*
 * Holds one RFCOMM socket to a Bluetooth device and writes raw bytes to it, tracking mState so
 * callers can tell when writing is possible. connect first drops any earlier link, and a failed
 * connect or write falls back to STATE_NONE through stop.
 */
package com.example.nhat64.bigbuy2009017;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial (SPP) link to a Bluetooth printer. getState() is 3 while connected.
 */
public class BluetoothService {
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int STATE_NONE = 0, STATE_CONNECTING = 2, STATE_CONNECTED = 3;
    int mState = STATE_NONE;
    BluetoothSocket mSocket;
    OutputStream mOutStream;

    /**
     * mSocket.connect() blocks, so this runs on the caller's thread until it succeeds or fails.
     * Because the method holds the object's lock, getState and write wait until it ends.
     */
    public synchronized void connect(BluetoothDevice device) {
        stop();
        mState = STATE_CONNECTING;
        try {
            mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            mSocket.connect();
            mOutStream = mSocket.getOutputStream();
            mState = STATE_CONNECTED;
        } catch (IOException | SecurityException e) {
            stop();
        }
    }

    /**
     * A close error is ignored, and the fields are reset anyway.
     */
    public synchronized void stop() {
        try {
            if (mSocket != null) mSocket.close();
        } catch (IOException e) {
        }
        mSocket = null;
        mOutStream = null;
        mState = STATE_NONE;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Bytes sent while not connected are dropped, and the caller gets no error.
     */
    public void SendDataByte(byte[] data) {
        if (getState() != STATE_CONNECTED) return;
        write(data);
    }

    /**
     * A failed write closes the link, so later SendDataByte calls do nothing until connect is
     * called again.
     */
    public synchronized void write(byte[] data) {
        try {
            mOutStream.write(data);
            mOutStream.flush();
        } catch (IOException e) {
            stop();
        }
    }
}
