/*
 * Builds a bill preview from the current table's order lines, lets the user set a discount, draws
 * the preview layout into a bitmap and sends it to a printer, and on final payment writes the bill
 * and stock movements to the local SQLite database. hienthichitiet_newBill merges the order lines
 * into the static array_ct_hd_main, sums them into tongsotien_mon and applies the discount shown
 * on screen; the discount panel then updates tiengiamgia, the tables row and tiensaugiamgia.
 * Print_Bitm picks paper width and transport (LAN socket, Bluetooth or the ZkcManager service)
 * from frag_setup_code's static settings. inphieu_va_luudl depends on that state: savePay, then
 * print, then deleting the table's order items, then one storetrans update per bill line, then a
 * return to the table area. The views must exist from onCreateView before any of these methods
 * run, since they all write to them directly.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietHD_preview;
import com.example.nhat64.bigbuy2009017.Asyn_Json_report;
import com.example.nhat64.bigbuy2009017.BluetoothService;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.Library.NonScrollListView;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.Socketmanager;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;
import com.example.nhat64.bigbuy2009017.sdk.PrintPicture;
import com.zj.wfsdk.WifiCommunication;
import com.zkc.baseLibrary.ZkcManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

import static android.content.ContentValues.TAG;

public class frag_ct_hd_preview_code extends Fragment {
    public static ImageView xxx;
    /**
     * Static, so code outside this instance can fill the header and registration texts; they point
     * at the views from the most recent onCreateView.
     */
    public static TextView tv_billTimeOut, tv_billTableName, tv_diachi_quan, tv_SDT, tv_tenquan, tv_ChtietHD_inlan2;
    /**
     * Shared static loop index; inphieu_va_luudl resets it to 0 and then uses it to walk the bill
     * lines.
     */
    static int temp = 0;
    /**
     * Merged bill lines. hienthichitiet_newBill replaces this list, and savePay (through
     * Create_Json_saveBill) and the stock loop in inphieu_va_luudl read it, so a new bill must be
     * shown before it is paid.
     */
    static ArrayList<ItemchitietHD_preview> array_ct_hd_main = new ArrayList<>();
    /**
     * bill_tableCode is the table code that savePay stores and Delete_oder clears; code_pay_save
     * and num_pay_save hold the item code and quantity of the line being posted to storetrans.
     */
    static String bill_tableCode,
            code_pay_save;
    static int num_pay_save;
    AdapterChitietHD_preview adapter_ChitietHoadon_pre;
    LinearLayout layoutChtietHD, layout_print, layoutGiamgia, layout_xacnhan_thanhtoan;
    TextView tv_footer_1,
            tv_footer_2,
            tv_giamgiaNumber_Pre,
            tv_giamgiaUnit_Pre,
            tv_billNumber,
            tv_billUserName,
            tv_tongtien_saukhigiam,
            tv_tongtien_chuagiam_pre;
    TextView tv_giamgiaUnit_xacnhan;
    Button btn_show_giamgia, btn_giamgia_ok, btn_in_hoadon, btn_in_tamtinh, btn_giamgia_cancel;
    EditText edt_giamgiaNumber_xacnhan;
    NonScrollListView lv_chitiet_HD;
    static Button x;

    Socketmanager mSockManager;

    /**
     * Print_BitmIP writes init_printer before the image bytes and feed_cut after them, so changing
     * these arrays changes what reaches the LAN printer around each image.
     */
    byte[] sendCut = {},
            feed_cut = {},
            scroll = {10},
            init_printer = {};
    /**
     * Both are rewritten by the discount text watcher; giamgiaString is the trimmed text that the
     * OK button parses and stores.
     */
    String giamgiaUnit = "..",
            giamgiaString = "0";


    /**
     * Decides where backPress returns: "billSelectday", "billtoday" or "order". Any other value
     * only hides the confirm panel and the action bar items.
     */
    public String backScreen = "";

    /**
     * Set to a new receiver thread each time mHandler gets message 0.
     */
    revMsgThread revThred = null;
    int a = 0;
    private String mConnectedDeviceName = null;
    /**
     * getDefaultAdapter returns null on a device without Bluetooth; the only use is inside
     * khoitaomayin's try block.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothService mService = null;

    /*-------------------------------------------------------PHAN SU LY HOI DA BAC--------------------------------------------*/

    public void backPress() {
        // TAT NUT THEM, MUC CUA ACTIONBAR
        an_xacnhan_thanhtoan();
        // All action bar items are hidden first, and each branch then shows only the menu item its
        // target screen needs, so no preview items stay visible.
        MainActivity.hide_all_item_actionbar();
        if (backScreen.equals("billSelectday")) {
            MainActivity.Layout_billSelectDay_full.setVisibility(View.VISIBLE);
            MainActivity.Layout_HD_preview.setVisibility(View.GONE);
            MainActivity.itemMenu_switch_select_day.setVisible(true);
        } else if (backScreen.equals("billtoday")) {
            MainActivity.Layout_bill_today.setVisibility(View.VISIBLE);
            MainActivity.Layout_HD_preview.setVisibility(View.GONE);
            MainActivity.itemMenu_switch_to_day.setVisible(true);
        } else if (backScreen.equals("order")) {
            MainActivity.Layout_HD_preview.setVisibility(View.GONE);
            MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
            // Going back to the order screen hides the kitchen print item and shows the add-order
            // item again.
            MainActivity.itemMenu_print_bep.setVisible(false);
            MainActivity.itemMenu_them_order.setVisible(true);
        }
    }

    /*----------------------------------------------------------------------------------------------------------------------------*/

    /*-----------------------------------------------------PHAN SU LY MAY IN---------------------------------------------------*/
    public void khoitaomayin() {
        // Printer settings are reloaded before index_loaiinbill and diachi_inbil are read, so the
        // connection uses the current setup.
        MainActivity.f_setup.getPrinterlist_andSetting();
        // Type 0 is the LAN printer: the stored address is tested and then a connect thread is
        // started.
        if (frag_setup_code.index_loaiinbill == 0) {
            mSockManager.conTestIP(frag_setup_code.diachi_inbil);
            mSockManager.threadconnect();
        }
        // Type 1 treats diachi_inbil as a Bluetooth device address. getRemoteDevice throws on a
        // malformed address, and the catch only prints it, so the printer just stays disconnected.
        if (frag_setup_code.index_loaiinbill == 1) {
            try {
                final BluetoothDevice device = mBluetoothAdapter
                        .getRemoteDevice(frag_setup_code.diachi_inbil);
                frag_setup_code.mBluetoothService.connect(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Settings are loaded here and again inside khoitaomayin. Both Wi-Fi indicator items are
     * hidden until mHandler gets a connection message and shows one of them.
     */
    public void conn_print_handler() {
        MainActivity.f_setup.getPrinterlist_andSetting();// Khoi tao printer list
        khoitaomayin();
        MainActivity.f_setup.load_5501device();
        MainActivity.itemMenu_printer_wifi_off.setVisible(false);
        MainActivity.itemMenu_printer_wifi_on.setVisible(false);

    }

    /*----------------------------------------------------------------------------------------------------------------------------*/

    /*------------------------------------------------------  PHAN LOAD DU LIEU VAO VIEW   --------------------------------------*/

    public void load_footer_len_hoadon() {
        // Footer texts come from Database message slots 1 and 2.
        tv_footer_1.setText(Database.lay_thongdiep(1));
        tv_footer_2.setText(Database.lay_thongdiep(2));

    }

    /*---------------------------------------------APHAN KHOI TAO----------------------------------------------------------------*/

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mHandler is a final field created with the fragment, so it already exists when
        // WifiCommunication gets it here; connection and receive events arrive through it on the
        // main thread.
        View view = inflater.inflate(R.layout.frag_ct_hoadon_preview, container, false);
        wfComm = new WifiCommunication(mHandler);
        mSockManager = new Socketmanager(getActivity());
        /*-----------------KHAI BAO---------------*/
        tv_footer_1 = (TextView) view.findViewById(R.id.tv_footer1);
        tv_footer_2 = (TextView) view.findViewById(R.id.tv_footer2);
        tv_ChtietHD_inlan2 = (TextView) view.findViewById(R.id.hienthi_inlai);

        layoutChtietHD = (LinearLayout) view.findViewById(R.id.layout_CT_hd_pre);
        layoutGiamgia = (LinearLayout) view.findViewById(R.id.linear_giamgia);
        layout_print = (LinearLayout) view.findViewById(R.id.layout_CT_hd_pre_print);
        layout_xacnhan_thanhtoan = (LinearLayout) view.findViewById(R.id.linear_xacnhan_thanhtoan);//Layout nay se an khi: in phieu, in hoa don, in ket thuc

        tv_billTableName = (TextView) view.findViewById(R.id.tv_bill_table_name);//Ten ban-khoang mat 1//Tu lay
        tv_billTimeOut = (TextView) view.findViewById(R.id.tv_bill_timeout);// thoi gian ra//Tu lay

        lv_chitiet_HD = (NonScrollListView) view.findViewById(R.id.lv_cthd_pre);
        // Divider removed so the printed bitmap shows the line rows without separators.
        lv_chitiet_HD.setDivider(null);
        lv_chitiet_HD.setDividerHeight(0);

        tv_tongtien_chuagiam_pre = (TextView) view.findViewById(R.id.tv_tongtien_pre);//Hien thi theo bang//hien thi tong tien truoc giam gia
        tv_tongtien_saukhigiam = (TextView) view.findViewById(R.id.tv_tongtienfinal_pre);//Hien thi theo bang//Hien thi tong tien sau giam gia

        xxx = (ImageView) view.findViewById(R.id.mmm);

        tv_tenquan = (TextView) view.findViewById(R.id.edt_tenquan_hoadon);
        tv_SDT = (TextView) view.findViewById(R.id.tv_sdt_hoadon);//Tu lay
        tv_diachi_quan = (TextView) view.findViewById(R.id.tv_diachi_hoadon);//Tu lay

        //Lay truc tiep gia tri
        tv_billNumber = (TextView) view.findViewById(R.id.tv_bill_Number);//Hien theo bang//Tu lay
        tv_billUserName = (TextView) view.findViewById(R.id.tv_bill_user_name);//Tu lay

        tv_giamgiaUnit_xacnhan = (TextView) view.findViewById(R.id.tv_giamgia_unit_xacnhan);
        edt_giamgiaNumber_xacnhan = (EditText) view.findViewById(R.id.edt_giamgia_number_xacnhan);

        tv_giamgiaNumber_Pre = (TextView) view.findViewById(R.id.tv_giamgia_number_pre);//Hien thi gia tri giam gia da giam, moi khi an xac nhan
        tv_giamgiaUnit_Pre = (TextView) view.findViewById(R.id.tv_giamgia_unit_pre);//Hien thi don vi giam gia truoc

        edt_giamgiaNumber_xacnhan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Each edit disables OK first; afterTextChanged turns it back on only when the
                // trimmed text is not empty, so an empty field cannot be confirmed.
                btn_giamgia_ok.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Text length decides the unit: fewer than 3 characters means a percentage and 3
                // or more means an amount. "15" shows "%", while "150" and "5000" show no unit.
                giamgiaString = edt_giamgiaNumber_xacnhan.getText().toString().trim();
                // Moi khi chu giamgia_xac_nhan thay doi khi do don vi se thay doi, btn_ok disable
                // khi nhap tu 3 so tro len thi la so tien
                if (giamgiaString.length() < 3)
                    giamgiaUnit = "%";
                else
                    giamgiaUnit = "";
                tv_giamgiaUnit_xacnhan.setText(giamgiaUnit);
                if (giamgiaString.length() > 0) {
                    btn_giamgia_ok.setEnabled(true);
                }
            }
        });


        /*------------ PHAN BUTTON ---------------------*/
        btn_in_tamtinh = (Button) view.findViewById(R.id.btn_phieutam_thanhtoan);
        btn_show_giamgia = (Button) view.findViewById(R.id.btn_giamgia_thanhtoan);

        btn_giamgia_cancel = (Button) view.findViewById(R.id.btn_giamgia_cancel);
        // Cancel goes back to the bill view and hides the keyboard, leaving tiengiamgia, the
        // totals and the tables row unchanged.
        btn_giamgia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutGiamgia.setVisibility(View.GONE);
                layout_xacnhan_thanhtoan.setVisibility(View.VISIBLE);
                layoutChtietHD.setVisibility(View.VISIBLE);
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edt_giamgiaNumber_xacnhan.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        btn_giamgia_ok = (Button) view.findViewById(R.id.btn_giamgia_ok);
        btn_giamgia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BAN VIEC CAP NHAT LAI GIA GIAM, THAY DOI GIA GIAM Lai.
                update_giamgia(Integer.parseInt(giamgiaString), frag_table_khuvuc_code.CODE_ofTable_current);
                layoutGiamgia.setVisibility(View.GONE);
                layout_xacnhan_thanhtoan.setVisibility(View.VISIBLE);
                layoutChtietHD.setVisibility(View.VISIBLE);
                // Dat gai tri giam gia moi.
                tiengiamgia = Integer.parseInt(edt_giamgiaNumber_xacnhan.getText().toString());
                tv_giamgiaNumber_Pre.setText(NumberFormat.getIntegerInstance().format(tiengiamgia));
                tv_giamgiaUnit_Pre.setText(tv_giamgiaUnit_xacnhan.getText());
                // Recomputes the final total from tongsotien_mon, so hienthichitiet_newBill must
                // have set that sum first.
                xuly_giamgia_saukhisetgiamgia(tongsotien_mon, tiengiamgia);
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edt_giamgiaNumber_xacnhan.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // setText("") fires the watcher, which disables OK and leaves it disabled because the
        // field is empty.
        btn_show_giamgia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutGiamgia.setVisibility(View.VISIBLE);
                layout_xacnhan_thanhtoan.setVisibility(View.GONE);
                layoutChtietHD.setVisibility(View.GONE);
                edt_giamgiaNumber_xacnhan.setText("");
                tv_giamgiaUnit_xacnhan.setText("%");
            }
        });
        btn_in_hoadon = (Button) view.findViewById(R.id.btn_thanhtoan);


        // Provisional receipt: prints the preview without writing anything to the database, then
        // shows the print-bill menu item so it can be reprinted.
        btn_in_tamtinh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_xacnhan_thanhtoan.setVisibility(View.GONE);
                MainActivity.itemMenu_print_bill.setVisible(true);
                inphieu();

            }
        });
        // Final payment: hides the confirm panel, then saves, prints and clears the order through
        // inphieu_va_luudl.
        btn_in_hoadon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_xacnhan_thanhtoan.setVisibility(View.GONE);
                inphieu_va_luudl();
            }
        });
        return view;
    }

    /**
     * Final amount after discount. Both discount methods write it, and savePay stores it as money
     * and uses it to derive offmoney.
     */
    int tiensaugiamgia;

    // Tinh tien sau giam gia
    int xuly_giamgia(int giamgia, int tienmon) {
        if (giamgia < 100) { // Neu la %, tra ve so tien sau giam
            return tiensaugiamgia = ((100 - giamgia) * tienmon) / 100;
        } else {
            return tiensaugiamgia = tienmon - giamgia;
        }
    }

    // Tinh va hien thi tien sau giam gia
    void xuly_giamgia_saukhisetgiamgia(int sotien_truoc, int giamgia) {
        tiensaugiamgia = 0;
        if (giamgia < 100) { // Neu la %, tra ve so tien sau giam
            this.tiensaugiamgia = ((100 - giamgia) * sotien_truoc) / 100;
        } else {
            this.tiensaugiamgia = sotien_truoc - giamgia;

        }
        tv_tongtien_saukhigiam.setText(NumberFormat.getIntegerInstance().format(this.tiensaugiamgia));
    }

    /**
     * The discount is built into the SQL as an int and the table code is bound as a parameter.
     */
    public void update_giamgia(int giamgia, String bill_tableCode) {
        String sql = "update tables set offprice = " + giamgia + " where code = ?";
        frag_login_code.database.execSQL(sql, new Object[]{bill_tableCode});
    }

    public void hienthi_giamgia(int giamgia) {
        tv_giamgiaNumber_Pre.setText(NumberFormat.getIntegerInstance().format(giamgia));
        // The unit is chosen by numeric value here (below 100 means "%"), while the text watcher
        // and hienthichitiet_oldBill choose it by text length.
        if (giamgia < 100) {
            tv_giamgiaUnit_Pre.setText("%");
        } else {
            tv_giamgiaUnit_Pre.setText("");
        }
    }


    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();

        // A saturation of 0 turns every pixel gray. The result is drawn into a new RGB_565 bitmap
        // of the same size, which has no alpha channel.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    //3. Phan chuyen layout thanh anh bitmap. ok
    Bitmap convert_layout_to_bitmap(View noidung_phieu_in) {
        // create a bitmap object
        Bitmap bm1 = Bitmap.createBitmap(noidung_phieu_in.getWidth(), noidung_phieu_in.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The bitmap takes the view's current size, so the view must already be laid out; a zero
        // width or height makes Bitmap.createBitmap throw before this line.
        Canvas canvas = new Canvas(bm1);
        noidung_phieu_in.draw(canvas);

        return bm1;
    }

    /*-------------------------------- PHAN IN PHIEU----------------------------*/

    public void inphieu_va_luudl() {
        // The bill row is inserted before anything else. If savePay fails, nothing is printed, and
        // the order items and stock stay untouched.
        temp = 0;
        if (!savePay()) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the final bill is converted to grayscale before printing; the provisional and
        // kitchen prints send the colour bitmap.
        Print_Bitm(toGrayscale(convert_layout_to_bitmap(layout_print)), "bill");
        // The table's order items are deleted after printing. Then every merged line posts its
        // quantity to storetrans and the menu stock.
        Delete_oder();
        for (temp = 0; temp < array_ct_hd_main.size(); temp++) {
            num_pay_save = array_ct_hd_main.get(temp).SLuong;
            code_pay_save = array_ct_hd_main.get(temp).MaMon;
            SavePay_Transaction(code_pay_save, num_pay_save); // start savetrans
        }
        Back_to_tableAreaAfterSale();

    }

    /**
     * An empty type string selects the kitchen printer settings in Print_Bitm.
     */
    public void in_bep(View layout_in_bep) {
        Print_Bitm(convert_layout_to_bitmap(layout_in_bep), "");
    }

    public void inphieu() {

        // The reprint label is made visible before rendering, so it appears on the printed image.
        tv_ChtietHD_inlan2.setVisibility(View.VISIBLE);
        // Thuc hien in HD
        in_bill(layout_print, "bill");
    }

    public void in_bill(View layout_print, String bill_bep) {
        Print_Bitm(convert_layout_to_bitmap(layout_print), bill_bep);
    }

    //5. IN ANH
    private void Print_Bitm(Bitmap mBitmap, String bep_bill) {

        // Paper width defaults to 384 and becomes 570 when the setting for that job type (bill or
        // kitchen) is 1. The width and mode are passed to POS_PrintBMP.
        int nMode = 0;
        int nPaperWidth = 384;

        if (bep_bill.equals("bill") && frag_setup_code.index_giaybill == 1)
            nPaperWidth = 570;
        if (bep_bill.equals("") && frag_setup_code.index_giaybep == 1)
            nPaperWidth = 570;

        // A null bitmap sends nothing; otherwise the image is converted to printer bytes once and
        // then sent over the chosen transport.
        if (mBitmap != null) {
            byte[] data_image = PrintPicture.POS_PrintBMP(mBitmap, nPaperWidth, nMode);

            // For bills, index_loaiinbill chooses the transport: 1 Bluetooth, 0 LAN socket, 2 the
            // ZkcManager service. The service path prints the original bitmap through printPic,
            // not the converted bytes.
            if (bep_bill.equals("bill")) { // in hoa don
                // 1. bluetooth
                if (frag_setup_code.index_loaiinbill == 1) {
                    Print_Bitmbluetooth(data_image, "bill");
                }
                // 2. Cong mang LAN
                if (frag_setup_code.index_loaiinbill == 0) {
                    Print_BitmIP(data_image, "bill");
                }
                // 3. May in ZKC
                if (frag_setup_code.index_loaiinbill == 2) {
                    try {
                        String status = ZkcManager.mIzkcService.getPrinterStatus();
                        // Status strings are matched exactly. Any status other than "Normal" or
                        // "no paper/" prints nothing and shows no message.
                        if (status.equals("Normal")) {
                            MainActivity.f_setup.printPic(mBitmap);
                        } else if (status.equals("no paper/")) {
                            Toast.makeText(getActivity(), "Không có giấy in", Toast.LENGTH_SHORT).show();
                        }
                    } catch (RemoteException e) {
                        Toast.makeText(getActivity(), "Không thấy máy in,", Toast.LENGTH_SHORT).show();
                    }
                }


            }
            // Kitchen jobs follow the same three routes, chosen by index_loaiinbep instead of
            // index_loaiinbill.
            if (bep_bill.equals("")) { // in bep
                // 1. bluetooth
                if (frag_setup_code.index_loaiinbep == 1) {
                    Print_Bitmbluetooth(data_image, "");
                }
                // 2. Cong mang LAN
                if (frag_setup_code.index_loaiinbep == 0) {
                    Print_BitmIP(data_image, "");
                }
                // 3. May in ZKC
                if (frag_setup_code.index_loaiinbep == 2) {
                    try {
                        String status = ZkcManager.mIzkcService.getPrinterStatus();
                        if (status.equals("Normal")) {
                            MainActivity.f_setup.printPic(mBitmap);
                        } else if (status.equals("no paper/")) {
                            Toast.makeText(getActivity(), "Không có giấy in", Toast.LENGTH_SHORT).show();
                        }
                    } catch (RemoteException e) {
                        Toast.makeText(getActivity(), "Không thấy máy in,", Toast.LENGTH_SHORT).show();
                    }
                }


            }

        }
    }

    /**
     * The on/off switch for the job type is checked before its saved address is chosen, and a
     * disabled printer returns without sending.
     */
    private void Print_Bitmbluetooth(byte[] data_image, String bill_bep) {
        String DC_mayin_duoc_chon = "";
        if (bill_bep.equals("")) {
            if (!frag_setup_code.turnonBepprint) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                return; //Neu tat roi thi thoat khong in
            }
            DC_mayin_duoc_chon = frag_setup_code.diachi_inbep;
        }

        if (bill_bep.equals("bill")) {
            if (!frag_setup_code.turnonBillprint) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                return; //Neu tat roi thi thoat khong in
            }
            DC_mayin_duoc_chon = frag_setup_code.diachi_inbil;

        }
        // Data is sent only when ketnoi_bluetooth reports success and the service state is
        // CONNECTED. Otherwise one more connect is tried, and the data is sent only if the state
        // has become CONNECTED by then.
        if (MainActivity.f_setup.ketnoi_bluetooth(DC_mayin_duoc_chon)) {
            if (frag_setup_code.mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) {
                frag_setup_code.mBluetoothService.SendDataByte(data_image);
            } else {
                // Thu ket noi lai
                MainActivity.f_setup.ketnoi_bluetooth(DC_mayin_duoc_chon);
                Toast.makeText(getActivity(), "" + DC_mayin_duoc_chon, Toast.LENGTH_SHORT).show();
                if (frag_setup_code.mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) {
                    frag_setup_code.mBluetoothService.SendDataByte(data_image);
                }
            }
        }

    }

    /**
     * The bill path checks its switch before taking the address, and the kitchen path takes the
     * address first; either way a disabled printer returns before any socket work.
     */
    private void Print_BitmIP(byte[] data_image, String bill_bep) {
        String dc_mayin_duoc_chon = "";
        if (bill_bep.equals("bill")) {
            if (frag_setup_code.turnonBillprint == false) {
                // Neu tat roi thi thoat khong in
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                return;
            }
            dc_mayin_duoc_chon = frag_setup_code.diachi_inbil;
        }
        if (bill_bep.equals("")) {

            dc_mayin_duoc_chon = frag_setup_code.diachi_inbep;
            if (frag_setup_code.turnonBepprint == false) {
                // Neu tat roi thi thoat khong in
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        /*---------------------------------------------------PHAN IN------------------------------------------------*/
        MainActivity.actionBar.setTitle(mSockManager.mstrIp);
        // The job is built into one buffer (init bytes, image, feed bytes) so each attempt sends
        // the same complete payload.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // day du lieu vao mang
            outputStream.write(init_printer); //Khoi tao may in
            outputStream.write(data_image);
            outputStream.write(feed_cut);
            outputStream.write(new byte[]{});
            outputStream.write(new byte[]{});

        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = outputStream.toByteArray();
        // Thu in toi da 3 lan
        int demlanthuba = 0;
        while (demlanthuba < 3) {
            demlanthuba++;
            try {
                Log.i(TAG, "try lần thứ:" + demlanthuba);
                mSockManager.conTest(dc_mayin_duoc_chon);
                if (mSockManager.PrintfData(data)) {
                    Log.i(TAG, "Print_Bitm: in ok ");
                    return;
                } else {
                    if (!mSockManager.getIstate()) {
                        mSockManager.threadconnect();
                        if (mSockManager.PrintfData(data))
                            return;
                    }
                    MainActivity.actionBar.setTitle("");
                    Log.i(TAG, "Print_Bitm: in khong ok");
                    Log.i(TAG, "Print_Bitm: conn khong ok");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "Print_Bitm:" + e.toString());
            }
        }
    }

    /*----------------------------------------------------------------------------------------------------*/

    private void SendDataByte(byte[] data) {
        // Data is dropped silently unless mService is connected.
        if (mService.getState() != BluetoothService.STATE_CONNECTED) {
            return;
        }
        mService.write(data);
    }

    // Hien thi chi tiet hoa don cu
    public void hienthichitiet_oldBill(ArrayList<ItemchitietHD_preview> arrayList_oldBill, String tableName, String userName, String billNumeber, String timeout, String rawmoney, String offmoney, String finalmoney) {
        // An old bill arrives with its amounts already formatted as strings; they are shown as
        // they are, and nothing is recomputed or saved.
        tv_ChtietHD_inlan2.setVisibility(View.VISIBLE);
        MainActivity.itemMenu_switch_to_day.setVisible(false);
        tv_tongtien_chuagiam_pre.setText(rawmoney);
        adapter_ChitietHoadon_pre = new AdapterChitietHD_preview(getActivity(), arrayList_oldBill);
        lv_chitiet_HD.setAdapter(adapter_ChitietHoadon_pre);
        adapter_ChitietHoadon_pre.notifyDataSetChanged();
        tv_billUserName.setText(userName);
        tv_billTableName.setText(tableName);
        tv_billNumber.setText(billNumeber);
        tv_billTimeOut.setText(timeout);

        tv_giamgiaNumber_Pre.setText(offmoney);
        // The unit follows the text length, as in the watcher: "10" shows "%" and "5,000" shows
        // none.
        if (offmoney.length() < 3) {
            tv_giamgiaUnit_Pre.setText("%");
        } else {
            tv_giamgiaUnit_Pre.setText("");
        }
        tv_tongtien_saukhigiam.setText(finalmoney);
    }

    /**
     * tongsotien_mon is the undiscounted sum of the current bill and tiengiamgia the discount
     * value; savePay stores both.
     */
    int tongsotien_mon = 0, tiengiamgia = 0;

    public void hienthichitiet_newBill() {
        hien_xacnhan_thanhtoan();
        tv_ChtietHD_inlan2.setVisibility(View.GONE);
        // The bill is rebuilt from frag_ct_oder_code.arrayList_chitietOder each time, so the sum
        // is reset before it is added up again.
        array_ct_hd_main = Convert_Oder_To_Bill(frag_ct_oder_code.arrayList_chitietOder);
        tongsotien_mon = 0;

        for (int xx = 0; xx < array_ct_hd_main.size(); xx++) {
            tongsotien_mon = tongsotien_mon + array_ct_hd_main.get(xx).ThanhTien;
        }
        tv_billUserName.setText(MainActivity.Tendangnhap_main);
        // The number shown is only the next free pay_id; savePay calls GetBillNum again when it
        // inserts.
        tv_billNumber.setText(GetBillNum() + "");
        tv_tongtien_chuagiam_pre.setText(NumberFormat.getIntegerInstance().format(tongsotien_mon));

        adapter_ChitietHoadon_pre = new AdapterChitietHD_preview(getActivity(), array_ct_hd_main);
        lv_chitiet_HD.setAdapter(adapter_ChitietHoadon_pre);
        adapter_ChitietHoadon_pre.notifyDataSetChanged();
        // Grouping separators are stripped from the displayed discount before parsing, so "5,000"
        // becomes 5000. Empty or non-numeric text makes parseInt throw, so the label must hold a
        // number before this runs.
        tiengiamgia = Integer.parseInt(tv_giamgiaNumber_Pre.getText().toString().replace(",", "").replace(".", ""));
        tv_tongtien_saukhigiam.setText(NumberFormat.getIntegerInstance().format(xuly_giamgia(tiengiamgia, tongsotien_mon)));
    }

    // phuong thuc chuyen chi tiet_orider sang chi tiet_bill
    private ArrayList<ItemchitietHD_preview> Convert_Oder_To_Bill(ArrayList<ItemchitietOder> array_oder) {
        // Order lines with the same item code and the same unit price merge into one bill line,
        // whose quantity adds served and unserved counts and whose ThanhTien is recomputed. Two
        // lines of item A at 20000 with quantities 1 and 2 become one line of 3 worth 60000; the
        // same code at another price stays separate. Lines keep the order in which they first
        // appear.
        ArrayList<ItemchitietHD_preview> array_ct_hd = new ArrayList<ItemchitietHD_preview>();
        // Duyêt hóa đ?n

        for (int i = 0; i < array_oder.size(); i++) {
            boolean flag = true;

            // Lay gia tri ban ghi can update
            String mamon_c = array_oder.get(i).MaMon;
            String tenmon_c = array_oder.get(i).TenMon;
            String donvi_c = array_oder.get(i).Dvt;
            int soluong_c = array_oder.get(i).SLchuaphucvu + array_oder.get(i).SLdaphucvu;
            int dongia_c = array_oder.get(i).DonGia;

            // Duyet mang chi tiet_bill xem mã hang nao giong th? + 
            for (int k = 0; k < array_ct_hd.size(); k++) {
                String mamon_d = array_ct_hd.get(k).MaMon;
                int gia_d = array_ct_hd.get(k).DonGia;
                if (mamon_c.equals(mamon_d) && dongia_c == gia_d) {
                    array_ct_hd.get(k).SLuong = array_ct_hd.get(k).SLuong + soluong_c;
                    array_ct_hd.get(k).ThanhTien = array_ct_hd.get(k).SLuong * array_ct_hd.get(k).DonGia;
                    flag = false;
                    break;
                }
            }
            // Neu khong co trong bill, them moi
            if (flag) {
                array_ct_hd.add(new ItemchitietHD_preview(mamon_c, tenmon_c, donvi_c, dongia_c, soluong_c));
            }
        }
        return array_ct_hd;
    }

    //5. anh hien cai layout_xacnhan_thanhtoan
    public void an_xacnhan_thanhtoan() {
        // Hiding the confirm panel keeps the buttons off the screen; an_xacnhan_thanhtoan runs on
        // back press.
        layout_xacnhan_thanhtoan.setVisibility(View.GONE);
    }

    /**
     * Showing the confirm panel also hides the print-bill menu item, which the provisional print
     * shows again.
     */
    public void hien_xacnhan_thanhtoan() {
        layout_xacnhan_thanhtoan.setVisibility(View.VISIBLE);
        MainActivity.itemMenu_print_bill.setVisible(false);
    }

    //4Hien thị tên , did chi DT dang ky dn.
    public void hienthi_ten_diachi_dienthoai() {
        // Shop name, phone and address come from the static registration fields of kiemtra_dangky.
        tv_tenquan.setText(kiemtra_dangky.str_tenquan_ddk);
        tv_SDT.setText(kiemtra_dangky.str_sodienthoai_ddk + "");
        tv_diachi_quan.setText(kiemtra_dangky.str_diachi_ddk);
    }


    /*------------------------------------------------PHAN KET NOI MAY IN--------------------------------------------------*/
    private static final int WFPRINTER_REVMSG = 6;
    /**
     * Set by mHandler: message 0 clears it; messages 1, 2 and 4 leave it at 1.
     */
    int connFlag = 0;
    private WifiCommunication wfComm = null;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    connFlag = 0;
                    revThred = new revMsgThread();
                    revThred.start();
                    MainActivity.itemMenu_printer_wifi_off.setVisible(false);
                    MainActivity.itemMenu_printer_wifi_on.setVisible(true);
                    break;
                case 1:
                    MainActivity.itemMenu_printer_wifi_off.setVisible(false);
                    MainActivity.itemMenu_printer_wifi_on.setVisible(true);
                    if (connFlag == 0) connFlag = 1;
                    break;
                case 2:
                    connFlag = 0;
                    MainActivity.itemMenu_printer_wifi_off.setVisible(true);
                    MainActivity.itemMenu_printer_wifi_on.setVisible(false);
                    if (connFlag == 0) connFlag = 1;
                    break;
                case 4:
                    connFlag = 0;
                    MainActivity.itemMenu_printer_wifi_off.setVisible(true);
                    MainActivity.itemMenu_printer_wifi_on.setVisible(false);
                    if (connFlag == 0) connFlag = 1;
                    break;
                case WFPRINTER_REVMSG:
                    int data = Integer.parseInt(msg.obj.toString());
                    // The shift binds tighter than the mask, so this reads bit 6: a value of 64
                    // gives 1 and the no-paper toast, while 63 gives 0.
                    int headState = data >> 6 & 0x1;
                    if (headState == 1) {
                        Toast.makeText(getActivity(), "The printer has no paper", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /*----------------------------------------------PHAN PROCESS PRINTER-----------------------------------------------------*/
    //proress printer
    class revMsgThread extends Thread {
        @Override
        public void run() {
            // Polls revByte every 20 ms and posts each value other than -1 to mHandler as
            // WFPRINTER_REVMSG. The loop ends only when the thread is interrupted.
            try {
                Message msg = new Message();
                while (true) {
                    int result = wfComm.revByte();
                    if (result != -1) {
                        msg = mHandler.obtainMessage(WFPRINTER_REVMSG);
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("", "");
                return;
            }
        }
    }


    /*---------------------------------------Phan cap nhat cac bang sql--------------------------------------------------------*/

    String listmenuCode = ",", listmenuCount = ",", listmenuPrice = ",";

    /**
     * Rebuilds the item lists and inserts one pays row with pay_id from GetBillNum and the current
     * time for both time and timein. servicemoney, timemoney, vatprice, paytype and area_code get
     * the fixed literals written in the SQL. The bound values are user, table code, the three
     * lists and offmoney = raw minus final: 250000 at 10% stores money 225000 and offmoney 25000.
     */
    boolean savePay() {
        Create_Json_saveBill();
        String sqlSaveBill = "insert into pays("
                + "pay_id,time,user_code,timein,rawmoney,servicemoney,timemoney,offprice,vatprice,money,paytype,area_code,table_code,item_codes,item_counts,item_prices,item_offs,"
                + "guestnum,note,customer,adiff,pdiff,offmoney,hourprice,del"
                + ")values("

                + GetBillNum() + "," // pay id,Max
                + "Datetime('now','localtime')," // time,Now
                + "?,"//User
                + "Datetime('now','localtime')," // timein,từ table ?
                + tongsotien_mon + "," // raw money-float,từ table ?
                + 2 + "," // servicemoney
                + 3 + "," // timemoney
                + tiengiamgia + ","  // offprice
                + 5 + "," // vatprice
                + tiensaugiamgia + "," // Finalmoney-Float,từ table ?
                + 7 + "," // paytype
                + 8 + "," // area_code
                + "?,"  // table_id-String,từ table ?
                + "?," // item_id,đọc từ json_final
                + "?," //item_num,đọc từ json_final
                + "?," //item_price,đọc từ json_final
                + "'',0,'','',0,0," // item_offs, guestnum, note, customer, adiff, pdiff
                + "?," // offmoney
                + "0,0)" // hourprice, del
                ;

        try {
            frag_login_code.database.execSQL(sqlSaveBill, new Object[]{
                    MainActivity.Tendangnhap_main,
                    bill_tableCode,
                    listmenuCode,
                    listmenuCount,
                    listmenuPrice,
                    tongsotien_mon - tiensaugiamgia});

            // Update report
            new Asyn_Json_report().execute(MainActivity.f_bill_today.get_json_send_report_today());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Ghep danh sach ma mon, so luong, don gia cua hoa don
    void Create_Json_saveBill() {
        // Every list starts and ends with a comma. Lines A (2 at 20000) and B (1 at 5000) give
        // ",A,B,", ",2,1," and ",20000,5000,". The fields are reset on each call, so a second save
        // does not append to the old lists.
        listmenuCode = ",";
        listmenuCount = ",";
        listmenuPrice = ",";
        for (int i = 0; i < array_ct_hd_main.size(); i++) {
            
            listmenuCode = listmenuCode + array_ct_hd_main.get(i).MaMon + ",";
            listmenuCount = listmenuCount + array_ct_hd_main.get(i).SLuong + ",";
            listmenuPrice = listmenuPrice + array_ct_hd_main.get(i).DonGia + ",";

        }
    }

    void Delete_oder() {

        // Removes every order row of the table, both served and unserved, once the bill has been
        // printed.
        String sqlDelete = "Delete from orderitems where table_code=?";
        frag_login_code.database.execSQL(sqlDelete, new Object[]{bill_tableCode});
    }

    void update_tonkho(String Code, int remain) {
        // The new stock level is built into the SQL as an int, and the item code is bound.
        String sqlQuery = "update menuitems set SL_tonkho= " + remain + " where code=?";
        frag_login_code.database.execSQL(sqlQuery, new Object[]{Code});
    }

    /**
     * Reads the item's latest storetrans row. Column 4 is the number of days between today and
     * that row's date, found with JulianDay. On the same day it adds the sale to ssell and
     * subtracts it from shave; on a later day it inserts a new row with slast set to the old
     * shave. Yesterday shave 10, sell 3 gives slast 10, ssell 3, shave 7.
     */
    boolean SavePay_Transaction(String code, int sell_count) {
        int sale1 = 0, remain1 = 0, day, sale2 = 0, remain2 = 0, last = 0, id;
        boolean saveedStoretrans = false;
        String sqlQery = "select id,time,ssell,shave,JulianDay(strftime('%Y-%m-%d',('now')))-JulianDay(strftime('%Y-%m-%d',time))  "
                + " from storetrans " // JulianDay la ctsql de doi thoi gian
                + " where code=? order by id desc limit 1";
        Cursor cursor = frag_login_code.database.rawQuery(sqlQery, new String[]{code});
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            id = cursor.getInt(0);
            sale1 = cursor.getInt(2);
            remain1 = cursor.getInt(3);
            day = cursor.getInt(4);
            if (day == 0) {
                sale2 = sale1 + sell_count;
                remain2 = remain1 - sell_count;
                sqlQery = "update storetrans set time=Datetime('now','localtime'),ssell=" + sale2 + ",shave=" + remain2
                        + " where id=" + id;
                frag_login_code.database.execSQL(sqlQery);
                saveedStoretrans = true;
            } else {
                last = remain1;
                sale2 = sell_count;
                remain2 = last - sale2;

                sqlQery = "insert into storetrans (code,time,slast,ssell,shave) values (?"
                        + ",Datetime('now','localtime')," + last + "," + sale2 + "," + remain2 + ")";
                frag_login_code.database.execSQL(sqlQery, new Object[]{code});
                saveedStoretrans = true;

            }
        } else {
            // With no earlier row, slast is 0 and shave starts at minus the quantity sold, so
            // selling 2 stores shave -2.
            remain2 = remain2 - sell_count;
            sale2 = sell_count;
            sqlQery = "insert into storetrans (code,time,slast,ssell,shave) values (?"
                    + ",Datetime('now','localtime')," + last + "," + sale2 + "," + remain2 + ")";
            frag_login_code.database.execSQL(sqlQery, new Object[]{code});
            saveedStoretrans = true;
        }
        cursor.close();

        // Every branch above sets the flag, so the menu stock SL_tonkho always takes remain2
        // unless a query throws first.
        if (saveedStoretrans == true) {
            update_tonkho(code, remain2);
        }


        return saveedStoretrans;
    }

    void Back_to_tableAreaAfterSale() {
        // Load lai trang thai
        MainActivity.hide_all_item_actionbar();
        frag_table_khuvuc_code.reload_color_table_current();
        MainActivity.Layout_HD_preview.setVisibility(View.GONE);
        MainActivity.Layout_tables_khuvuc.setVisibility(View.VISIBLE);
    }

    int GetBillNum() {// pay_id
        int last_pay_id = 0;
        // Rows with del above 0 are left out of the maximum. The next number is max plus 1, and it
        // is not reserved until a pays row with that id is inserted.
        String sql_billnum = "select max(pay_id) from pays where del<=0";
        Cursor c1 = frag_login_code.database.rawQuery(sql_billnum, null);
        if (c1.getCount() == 0) {
            last_pay_id = 1;
        } else {
            c1.moveToPosition(0);
            last_pay_id = c1.getInt(0) + 1;
        }
        c1.close();

        return last_pay_id;
    }

}
