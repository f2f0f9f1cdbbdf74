/*
 * Drives the Settings screen, a list of eight entries. Each entry opens either a layout owned by
 * MainActivity or one of three pages inside this fragment: printers, bill footer and registration.
 * The static printer fields are the shared state that printing reads. getPrinterlist_andSetting
 * rebuilds them from the printers table and configs, and saving, adding or deleting a printer
 * calls it again, directly or through hien_caidat_mayin, so those fields follow the database. The
 * fragment also holds the Bluetooth adapter and service and reconnects only when the target
 * address changes. It passes work for the built-in printer to the ZKC service and sends
 * registration text through Asyn_Json_report.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Asyn_Json_report;
import com.example.nhat64.bigbuy2009017.BluetoothService;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;
import com.example.nhat64.bigbuy2009017.item.Item_printer;
import com.zkc.baseLibrary.ZkcManager;

import java.util.ArrayList;

/**
 * Settings screen. It also holds the printer settings that printing reads: which printer prints
 * bills and which the kitchen tickets, each printer's kind (index_loai*: 0 IP, 1 Bluetooth, 2 ZKC,
 * -1 none chosen), address, paper (index_giay*: 0 is 58 mm, 1 is 80 mm) and on/off.
 */
public class frag_setup_code extends Fragment {
    /**
     * Rebuilt in place by getPrinterlist_andSetting. Both printer spinners are filled from it in
     * order, so a spinner position is also an index here.
     */
    public static ArrayList<Item_printer> danhsach_mayin = new ArrayList<>();
    public static int index_loaiinbill = -1, index_loaiinbep = -1, index_giaybill = 0, index_giaybep = 0;
    public static String diachi_inbil = "", diachi_inbep = "", teninbill = "", teninbep = "";
    public static boolean turnonBillprint = true, turnonBepprint = true;
    public static BluetoothAdapter mBluetoothAdapter;
    public static BluetoothService mBluetoothService;
    /**
     * The address the last connection attempt was made to; ketnoi_bluetooth compares against it
     * before reconnecting.
     */
    static String diachi_bluetooth_daketnoi = "";

    ListView lv_ds_caidat;
    View trang_mayin, trang_footer, trang_dangky;
    Spinner sp_mayinbill, sp_mayinbep, sp_giaybill, sp_giaybep;
    CheckBox cb_batinbill, cb_batinbep;
    EditText edt_footer1, edt_footer2, edt_tenquan, edt_nguoidangky, edt_diachi, edt_sodienthoai;
    TextView tv_mamay;
    /**
     * Each position is a case in selectMenusetup, and each string is also that screen's action-bar
     * title, so the two must stay in the same order.
     */
    String[] ds_caidat = {"Nhóm món", "Khu vực - bàn", "Ghi chú món", "Người dùng", "Máy in",
            "Chân hóa đơn", "Đăng ký sử dụng", "Sao lưu dữ liệu"};
    String[] ds_giay = {"Giấy 58 mm", "Giấy 80 mm"};
    /**
     * Indexed by a printer's kind. The add dialog stores the spinner position as the kind, so 2 is
     * ZKC.
     */
    String[] ds_loai = {"IP", "Bluetooth", "ZKC"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView, so a recreated view puts a new BluetoothService in the
        // static field.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothService = new BluetoothService();
        View view = inflater.inflate(R.layout.frag_setup, container, false);
        lv_ds_caidat = (ListView) view.findViewById(R.id.lv_ds_caidat);
        trang_mayin = view.findViewById(R.id.trang_mayin);
        trang_footer = view.findViewById(R.id.trang_footer);
        trang_dangky = view.findViewById(R.id.trang_dangky);
        sp_mayinbill = (Spinner) view.findViewById(R.id.sp_mayinbill);
        sp_mayinbep = (Spinner) view.findViewById(R.id.sp_mayinbep);
        sp_giaybill = (Spinner) view.findViewById(R.id.sp_giaybill);
        sp_giaybep = (Spinner) view.findViewById(R.id.sp_giaybep);
        cb_batinbill = (CheckBox) view.findViewById(R.id.cb_batinbill);
        cb_batinbep = (CheckBox) view.findViewById(R.id.cb_batinbep);
        edt_footer1 = (EditText) view.findViewById(R.id.edt_footer1);
        edt_footer2 = (EditText) view.findViewById(R.id.edt_footer2);
        edt_tenquan = (EditText) view.findViewById(R.id.edt_tenquan_dk);
        edt_nguoidangky = (EditText) view.findViewById(R.id.edt_nguoidangky_dk);
        edt_diachi = (EditText) view.findViewById(R.id.edt_diachi_dk);
        edt_sodienthoai = (EditText) view.findViewById(R.id.edt_sodienthoai_dk);
        tv_mamay = (TextView) view.findViewById(R.id.tv_mamay_dk);
        lv_ds_caidat.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ds_caidat));
        lv_ds_caidat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectMenusetup(position);
            }
        });
        sp_giaybill.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ds_giay));
        sp_giaybep.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ds_giay));
        view.findViewById(R.id.btn_luu_mayin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luu_caidat_mayin();
            }
        });
        view.findViewById(R.id.btn_luu_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer lines are stored as slots 1 and 2, and selectMenusetup reads them
                // back with the same numbers.
                Database.luuthongtin_footer(edt_footer1.getText().toString(), 1);
                Database.luuthongtin_footer(edt_footer2.getText().toString(), 2);
                Toast.makeText(getActivity(), "Đã lưu", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.btn_dangky).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the fields joined by | in this order: edt_tenquan, edt_nguoidangky,
                // edt_diachi, edt_sodienthoai, then the device id from tv_mamay.
                gui_dangky("/dangky", edt_tenquan.getText() + "|" + edt_nguoidangky.getText() + "|" + edt_diachi.getText()
                        + "|" + edt_sodienthoai.getText() + "|" + tv_mamay.getText());
            }
        });
        view.findViewById(R.id.btn_phuchoi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restore request carries only the device id.
                gui_dangky("/phuchoi", tv_mamay.getText().toString());
            }
        });
        return view;
    }

    // From a page back to the list; a printer-settings-only user goes straight back to the dashboard.
    public void backPress() {
        MainActivity.hide_all_item_actionbar();
        // Must be read before mo_trang, which makes the list visible again.
        boolean tu_trang = lv_ds_caidat.getVisibility() != View.VISIBLE;
        mo_trang("Cài đặt", lv_ds_caidat);
        // Only a user whose type contains "5", coming back from a page, stays on the list. Every
        // other case leaves Settings for the dashboard and sets enbale_dashboard.
        if (tu_trang && User.type.contains("5")) return;
        MainActivity.actionBar.hide();
        MainActivity.Layout_setup.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.enbale_dashboard = true;
    }

    public void selectMenusetup(int vitri) {
        // Clears the previous screen's action-bar items; each case turns on only the ones its
        // screen uses.
        MainActivity.hide_all_item_actionbar();
        switch (vitri) {
            // Cases 0 to 3 and 7 hide Layout_setup and show a separate layout. Cases 4 to 6 switch
            // pages inside this fragment and leave Layout_setup visible.
            case 0:
                mo_manhinh(MainActivity.Layout_manager_nhom_loai, vitri);
                MainActivity.f_nhom_loai.Show_DS_nhom();
                break;
            case 1:
                mo_manhinh(MainActivity.Layout_table_khuvuc_manager, vitri);
                MainActivity.itemMenu_them_KV_ban.setVisible(true);
                MainActivity.f_table_khuvuc_manager.Show_Areas();
                break;
            case 2:
                mo_manhinh(MainActivity.Layout_setup_ghichu, vitri);
                MainActivity.f_manager_ghichu.Show_ghichu_setup();
                break;
            case 3:
                mo_manhinh(MainActivity.Layout_new_user, vitri);
                MainActivity.f_user.Show_DS_user();
                break;
            case 4:
                mo_trang(ds_caidat[vitri], trang_mayin);
                MainActivity.itemMenu_mayin_cong.setVisible(true);
                MainActivity.itemMenu_mayin_xoa.setVisible(true);
                MainActivity.itemMenu_ds_mayin.setVisible(true);
                // Reloads from the database before filling the widgets, so the page shows the
                // stored settings.
                hien_caidat_mayin();
                break;
            case 5:
                mo_trang(ds_caidat[vitri], trang_footer);
                edt_footer1.setText(Database.lay_thongdiep(1));
                edt_footer2.setText(Database.lay_thongdiep(2));
                break;
            case 6:
                mo_trang(ds_caidat[vitri], trang_dangky);
                edt_tenquan.setText(kiemtra_dangky.str_tenquan_ddk);
                edt_nguoidangky.setText(kiemtra_dangky.str_nguoi_dangky_ddk);
                edt_diachi.setText(kiemtra_dangky.str_diachi_ddk);
                edt_sodienthoai.setText(kiemtra_dangky.str_sodienthoai_ddk);
                // Shows the ANDROID_ID, which is the value the registration and restore requests
                // send.
                tv_mamay.setText(Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                break;
            case 7:
                mo_manhinh(MainActivity.Layout_backup, vitri);
                break;
        }
    }

    /**
     * Hides Layout_setup, so the back handler of the opened screen has to make it visible again.
     */
    void mo_manhinh(View manhinh, int vitri) {
        MainActivity.actionBar.setTitle(ds_caidat[vitri]);
        MainActivity.Layout_setup.setVisibility(View.GONE);
        manhinh.setVisibility(View.VISIBLE);
    }

    void mo_trang(String tieude, View trang) {
        MainActivity.actionBar.setTitle(tieude);
        // Leaves exactly one of the list and the three pages visible; passing lv_ds_caidat shows
        // the list.
        for (View v : new View[]{lv_ds_caidat, trang_mayin, trang_footer, trang_dangky}) {
            v.setVisibility(v == trang ? View.VISIBLE : View.GONE);
        }
    }

    void hien_caidat_mayin() {
        // Refreshes danhsach_mayin and the chosen printers first, because the names and indexOf
        // below depend on them.
        getPrinterlist_andSetting();
        ArrayList<String> ten = new ArrayList<>();
        for (Item_printer mayin : danhsach_mayin) ten.add(mayin.ten);
        sp_mayinbill.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ten));
        sp_mayinbep.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ten));
        // indexOf uses equals, and the selected object was taken from this same list just above,
        // so it is found.
        if (MainActivity.objectinbill_select != null) sp_mayinbill.setSelection(danhsach_mayin.indexOf(MainActivity.objectinbill_select));
        if (MainActivity.objectinbep_select != null) sp_mayinbep.setSelection(danhsach_mayin.indexOf(MainActivity.objectinbep_select));
        // The paper index is 0 or 1, matching the two entries of ds_giay.
        sp_giaybill.setSelection(index_giaybill);
        sp_giaybep.setSelection(index_giaybep);
        cb_batinbill.setChecked(turnonBillprint);
        cb_batinbep.setChecked(turnonBepprint);
    }

    void luu_caidat_mayin() {
        // The selected item is a printer name, or null when there are no printers. Null is saved
        // as an empty name, which no printer added through the dialog can have, so the kind
        // becomes -1.
        Object bill = sp_mayinbill.getSelectedItem(), bep = sp_mayinbep.getSelectedItem();
        // Printers are saved by name in the text argument; paper size and on/off are saved in the
        // number argument.
        Database.luu_cauhinh("mayinbill", 0, bill == null ? "" : bill.toString());
        Database.luu_cauhinh("mayinbep", 0, bep == null ? "" : bep.toString());
        Database.luu_cauhinh("giaybill", sp_giaybill.getSelectedItemPosition(), "");
        Database.luu_cauhinh("giaybep", sp_giaybep.getSelectedItemPosition(), "");
        Database.luu_cauhinh("batinbill", cb_batinbill.isChecked() ? 1 : 0, "");
        Database.luu_cauhinh("batinbep", cb_batinbep.isChecked() ? 1 : 0, "");
        // Reloads so the static fields that printing reads take the saved values right away.
        getPrinterlist_andSetting();
        Toast.makeText(getActivity(), "Đã lưu", Toast.LENGTH_SHORT).show();
    }

    public void showAddPrinter() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_setup_them_mayin, null);
        final EditText edt_ten = (EditText) v.findViewById(R.id.edt_ten_mayin);
        final EditText edt_diachi = (EditText) v.findViewById(R.id.edt_diachi_mayin);
        final Spinner sp_loai = (Spinner) v.findViewById(R.id.sp_loai_mayin);
        sp_loai.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ds_loai));
        // The save button belongs to the inflated layout, not to the dialog, so a rejected entry
        // leaves the dialog open until dismiss is called.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("Thêm máy in").setView(v).show();
        v.findViewById(R.id.btn_luu_mayin_moi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ten = edt_ten.getText().toString().trim(), diachi = edt_diachi.getText().toString().trim();
                int loai = sp_loai.getSelectedItemPosition();
                // The ZKC printer is built in and has no address.
                if (ten.length() == 0 || (diachi.length() == 0 && loai != 2)) {
                    Toast.makeText(getActivity(), "Nhập tên và địa chỉ máy in", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A ZKC printer may be stored with an empty address.
                frag_login_code.database.execSQL("insert into printers (name,kind,address) values (?,?,?)", new Object[]{ten, loai, diachi});
                dialog.dismiss();
                hien_caidat_mayin();
            }
        });
    }

    // Deletes the printer of this name; for any other name the user picks which one.
    public void showDeletePrinter(String ten) {
        // A name that is not in danhsach_mayin, such as null, opens a picker. Choosing an entry
        // calls this method again with a name that is found.
        if (tim_mayin(ten) == null) {
            final String[] ds_ten = new String[danhsach_mayin.size()];
            for (int i = 0; i < ds_ten.length; i++) ds_ten[i] = danhsach_mayin.get(i).ten;
            new AlertDialog.Builder(getActivity()).setTitle("Xóa máy in").setItems(ds_ten, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showDeletePrinter(ds_ten[which]);
                }
            }).show();
            return;
        }
        // Deletes every row with this name and then reloads. If it was the bill or kitchen
        // printer, the saved name no longer matches and that kind becomes -1.
        frag_login_code.database.execSQL("delete from printers where name=?", new Object[]{ten});
        hien_caidat_mayin();
        Toast.makeText(getActivity(), "Đã xóa " + ten, Toast.LENGTH_SHORT).show();
    }

    public void show_dachsachmayin() {
        String[] ds = new String[danhsach_mayin.size()];
        for (int i = 0; i < ds.length; i++) {
            Item_printer mayin = danhsach_mayin.get(i);
            // Each line reads name - kind - address, with the kind shown by its ds_loai label.
            ds[i] = mayin.ten + " - " + ds_loai[mayin.loai] + " - " + mayin.diachi;
        }
        new AlertDialog.Builder(getActivity()).setTitle("Danh sách máy in").setItems(ds, null).show();
    }

    // Sends the registration (or the restore request) to the licence server; no reply means no connection.
    void gui_dangky(String duongdan, String thongtin) {
        // onPostExecute runs on the main thread. A non-null reply is turned into the message by
        // kiemtra_dangky.xulythongtin_trave.
        new Asyn_Json_report(duongdan) {
            @Override
            protected void onPostExecute(String ketqua) {
                Toast.makeText(getActivity(), ketqua == null ? "Có lỗi lúc đăng ký - kiểm tra kết nối internet"
                        : kiemtra_dangky.xulythongtin_trave(ketqua), Toast.LENGTH_LONG).show();
            }
        }.execute(thongtin);
    }

    /**
     * Loads the printers and the printer settings kept in the database (printers table; configs
     * mayinbill, mayinbep, giaybill, giaybep, batinbill, batinbep).
     */
    public void getPrinterlist_andSetting() {
        // Cleared and refilled in place, so every holder of this static list sees the new
        // contents.
        danhsach_mayin.clear();
        Cursor cursor = frag_login_code.database.rawQuery("select name,kind,address from printers", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            danhsach_mayin.add(new Item_printer(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
        }
        cursor.close();
        // Looks up the saved names in the fresh list; a name that no longer exists gives null.
        Item_printer bill = tim_mayin(Database.lay_chuoi("mayinbill", ""));
        Item_printer bep = tim_mayin(Database.lay_chuoi("mayinbep", ""));
        MainActivity.objectinbill_select = bill;
        MainActivity.objectinbep_select = bep;
        // Copies each printer's kind, address and name. With no printer the kind is -1 and the
        // strings are empty; for example, after the bill printer is deleted, index_loaiinbill is
        // -1.
        index_loaiinbill = bill == null ? -1 : bill.loai;
        diachi_inbil = bill == null ? "" : bill.diachi;
        teninbill = bill == null ? "" : bill.ten;
        index_loaiinbep = bep == null ? -1 : bep.loai;
        diachi_inbep = bep == null ? "" : bep.diachi;
        teninbep = bep == null ? "" : bep.ten;
        // Any stored value other than 1 maps to index 0, which is 58 mm.
        index_giaybill = Database.get_version("giaybill") == 1 ? 1 : 0;
        index_giaybep = Database.get_version("giaybep") == 1 ? 1 : 0;
        // With no row saved yet, a chosen printer is on.
        turnonBillprint = Database.get_version("batinbill") != 0;
        turnonBepprint = Database.get_version("batinbep") != 0;
    }

    /**
     * Linear search on the exact name. The first match wins when names repeat, and the result is
     * null when there is none.
     */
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
        // Reuses the connection only when it is up and made to the same address.
        if (mBluetoothService.getState() == BluetoothService.STATE_CONNECTED && diachi.equals(diachi_bluetooth_daketnoi)) return true;
        // Fails with no adapter, with Bluetooth off, or with an address that checkBluetoothAddress
        // rejects (it requires upper-case XX:XX:XX:XX:XX:XX).
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(diachi)) return false;
        mBluetoothService.connect(mBluetoothAdapter.getRemoteDevice(diachi));
        // Recorded even if the attempt fails. The next call still retries, because the check above
        // also requires the connected state.
        diachi_bluetooth_daketnoi = diachi;
        // Reads the state right after connect, so the result depends on whether BluetoothService
        // has reached STATE_CONNECTED by then.
        return mBluetoothService.getState() == BluetoothService.STATE_CONNECTED;
    }

    // Wakes the ZKC built-in printer when one of the printers is of that kind.
    public void load_5501device() {
        // Acts only when the bill printer or the kitchen printer is kind 2.
        if (index_loaiinbill != 2 && index_loaiinbep != 2) return;
        try {
            // A RemoteException from the ZKC service shows a toast instead of propagating.
            ZkcManager.mIzkcService.printerInit();
        } catch (RemoteException e) {
            Toast.makeText(getActivity(), "Không thấy máy in,", Toast.LENGTH_SHORT).show();
        }
    }

    public void printPic(Bitmap bitmap) {
        try {
            // Sends the bitmap to the ZKC service whatever printer kinds are chosen.
            ZkcManager.mIzkcService.printBitmap(bitmap);
        } catch (RemoteException e) {
            Toast.makeText(getActivity(), "Không thấy máy in,", Toast.LENGTH_SHORT).show();
        }
    }
}
