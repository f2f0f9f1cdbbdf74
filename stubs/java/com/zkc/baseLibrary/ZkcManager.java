package com.zkc.baseLibrary;

import android.graphics.Bitmap;
import android.os.RemoteException;

/**
 * Stand-in for the service of a ZKC terminal's built-in printer, a device that this machine does
 * not have: every call fails with RemoteException, as the real service does when no printer
 * answers.
 */
public class ZkcManager {
    public static IzkcService mIzkcService = new IzkcService();

    public static class IzkcService {
        public String getPrinterStatus() throws RemoteException {
            throw new RemoteException("no ZKC printer");
        }

        public void printerInit() throws RemoteException {
            throw new RemoteException("no ZKC printer");
        }

        public void printBitmap(Bitmap bitmap) throws RemoteException {
            throw new RemoteException("no ZKC printer");
        }
    }
}
