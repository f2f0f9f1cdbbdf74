package com.example.nhat64.bigbuy2009017;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * TCP link to an IP (LAN) printer on port 9100. All network work runs on one thread, luong_xuly, in
 * the order it was asked for; PrintfData waits for its own result.
 */
public class Socketmanager {
    public static final int PORT = 9100;
    public String mstrIp = "";
    Socket mSocket;
    ExecutorService luong_xuly = Executors.newSingleThreadExecutor();

    public Socketmanager(Context context) {
    }

    // Sets the printer's address; a new address drops the link to the old one.
    public void conTestIP(String ip) {
        if (!ip.equals(mstrIp)) ngatketnoi();
        mstrIp = ip;
    }

    // Sets the address and connects when not connected.
    public void conTest(String ip) {
        conTestIP(ip);
        if (!getIstate()) threadconnect();
    }

    public void threadconnect() {
        luong_xuly.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                ngatketnoi();
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(mstrIp, PORT), 3000);
                mSocket = socket;
                return true;
            }
        });
    }

    public boolean getIstate() {
        return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    public boolean PrintfData(final byte[] data) {
        try {
            return luong_xuly.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws IOException {
                    mSocket.getOutputStream().write(data);
                    mSocket.getOutputStream().flush();
                    return true;
                }
            }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            ngatketnoi();
            return false;
        }
    }

    void ngatketnoi() {
        try {
            if (mSocket != null) mSocket.close();
        } catch (IOException e) {
        }
        mSocket = null;
    }
}
