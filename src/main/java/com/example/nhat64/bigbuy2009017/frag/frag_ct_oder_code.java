/*
 * Shows the current table's order lines and lets staff change quantities, add notes and prices,
 * print pending items to the kitchen, and move on to billing. Each display pass joins orderitems
 * with menuitems for frag_table_khuvuc_code.CODE_ofTable_current, sums a total, and builds a
 * second list of the not-yet-served lines for the kitchen printout. Adapter button callbacks write
 * to the `new` column and then reload both lists. A long-pressed row fills the note/price dialog
 * and records its order code in maOder_current, which the OK button later uses to update that row.
 * The dialog and its buttons are built once in onCreateView and must exist before ShowGhichu,
 * GiabanClick or the long-click handler run.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietOder;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietOder_inbep;
import com.example.nhat64.bigbuy2009017.Library.NonScrollListView;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder_inbep;

import java.text.NumberFormat;
import java.util.ArrayList;

public class frag_ct_oder_code extends Fragment implements AdapterChitietOder.customButtonListener_CT_Oder_click{
    /**
     * Dialog content inflated in onCreateView and kept for the life of the fragment, so the same
     * views are reused on every long click.
     */
    View view_dialog_ghichu;
    LinearLayout layout_soluong, layout_sw_ghichu, layout_sw_giaban;
    TableRow tb_soluong;
    Button btn_da_ghichu_ok, btn_da_ghichu_cancel;
    /**
     * ghchu_GC is reset on each dialog open and by the note switch, but the saved note is read
     * from btn_sw_ghichu's text instead.
     */
    TextView tvTenmon_GC, tvSoluong_GC; String ghchu_GC;
    /**
     * btn_sw_ghichu's text holds the note being built; btn_sw_giaban holds the raw digit string of
     * the price and btn_sw_giabanshow its formatted copy.
     */
    Button btn_sw_ghichu, btn_sw_giaban, btn_sw_giabanshow;
    // 12 nut ghichu
    static Button
            btn_A, btn_B, btn_C, btn_D, btn_E, btn_F, btn_G,
            btn_H, btn_I, btn_J, btn_K, btn_L,
    // btn 0..9 cho gia ban
            btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_0, btn_000;
    /**
     * maOder_current is set by the long-click handler and read by btnSaveGhchu_Click, so a save
     * always targets the last row long-pressed.
     */
    static String ghichu_current, maOder_current;
    /**
     * Preset note labels from the configs table, split on "|", last loaded by ShowGhichu.
     */
    static String[] oldGhichu;
    static TextView tv_ghichu_mon_oder_DangChon, tv_maoder_DangChon, tv_tenmon_DangChon, tv_price_DangChon, tv_time_inbep, tv_tenTable_inbep;

    /**
     * Rows of the current table, rebuilt and reassigned by every display pass; static so other
     * screens can read the latest load.
     */
    public static ArrayList<ItemchitietOder> arrayList_chitietOder;
    /**
     * Starts as an empty list so the first conversion pass can clear it; it is then refilled in
     * place, not replaced.
     */
    public static ArrayList<ItemchitietOder_inbep> arrayList_chitietOder_inbep = new ArrayList<>(); // phục vụ in bếp
    AdapterChitietOder adapter_ChitietHoadon;
    AdapterChitietOder_inbep adapter_ChitietHoadon_inbep;
    Button btn_thanh_toan_chitietOder, btn_tamtinh_chitietOder;
    ListView lv_chitietOder;
    com.example.nhat64.bigbuy2009017.Library.NonScrollListView lv_chitiet_inbep;
    AlertDialog Dlog_ghichu;
    LinearLayout ln_print_bep;
    /**
     * Sum of price times (served + pending) over all rows, reset to 0 at the start of each display
     * pass.
     */
    double tongsotien = 0;
    public frag_ct_oder_code(){ }

    /**
     * Returns to the table grid: refreshes the current table's color first so any state change
     * from this screen shows, then swaps the two main layouts and restores the app title.
     */
    public void backPress(){
        frag_table_khuvuc_code.reload_color_table_current();
        MainActivity.Layout_CT_Oder.setVisibility(View.GONE); MainActivity.Layout_tables_khuvuc.setVisibility(View.VISIBLE);

        MainActivity.actionBar.setTitle(getResources().getString(R.string.TenPhanMem));
        MainActivity.hide_all_item_actionbar();
    }
    /**
     * Adapter callback for "+": the database is updated first and the lists reload only if the
     * update did not throw.
     */
    @Override
    // event tang_so_luong order + upsate data base orderitem
    public void onButtonClickListnerButton_cong(String maoder, int soluong, int soluong_da_in_bep) {
        // Reloads from the database, so the screen reflects the stored count, not the values
        // passed in.
        if(Update_oder_Tang_SL_oder_chua_in_bep(maoder,soluong,soluong_da_in_bep)){ hienthichitiet_ban_va_chitietBep(frag_table_khuvuc_code.CODE_ofTable_current);}
    }

    @Override
    // event giam_so_luong order + upsate data base orderitem
    public void onButtonClickListnerButton_tru(String maoder, int soluong_chua_in_bep, int soluong_da_in_bep) {
        // Adapter callback for "−"; when the row is deleted the reload drops it from both lists.
        if(Update_oder_Giam_SL_oder_chua_in_bep(maoder,soluong_chua_in_bep,soluong_da_in_bep)){ hienthichitiet_ban_va_chitietBep(frag_table_khuvuc_code.CODE_ofTable_current);}

    }

    // event long click: show dialog ghichu
    @Override
    public boolean onItemLongClick_ShowGC(View v){
        // The row view passed in is the list item, so the lookups below read that row's own text
        // views.
        ghchu_GC = "";
        // gọi sw_ghichu.
        tv_ghichu_mon_oder_DangChon = (TextView) v.findViewById(R.id.txtGhiChu);
        tv_maoder_DangChon = (TextView) v.findViewById(R.id.txt_maOder);
        tv_tenmon_DangChon = (TextView) v.findViewById(R.id.txtTenmon);
        tv_price_DangChon = (TextView) v.findViewById(R.id.tv_DongiaTP);
        // Stored statically so the OK button, wired once at dialog creation, knows which row to
        // update.
        maOder_current = tv_maoder_DangChon.getText().toString();
        // Commas are stripped from the shown price so the dialog gets plain digits, e.g. "25,000"
        // becomes "25000".
        load_ghichu_Dialog(tv_tenmon_DangChon.getText().toString().trim(), tv_ghichu_mon_oder_DangChon.getText().toString(),tv_price_DangChon.getText().toString().trim().replace(",",""));
        Dlog_ghichu.show();
        return true;
    }

    /**
     * Leaves this screen for the menu picker and shows the action-bar items that screen uses
     * (complete, save, search).
     */
    public void themOder() {
        MainActivity.hide_all_item_actionbar();
        MainActivity.itemMenu_hoantat.setVisible(true); MainActivity.itemMenu_luucong.setVisible(true); MainActivity.itemMenu_search.setVisible(true);

        MainActivity.Layout_CT_Oder.setVisibility(View.GONE);
        MainActivity.Layout_menu_order.setVisibility(View.VISIBLE);
        MainActivity.f_menuOder_main.LoadShowUpdateGui_menu_oder();
    }
    /**
     * Prints only when at least one row has a non-zero pending count; otherwise nothing is sent.
     */
    public void inbep(){
        if(arrayList_chitietOder_inbep.size()>0) {
            // Passes the layout that holds the kitchen header and list, so the printout is
            // whatever those views currently show.
            MainActivity.f_hd_preview.in_bep(ln_print_bep);
        }
    }

    /**
     * Switches to the bill preview, fills its table code, name and checkout time, and records
     * "order" as its backScreen.
     */
    public void thanhtoan() {
        // chuyển qua preview
        MainActivity.Layout_CT_Oder.setVisibility(View.GONE);
        MainActivity.Layout_HD_preview.setVisibility(View.VISIBLE);
        // The preview builds its new bill before its header fields are set here.
        MainActivity.f_hd_preview.hienthichitiet_newBill();
        MainActivity.f_hd_preview.bill_tableCode = frag_table_khuvuc_code.CODE_ofTable_current;
        MainActivity.f_hd_preview.tv_billTableName.setText(frag_table_khuvuc_code.NAME_ofTable_current);
        MainActivity.f_hd_preview.tv_billTimeOut.setText(MainActivity.getTodayDMYhhmmss());
        MainActivity.f_hd_preview.backScreen = "order";
        MainActivity.hide_all_item_actionbar();


    }


    /**
     * Inflates the screen and the note dialog, wires the two bottom buttons and finds the two list
     * views; the lists are filled later by LoadShowUpdateGui_CT_oder.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tab order...
        View view = inflater.inflate(R.layout.frag_ct_oder, container, false);

        // Inflated with the container for layout parameters but not attached, since the view
        // becomes the dialog's content.
        view_dialog_ghichu = inflater.inflate(R.layout.dialog_ghichu, container, false);
        // Builds the dialog here so its buttons exist before any long click or ShowGhichu call.
        Create_Basic_GhichuDialog();


        //----------------------------------------------------------------------------------------------
        tv_tenTable_inbep = (TextView) view.findViewById(R.id.tv_bill_table_name_inbep);
        tv_time_inbep = (TextView) view.findViewById(R.id.tv_bill_timeout_inbep);


        btn_thanh_toan_chitietOder = (Button) view.findViewById(R.id.btn_thanh_toan);
        btn_tamtinh_chitietOder = (Button) view.findViewById(R.id.btn_tamtinh);
        btn_thanh_toan_chitietOder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thanhtoan();
            }
        });
        // "Provisional" button: merges pending counts, prints to the kitchen, then leaves for the
        // table grid.
        btn_tamtinh_chitietOder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inbep_va_capnhat_chitietOder();
                backPress();
            }
        });

        lv_chitietOder = (ListView) view.findViewById(R.id.lv_ct_oder);
        lv_chitiet_inbep = (com.example.nhat64.bigbuy2009017.Library.NonScrollListView) view.findViewById(R.id.lv_ct_oder_inbep);
        ln_print_bep= (LinearLayout) view.findViewById(R.id.layout_oder_inbep);
        return view;
    }

    //-------------switch ghi chu-----------------------------------------------------------------
    public static String[] getGhichu(){
        // lay gia tri gc mac dinh
        String sqlSelect = "select string from configs where key='MenuItemExtra'";
        // Reads the first row only; the query expects a configs row with key MenuItemExtra to
        // exist.
        Cursor c = frag_login_code.database.rawQuery(sqlSelect,null);
        c.moveToPosition(0);
        String StrGhichu = c.getString(0);
        c.close();
        // Split on a literal "|" (escaped because split takes a regex), e.g. "A|B|C" gives three
        // labels.
        return StrGhichu.split("\\|");// tach theo |
    }
    /**
     * Labels the preset note buttons in order; entries past the twelfth are ignored, and with
     * fewer entries the remaining buttons keep their previous text.
     */
    public void ShowGhichu(){
        // ghi chu mac dinh
        oldGhichu = frag_ct_oder_code.getGhichu();
        for(int i =0; i<oldGhichu.length; i++){
            if(i==0){ frag_ct_oder_code.btn_A.setText(oldGhichu[i]);}
            if(i==1){ frag_ct_oder_code.btn_B.setText(oldGhichu[i]);}
            if(i==2){ frag_ct_oder_code.btn_C.setText(oldGhichu[i]);}
            if(i==3){ frag_ct_oder_code.btn_D.setText(oldGhichu[i]);}
            if(i==4){ frag_ct_oder_code.btn_E.setText(oldGhichu[i]);}
            if(i==5){ frag_ct_oder_code.btn_F.setText(oldGhichu[i]);}
            if(i==6){ frag_ct_oder_code.btn_G.setText(oldGhichu[i]);}
            if(i==7){ frag_ct_oder_code.btn_H.setText(oldGhichu[i]);}
            if(i==8){ frag_ct_oder_code.btn_I.setText(oldGhichu[i]);}
            if(i==9){ frag_ct_oder_code.btn_J.setText(oldGhichu[i]);}
            if(i==10){ frag_ct_oder_code.btn_K.setText(oldGhichu[i]);}
            if(i==11){ frag_ct_oder_code.btn_L.setText(oldGhichu[i]);}
        }
    }
    /**
     * Always returns true; nothing in the shown code calls it.
     */
    private Boolean ktra_tontai_dulieu_dang_order(String CODE_ofTable_current){
        return true;
    }

    // ---------------------------------------------------------
    // xóa dữ liệu của bàn, sau khi chuyển vào chi tiết
    private void clear_oder_data(){

        // sl ordera của bàn ... se in, merger new vao service
        String Update1= " Update orderitems set service=service+ new where table_code = "+ frag_table_khuvuc_code.CODE_ofTable_current ;
        // Must run before resetting `new`; in the other order the merge would add 0. E.g. service
        // 2, new 3 becomes service 5, new 0.
        frag_login_code.database.execSQL(Update1);

        // xoá new
        String Update3= " Update orderitems set  new=0 where table_code = "+  frag_table_khuvuc_code.CODE_ofTable_current;
        frag_login_code.database.execSQL(Update3);



    }
    // Những  Function Khi Chuyen Trang Qua Tab
    public void LoadShowUpdateGui_CT_oder(){
        // Entry point used when this screen is shown; reloads for the current table.
        hienthichitiet_ban_va_chitietBep(frag_table_khuvuc_code.CODE_ofTable_current);
    }
    /**
     * Loads all order rows of the given table, totals them, binds the main list and registers this
     * fragment for its button events, then rebuilds the kitchen list from the same rows.
     */
    public void hienthichitiet_ban_va_chitietBep(String _tablecode){

        // load oder từ bảng orderitem & menu item
        tongsotien= 0 ;
        String sql = "SELECT o.code,menuitem_code,name,unit,kind,category,store,extrainfo,price,offprice,count,service,new,accept,time FROM orderitems o " +
                "INNER JOIN menuitems m ON o.menuitem_code = m.code " +
                "WHERE o.table_code = "+ _tablecode;
        arrayList_chitietOder = Get_Chitiet_oder(sql);

        // E.g. a row priced 20000 with 2 served and 1 pending adds 60000 to the total.
        for(int xx=0; xx<arrayList_chitietOder.size();xx++){
            // xài sl da dat & chưa dat, show hết lên...
            tongsotien = tongsotien+  (arrayList_chitietOder.get(xx).DonGia*(arrayList_chitietOder.get(xx).SLdaphucvu+arrayList_chitietOder.get(xx).SLchuaphucvu));
        }

        // A new adapter is built on every reload instead of updating the old one.
        adapter_ChitietHoadon = new AdapterChitietOder(getActivity(),arrayList_chitietOder);
        lv_chitietOder.setAdapter(adapter_ChitietHoadon);
        adapter_ChitietHoadon.notifyDataSetChanged();
        // The listener is set on each new adapter; without it the +/−/long-click events would not
        // reach this fragment.
        adapter_ChitietHoadon.setEventListner(this);

        // call the func refresh listview for print bill
        update_hienthi_listview_inbep();
    }

    // modify lv cho inbep
    void update_hienthi_listview_inbep(){

        // ds chua oder
        arrayList_chitietOder_inbep = converArayChitietOder_ToArayInbep(arrayList_chitietOder);

        // truyen sang bang inbep (listview)
        adapter_ChitietHoadon_inbep = new AdapterChitietOder_inbep(getActivity(),arrayList_chitietOder_inbep);
        // Kitchen list is a non-scrolling list view so every pending row is laid out inside the
        // print layout.
        lv_chitiet_inbep.setAdapter(adapter_ChitietHoadon_inbep);
        adapter_ChitietHoadon_inbep.notifyDataSetChanged();
    }
    /**
     * Filters to rows with a non-zero pending (`new`) count, copying name, unit, note and the
     * pending count. The result is the same list object as the static field, cleared and refilled,
     * so earlier readers of that field see the new contents.
     */
    ArrayList<ItemchitietOder_inbep> converArayChitietOder_ToArayInbep(ArrayList<ItemchitietOder> arayOder){
        if(arrayList_chitietOder_inbep !=  null) { arrayList_chitietOder_inbep.clear();}

        for(int i=0; i<arayOder.size(); i++){
            //  nếu slchuaphucvụ !=0  thì add vào.
            if(arayOder.get(i).SLchuaphucvu != 0){
                // Only the pending count goes to the kitchen list; already served quantities are
                // not printed again.
                arrayList_chitietOder_inbep.add(new ItemchitietOder_inbep(arayOder.get(i).TenMon, arayOder.get(i).Dvt,arayOder.get(i).Ghichu,arayOder.get(i).SLchuaphucvu));
            }
        }
        return arrayList_chitietOder_inbep;
    }
    /**
     * Ordering matters: the kitchen layout still shows the rows loaded before the merge, so
     * printing after clear_oder_data still prints them; the reload comes last because after the
     * merge every `new` is 0 and the kitchen list would be empty. Always returns true.
     */
    public boolean inbep_va_capnhat_chitietOder(){
        // merger new vao service, in bếp, rồi cập nhật lại listview

        //set header infor lên cho billinbep
        tv_time_inbep.setText(MainActivity.getTodayDMYhhmmss());

        clear_oder_data();
        // inbep...
        inbep();

        // cap nhat color
        frag_table_khuvuc_code.Get_trangthaiTableCurrent(frag_table_khuvuc_code.CODE_ofTable_current);
        // load listview
        hienthichitiet_ban_va_chitietBep(frag_table_khuvuc_code.CODE_ofTable_current);
        return true;
    }
    // Get arrayListByyQuery-------------------------------------------------------------------------
    private ArrayList<ItemchitietOder> Get_Chitiet_oder(String sql){
        // Reads each cursor row by column position, so the indexes below must match the SELECT
        // column order in hienthichitiet_ban_va_chitietBep.
        ItemchitietOder item;
        ArrayList<ItemchitietOder> DanhSach_oder_of_table = new ArrayList<>();
        Cursor cursor = frag_login_code.database.rawQuery(sql,null);
        for(int i=0; i<cursor.getCount(); i++){
            cursor.moveToPosition(i);
            String codeOder = cursor.getString(0);
            String codeMenu = cursor.getString(1);
            String name = cursor.getString(2);
            String dvt = cursor.getString(3);
            // Index 8 is price and 7 is extrainfo (the note).
            int gia = cursor.getInt(8);
            String ghichu = cursor.getString(7);
            // Index 11 is service (served count) and 12 is new (pending count).
            int daphucvu = cursor.getInt(11);
            int chuaphucvu = cursor.getInt(12);
            item = new ItemchitietOder(codeOder,codeMenu,name,dvt,gia,ghichu,daphucvu,chuaphucvu);
            DanhSach_oder_of_table.add(item);
        }
        cursor.close();

        return DanhSach_oder_of_table;
    }
    // update Chức năng tăng sl order từ bàn (table detail)
    private boolean Update_oder_Tang_SL_oder_chua_in_bep(String ma_oder, int soluong_can_oder, int soluong_da_in_bep){
        // Sets `new` to the passed pending count plus one, e.g. 2 becomes 3; the served count is
        // left as it is.
        int soluong = soluong_can_oder+1;
        String Query = "update orderitems  set new="+soluong+" where code='" +ma_oder+"'";
        // Returns false when the statement throws, so the caller skips the reload.
        try{
            frag_login_code.database.execSQL(Query);
            return true;
        }catch(Exception e){
            return false;
        }
    }

    // Function Giam So Luong
    // trường hợp tổng sl (chưa in + đã in) về 0, xoá oderitem
    private boolean Update_oder_Giam_SL_oder_chua_in_bep(String ma_oder, int soluong_can_oder, int soluong_da_in_bep){
        // Pending count minus one; the row is removed only when that and the served count add up
        // to 0.
        int soluong = soluong_can_oder-1;
        String Query;
        // E.g. pending 1, served 0 gives 0 and the row is deleted; pending 1, served 2 gives new=0
        // and the row stays.
        if(soluong+soluong_da_in_bep==0){
            // xoá row đó trong orderitem
            Query = "delete from orderitems  where code='" + ma_oder +"'";
        }else{
            // cập nhật theo
            Query = "update orderitems  set new=" + soluong +" where code='" +ma_oder+"'";
        }
        // Same error handling as the increase method: false only when execSQL throws.
        try{
            frag_login_code.database.execSQL(Query);
            return true;
        }catch(Exception e){
            return false;
        }
    }

    /**
     * Finds every dialog control and wires its listeners; must run before the dialog is built
     * because the OK button found here is wired afterwards.
     */
    void Anhxa_control_Dlog_ghChu(){
        tvSoluong_GC = (TextView) view_dialog_ghichu.findViewById(R.id.tv_soluong_ghChu);
        btn_da_ghichu_ok = (Button) view_dialog_ghichu.findViewById(R.id.im_ghichu_ok);
        btn_da_ghichu_cancel = (Button) view_dialog_ghichu.findViewById(R.id.image_ghichu_cancel);
        btn_da_ghichu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_ghichu.dismiss();
            }
        });
        // nut chuyen doi qua ghi chu & thay doi gia ban.
        btn_sw_ghichu = (Button) view_dialog_ghichu.findViewById(R.id.btn_sw_ghichu);
        btn_sw_giaban = (Button) view_dialog_ghichu.findViewById(R.id.btn_sw_giaban_hide);
        layout_sw_ghichu = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_ghichu);
        layout_sw_giaban = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_giaban);
        btn_sw_giabanshow = (Button) view_dialog_ghichu.findViewById(R.id.btn_sw_giaban_show);
        // Opening the price keypad resets both the raw and shown price to "0", so the price is
        // entered from scratch.
        btn_sw_giabanshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_sw_giaban.setVisibility(View.VISIBLE);
                layout_sw_ghichu.setVisibility(View.GONE);
                btn_sw_giaban.setText("0");
                btn_sw_giabanshow.setText("0");
            }
        });
        // khong dat so luong
        layout_soluong = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_soluong);
        // Quantity controls are hidden; this dialog edits only the note and the price.
        layout_soluong.setVisibility(View.GONE);
        // grid view ghi chú
        tvTenmon_GC = (TextView) view_dialog_ghichu.findViewById(R.id.tv_tenmon_ghchu);
        // The twelve note buttons, labelled by ShowGhichu from the configs presets.
        btn_A = (Button) view_dialog_ghichu.findViewById(R.id.btn_it);
        btn_B = (Button) view_dialog_ghichu.findViewById(R.id.btn_da);
        btn_C = (Button) view_dialog_ghichu.findViewById(R.id.btn_nong);
        btn_D = (Button) view_dialog_ghichu.findViewById(R.id.btn_nhieu);
        btn_E = (Button) view_dialog_ghichu.findViewById(R.id.btn_sua);
        btn_F = (Button) view_dialog_ghichu.findViewById(R.id.btn_lanh);
        btn_G = (Button) view_dialog_ghichu.findViewById(R.id.btn_khong);
        btn_H = (Button) view_dialog_ghichu.findViewById(R.id.btn_duong);
        btn_I = (Button) view_dialog_ghichu.findViewById(R.id.btn_ngot);
        btn_J = (Button) view_dialog_ghichu.findViewById(R.id.btn_co);
        btn_K = (Button) view_dialog_ghichu.findViewById(R.id.btn_gung);
        btn_L = (Button) view_dialog_ghichu.findViewById(R.id.btn_chua);
        // grid view gia ban
        btn_0 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_0);
        btn_000 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_000);
        btn_1 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_1);
        btn_2 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_2);
        btn_3 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_3);
        btn_4 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_4);
        btn_5 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_5);
        btn_6 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_6);
        btn_7 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_7);
        btn_8 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_8);
        btn_9 =  (Button) view_dialog_ghichu.findViewById(R.id.btn_9);
        // ẩn dòng so lượng
        tb_soluong =(TableRow) view_dialog_ghichu.findViewById(R.id.tbr_soluong);
        // Hides the quantity row and its text as well.
        tb_soluong.setVisibility(View.GONE);tvSoluong_GC.setVisibility(View.GONE);
        // event ghi chu................................
        btn_A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });
        btn_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_C.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_E.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_F.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_G.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_J.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_K.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });btn_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GhichuClick(view);
            }
        });
        // event gia ban..........................................................
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        btn_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiabanClick(view);
            }
        });
        // nut switch ghichu
        btn_sw_ghichu.setOnClickListener(new View.OnClickListener() {
            // Switching back to notes clears the note text, so notes are built up again from the
            // preset buttons.
            @Override
            public void onClick(View view) {
                ghchu_GC = "";
                btn_sw_ghichu.setText("");
                layout_sw_ghichu.setVisibility(View.VISIBLE);
                layout_sw_giaban.setVisibility(View.GONE);
            }
        });

    }

    //---------------------------------------------------------------------------------------------
    //------switch gia ban --------------------------
    //---------------------------------------------------------------------------------------------
    void GiabanClick(View view){
        // Handles one keypad press for the price, keeping the raw digits in btn_sw_giaban and a
        // formatted copy in btn_sw_giabanshow.
        Button btnClick = (Button) view;
        // A lone "0" is replaced rather than appended to, so the first press of 5 gives "5", not
        // "05".
        if(btn_sw_giaban.getText().toString().equals("0")){

            btn_sw_giabanshow.setText("0");

            btn_sw_giaban.setText(btnClick.getText().toString());
            btn_sw_giabanshow.setText(btn_sw_giaban.getText().toString().trim());
        }else{
            // set giá trị
            // tối đa 7 chữ số
            if(btn_sw_giaban.getText().length()<7){
                // Appends only while the raw string is under 7 characters; with "000" it can reach
                // 9, e.g. "123456" becomes "123456000".
                btn_sw_giaban.setText(btn_sw_giaban.getText()+btnClick.getText().toString());
                // Formats with the default locale's integer grouping, e.g. "12000" is shown as
                // "12,000" in an English locale.
                btn_sw_giabanshow.setText(NumberFormat.getIntegerInstance().format(Integer.parseInt(btn_sw_giaban.getText().toString().trim())));// click button thêm vào sau


            }
        }


    }
    //---------------------------------------------------------------------------------------------
    //------switch Ghi chu --------------------------
    //---------------------------------------------------------------------------------------------
    void GhichuClick(View view){
        // Appends the pressed label after a space to the trimmed current note, e.g. "A" plus "B"
        // gives "A B"; a leading space from an empty note is trimmed on save.
        Button btnClick = (Button) view;

        // set giá trị
        btn_sw_ghichu.setText(btn_sw_ghichu.getText().toString().trim()+ " " +btnClick.getText().toString().trim() );
    }
    //---------------------------------------------------------------------------------------------
    //------Khoi tao dialog ---------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    private void Create_Basic_GhichuDialog(){
        //---------------------------------------------------------------
        // tao dia lo'
        //---------------------------------------------------------------
        Anhxa_control_Dlog_ghChu();
        // Builds the dialog with the inflated content and wires OK, which saves and then closes
        // it.
        AlertDialog.Builder dialogBuider = new AlertDialog.Builder(getActivity());
        // tạo layout
        dialogBuider.setView(view_dialog_ghichu);
        Dlog_ghichu = dialogBuider.create();
        btn_da_ghichu_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trong hàn save code ghi chu
                btnSaveGhchu_Click();
                Dlog_ghichu.dismiss();

            }
        });
        // Not cancelable, so it closes only through OK or Cancel.
        Dlog_ghichu.setCancelable(false);
    }
    // luu ghi biến sửa giá là chính
    void btnSaveGhchu_Click(){

        // Saves the note and the raw price for the row last long-pressed and reloads only if the
        // update reports success.
        if(Update_current_oder(maOder_current,btn_sw_ghichu.getText().toString().trim(),btn_sw_giaban.getText().toString())){
            hienthichitiet_ban_va_chitietBep(frag_table_khuvuc_code.CODE_ofTable_current);
        }
    }
    // update side current da order
    public void load_ghichu_Dialog(String menu_name, String ghi_chu,String giaban){
        // Fills the dialog for one row; the note text is editable afterwards only by appending
        // presets or clearing.
        tvTenmon_GC.setText(menu_name);
        btn_sw_ghichu.setText(ghi_chu);
        // The shown price keeps its dots while the raw price has them removed, e.g. "25.000" shows
        // as is and stores as "25000".
        btn_sw_giabanshow.setText(giaban);
        // set số tiền ..
        btn_sw_giaban.setText(giaban.replace(".",""));
    }
    // fuction update lại ghi chu
    private boolean Update_current_oder(String maOder, String ghchu, String price) {
        // thay đỏi gủa ban (update lai)
        String Query ="update orderitems  set extrainfo=?, price="+(price.trim().length()==0?"0":price)+" where  code=?";
        // The note and order code are bound as arguments while the price is built into the text;
        // an empty price is written as 0.
        frag_login_code.database.execSQL(Query, new Object[]{ghchu, maOder});
        // Returns true whenever execSQL does not throw.
        return true;
    }
}
