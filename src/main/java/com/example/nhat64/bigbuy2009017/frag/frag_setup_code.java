package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.BluetoothService;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.Item_printer;
import com.zkc.baseLibrary.ZkcManager;

import java.util.ArrayList;

/**
 * Settings screen. It also holds the printer settings that printing reads: which printer prints
 * bills and which the kitchen tickets, each printer's kind (index_loai*: 0 IP, 1 Bluetooth, 2 ZKC,
 * -1 none chosen), address, paper (index_giay*: 0 is 58 mm, 1 is 80 mm) and on/off.
 */
public class frag_setup_code extends Fragment {
    public static ArrayList<Item_printer> danhsach_mayin = new ArrayList<>();
    public static int index_loaiinbill = -1, index_loaiinbep = -1, index_giaybill = 0, index_giaybep = 0;
    public static String diachi_inbil = "", diachi_inbep = "", teninbill = "", teninbep = "";
    public static boolean turnonBillprint = true, turnonBepprint = true;
    public static BluetoothAdapter mBluetoothAdapter;
    public static BluetoothService mBluetoothService;
    static String diachi_bluetooth_daketnoi = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothService = new BluetoothService();
        return inflater.inflate(R.layout.frag_setup, container, false);
    }

    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_setup.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
    }

    public void selectMenusetup(int vitri) {
    }

    public void showAddPrinter() {
    }

    public void showDeletePrinter(String ten) {
    }

    public void show_dachsachmayin() {
    }

    /**
     * Loads the printers and the printer settings kept in the database (printers table; configs
     * mayinbill, mayinbep, giaybill, giaybep, batinbill, batinbep).
     */
    public void getPrinterlist_andSetting() {
        danhsach_mayin.clear();
        Cursor cursor = frag_login_code.database.rawQuery("select name,kind,address from printers", null);
        while (cursor.moveToNext()) {
            danhsach_mayin.add(new Item_printer(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
        }
        Item_printer bill = tim_mayin(Database.lay_chuoi("mayinbill", ""));
        Item_printer bep = tim_mayin(Database.lay_chuoi("mayinbep", ""));
        MainActivity.objectinbill_select = bill;
        MainActivity.objectinbep_select = bep;
        index_loaiinbill = bill == null ? -1 : bill.loai;
        diachi_inbil = bill == null ? "" : bill.diachi;
        teninbill = bill == null ? "" : bill.ten;
        index_loaiinbep = bep == null ? -1 : bep.loai;
        diachi_inbep = bep == null ? "" : bep.diachi;
        teninbep = bep == null ? "" : bep.ten;
        index_giaybill = Database.get_version("giaybill") == 1 ? 1 : 0;
        index_giaybep = Database.get_version("giaybep") == 1 ? 1 : 0;
        // With no row saved yet, a chosen printer is on.
        turnonBillprint = Database.get_version("batinbill") != 0;
        turnonBepprint = Database.get_version("batinbep") != 0;
    }

    Item_printer tim_mayin(String ten) {
        for (Item_printer mayin : danhsach_mayin) {
            if (mayin.ten.equals(ten)) return mayin;
        }
        return null;
    }

    /**
     * Connects to the Bluetooth printer at this address unless already connected to it; false
     * when it can't.
     */
    public boolean ketnoi_bluetooth(String diachi) {
        if (mBluetoothService.getState() == BluetoothService.STATE_CONNECTED && diachi.equals(diachi_bluetooth_daketnoi)) return true;
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(diachi)) return false;
        mBluetoothService.connect(mBluetoothAdapter.getRemoteDevice(diachi));
        diachi_bluetooth_daketnoi = diachi;
        return mBluetoothService.getState() == BluetoothService.STATE_CONNECTED;
    }

    // Wakes the ZKC built-in printer when one of the printers is of that kind.
    public void load_5501device() {
        if (index_loaiinbill != 2 && index_loaiinbep != 2) return;
        try {
            ZkcManager.mIzkcService.printerInit();
        } catch (RemoteException e) {
            Toast.makeText(getActivity(), "Không thấy máy in,", Toast.LENGTH_SHORT).show();
        }
    }

    public void printPic(Bitmap bitmap) {
        try {
            ZkcManager.mIzkcService.printBitmap(bitmap);
        } catch (RemoteException e) {
            Toast.makeText(getActivity(), "Không thấy máy in,", Toast.LENGTH_SHORT).show();
        }
    }
}
