package com.zj.wfsdk;

import android.os.Handler;

/**
 * Stand-in for a printer vendor's Wi-Fi SDK, which is not served anywhere: only the members the
 * app calls. No Wi-Fi printer is linked through it, so nothing is ever received.
 */
public class WifiCommunication {
    public WifiCommunication(Handler handler) {
    }

    // The next byte the printer sent, or -1 when there is none.
    public int revByte() {
        return -1;
    }
}
