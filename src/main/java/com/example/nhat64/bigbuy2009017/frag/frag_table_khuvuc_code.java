/*
 * Shows every dining area that has tables, each followed by a grid of its tables coloured by order
 * state, and lets the user open a table's order screen or move one table's order items onto
 * another. Data comes from frag_login_code.database: areas and tables fill the grids, and
 * orderitems rows decide each table's white, green or red status. A tap or long-press copies the
 * chosen table's code, name, status and views into the public static "current" fields, which
 * reload_color_table_current later uses to repaint that table. onCreateView must run before
 * Show_Areas_and_Tables or any long-press, since it creates the container layout and the dialog
 * builder.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterTable;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

public class frag_table_khuvuc_code extends Fragment {

    /**
     * An empty fromTableCode means no move is pending; otherwise it holds the source table
     * confirmed in the move dialog, with its status, icon and name view kept so they can be
     * repainted once the move succeeds.
     */
    private String fromTableCode = "", fromSTATUS_ofTable = "";
    private ImageView fromIMEI_ofTable;
    private TextView from_TV_name_ofTable;
    AlertDialog alert12;
    AlertDialog.Builder confilm;

    /**
     * The last tapped or long-pressed table; Get_trangthaiTableCurrent also overwrites the status
     * on every call, even while the grids are being filled.
     */
    public static String CODE_ofTable_current;
    public static String NAME_ofTable_current;
    public static String STATUS_ofTable_current;
    public static ImageView IMEI_ofTable_current;
    public static TextView TV_name_table_current, TV_OFFPRICE_current;
    LinearLayout LayoutTable_khuvuc;
    ArrayList<ItemTable> Listban;
    /**
     * Discount of the last tapped table; it starts at 0 and is replaced in itemTable_click.
     */
    int OFFPRICE_current = 0;

    /**
     * Returns to the dashboard: hides the action bar and the area/table layout.
     */
    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.Layout_tables_khuvuc.setVisibility(View.GONE);
    }

    /**
     * Asks whether to move the current table's order. The "Đồng ý" button, set as the negative
     * button, records the source table; "Hủy", set as the positive button, clears any pending
     * source.
     */
    void thongbaoChuyen_Nhap() {
        confilm.setTitle("Chuyển / nhập bàn");
        confilm.setMessage("Chuyển oder từ bàn " + frag_table_khuvuc_code.NAME_ofTable_current + " sang bàn khác");
        confilm.setIcon(R.drawable.ic_hoantat);
        confilm.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies are needed because the static current-table fields are overwritten by the
                // next long-press, which selects the target table.
                fromTableCode = frag_table_khuvuc_code.CODE_ofTable_current;
                fromIMEI_ofTable = frag_table_khuvuc_code.IMEI_ofTable_current;
                fromSTATUS_ofTable = frag_table_khuvuc_code.STATUS_ofTable_current;
                from_TV_name_ofTable = frag_table_khuvuc_code.TV_name_table_current;
                dialog.dismiss();
            }
        });
        confilm.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fromTableCode = "";
                dialog.dismiss();
            }
        });
        alert12 = confilm.create();
        alert12.show();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragKhuVuc_Table = inflater.inflate(R.layout.frag_table_khuvuc, container, false);
        LayoutTable_khuvuc = (LinearLayout) fragKhuVuc_Table.findViewById(R.id.Layout_table_khuvuc);
        // One builder is reused by every move dialog; non-cancelable so the dialog closes only
        // through one of its two buttons.
        confilm = new AlertDialog.Builder(getActivity());
        confilm.setCancelable(false);
        return fragKhuVuc_Table;
    }

    /**
     * The subquery keeps only areas that have at least one table, so empty areas get no header;
     * the area code is read as an int and no rows gives an empty list.
     */
    public ArrayList<ItemKhuvuc> GetTenKhuVuc() {
        String sql = "SELECT code,name FROM areas  where code in (select area_code from tables)";
        ArrayList<ItemKhuvuc> KhuVuc = new ArrayList<ItemKhuvuc>();
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int STT = cursor.getInt(0);
            String name = cursor.getString(1);
            KhuVuc.add(new ItemKhuvuc(STT, name));
        }
        cursor.close();
        return KhuVuc;
    }

    /**
     * Builds a fresh list per area, so Listban ends up pointing at the last area shown. Each
     * table's colour needs a separate orderitems query, one per table.
     */
    private void ShowTable(int STT_khuvuc, GirdExpnad G) {
        // @Table_name @Table_code @Table_status  @OFFPRICE + code_area
        Listban = new ArrayList<ItemTable>();
        final AdapterTable adapterTable = new AdapterTable(getActivity(), Listban);
        // The int area code is concatenated directly, e.g. area 3 gives "where area_code=3".
        String sql = "SELECT name,code,offprice,area_code FROM tables where area_code=" + STT_khuvuc;
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            String code = cursor.getString(1);
            int giamgia = cursor.getInt(2);
            int code_area = cursor.getInt(3);

            // The status call also sets STATUS_ofTable_current, so after loading it holds the
            // status of the last table read.
            Listban.add(new ItemTable(name, code, Get_trangthaiTableCurrent(code), giamgia, code_area));
        }
        cursor.close();
        G.setAdapter(adapterTable);
        adapterTable.notifyDataSetChanged();
    }

    /**
     * Sums the service and new columns over all order items of the table. Any unserved (new) item
     * wins: rows (1,0) and (0,1) give red. Rows (1,0) and (2,0) give served 3 and new 0, so green;
     * no rows gives white. The code is concatenated unquoted into the SQL.
     */
    public static String Get_trangthaiTableCurrent(String id_table) {
        String sql = "SELECT service,new FROM orderitems where table_code=" + id_table;
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        int daphucvu = 0, chuaphucvu = 0;
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int sevice = cursor.getInt(0);
            int New = cursor.getInt(1);
            daphucvu = daphucvu + sevice;
            chuaphucvu = chuaphucvu + New;
        }
        cursor.close();
        if (chuaphucvu > 0) {
            STATUS_ofTable_current = "red";
            return "red"; // đỏ
        }
        if ((daphucvu == 0) && (chuaphucvu == 0)) {
            STATUS_ofTable_current = "white";
            return "white"; // trắng
        } else {
            STATUS_ofTable_current = "green";
            return "green"; // xanh
        }
    }

    /**
     * Reads the first row only, so the table code must exist in tables.
     */
    public static int Get_GiamgiaTableCurrent(String id_table) {
        String sql = "SELECT offprice FROM tables where code=" + id_table;
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        cursor.moveToPosition(0);
        int giamgia = cursor.getInt(0);
        cursor.close();
        return giamgia;
    }

    /**
     * Clears the container and rebuilds it; for each area the header is added before its grid so
     * the grid sits under its name. Column width is a quarter of MainActivity.Size_screen, e.g.
     * 1080 gives 270.
     */
    public void Show_Areas_and_Tables(ArrayList<ItemKhuvuc> ListKhuvuc) {
        LayoutTable_khuvuc.removeAllViews();
        for (int k = 0; k < ListKhuvuc.size(); k++) {
            View viewTem = LayoutInflater.from(getActivity()).inflate(R.layout.item_templet_1, null);
            TextView t = (TextView) viewTem.findViewById(R.id.radio_ten_khuvuc);
            ItemKhuvuc khuvuc = ListKhuvuc.get(k);
            final String TenKhuvuc_ = khuvuc.TenKV;
            t.setText(TenKhuvuc_);
            final int SttKhuvuc_ = khuvuc.STT;
            LayoutTable_khuvuc.addView(viewTem);
            // show table
            final GirdExpnad gv_ban = new GirdExpnad(getActivity());
            gv_ban.setNumColumns(GridView.AUTO_FIT);
            gv_ban.setColumnWidth(MainActivity.Size_screen / 4);
            gv_ban.setExpanded(true);
            ShowTable(SttKhuvuc_, gv_ban);  // show table của khu vực này
            LayoutTable_khuvuc.addView(gv_ban); // add Giro view vào _root
            gv_ban.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A plain tap drops any pending move source, so tapping cancels a
                    // half-finished move.
                    fromTableCode = "";
                    itemTable_click(view);
                }
            });
            gv_ban.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The long-press result decides whether the event counts as handled.
                    return itemtable_longClick(view);
                }
            });

        }// fo k<List khu vuc;

    }

    /**
     * Two-step move. With no source pending, a long-press on a white table is not handled, and on
     * any other table it opens the confirm dialog. With a source pending, the next long-press
     * picks the target: the same table cancels, any other table receives the source's order items.
     */
    private boolean itemtable_longClick(View view) {
        frag_table_khuvuc_code.IMEI_ofTable_current = (ImageView) view.findViewById(R.id.image_Table_status_menu);
        frag_table_khuvuc_code.TV_name_table_current = (TextView) view.findViewById(R.id.txtTableName);
        frag_table_khuvuc_code.NAME_ofTable_current = ((TextView) view.findViewById(R.id.txtTableName)).getText().toString();
        frag_table_khuvuc_code.CODE_ofTable_current = ((TextView) view.findViewById(R.id.txtTableCode)).getText().toString();
        // Reloads the status from the database, so a colour changed since the grid was drawn is
        // still honoured.
        frag_table_khuvuc_code.Get_trangthaiTableCurrent(frag_table_khuvuc_code.CODE_ofTable_current);
        if (fromTableCode.equals("")) {
            if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("white")) {
                return false;
            }
            // chọn bàn để chuyển, nhập (không thể làm với bàn rỗng)
            thongbaoChuyen_Nhap();
            return true;
        } else {
            if (fromTableCode.equals(frag_table_khuvuc_code.CODE_ofTable_current)) {
                Toast.makeText(getActivity(), "Đã hủy thao tác chuyển/nhập bàn vì trùng vị trí", Toast.LENGTH_SHORT).show();
                fromTableCode = "";
                return true;
            }
            // After the move the source is always painted white. The target turns red if either
            // table was red, otherwise green; e.g. a green source onto a white target gives green.
            if (sum_and_clearOder(fromTableCode, frag_table_khuvuc_code.CODE_ofTable_current) == true) {
                // CẬP NHẬP LẠI CONTROL TRẠNG THÁI VÀ TEXT NAME BÀN ĐÃ CHUYỂN ĐI
                fromTableCode = "";
                fromIMEI_ofTable.setImageResource(R.drawable.table_white);
                from_TV_name_ofTable.setTextColor(Color.BLACK);
                if (fromSTATUS_ofTable.equals("red") || frag_table_khuvuc_code.STATUS_ofTable_current.equals("red")) {
                    frag_table_khuvuc_code.STATUS_ofTable_current = "red";
                    frag_table_khuvuc_code.IMEI_ofTable_current.setImageResource(R.drawable.table_red);
                    frag_table_khuvuc_code.TV_name_table_current.setTextColor(Color.WHITE);
                } else {
                    frag_table_khuvuc_code.STATUS_ofTable_current = "green";
                    frag_table_khuvuc_code.IMEI_ofTable_current.setImageResource(R.drawable.table_green);
                    frag_table_khuvuc_code.TV_name_table_current.setTextColor(Color.WHITE);
                }
            }
        }

        return true;
    }

    /**
     * Selects the tapped table, loads its discount and status, hides the area layout, then opens
     * the screen for the status: white shows the menu for a new order, while green and red show
     * order details. Only red calls hienthichitiet_ban_va_chitietBep; green calls
     * LoadShowUpdateGui_CT_oder.
     */
    private void itemTable_click(View view) {
        // OFFPRICE_current still holds the previously tapped table's discount here; the call after
        // the reload shows the new value.
        MainActivity.f_hd_preview.hienthi_giamgia(OFFPRICE_current);
        frag_table_khuvuc_code.IMEI_ofTable_current = (ImageView) view.findViewById(R.id.image_Table_status_menu);
        frag_table_khuvuc_code.TV_name_table_current = (TextView) view.findViewById(R.id.txtTableName);
        frag_table_khuvuc_code.TV_OFFPRICE_current = (TextView) view.findViewById(R.id.txtgiamgia);
        frag_table_khuvuc_code.NAME_ofTable_current = ((TextView) view.findViewById(R.id.txtTableName)).getText().toString();
        frag_table_khuvuc_code.CODE_ofTable_current = ((TextView) view.findViewById(R.id.txtTableCode)).getText().toString();
        frag_table_khuvuc_code.Get_trangthaiTableCurrent(frag_table_khuvuc_code.CODE_ofTable_current);
        OFFPRICE_current = frag_table_khuvuc_code.Get_GiamgiaTableCurrent(frag_table_khuvuc_code.CODE_ofTable_current);
        TV_OFFPRICE_current.setText(OFFPRICE_current + "");
        MainActivity.f_hd_preview.hienthi_giamgia(OFFPRICE_current);

        // Set nhưng CONTROL CHÍNH FRAGMENT KHU VỰC (GONE)
        MainActivity.Layout_tables_khuvuc.setVisibility(View.GONE);
        // Set text HEADER DETAIL FOR BEP
        MainActivity.f_CT_oder_main.tv_tenTable_inbep.setText("Bàn " + NAME_ofTable_current);
        // An empty table always starts with discount 0, shown in its cell and in the preview, and
        // saved through update_giamgia for this table code.
        if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("white")) {
            MainActivity.actionBar.show();
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_hoantat.setVisible(true);
            MainActivity.itemMenu_luucong.setVisible(true);
            MainActivity.actionBar.setTitle("Bàn " + NAME_ofTable_current);
            MainActivity.itemMenu_search.setVisible(true);
            TV_OFFPRICE_current.setText("0");
            MainActivity.f_hd_preview.hienthi_giamgia(0);
            MainActivity.f_hd_preview.update_giamgia(0, CODE_ofTable_current);
            MainActivity.Layout_menu_order.setVisibility(View.VISIBLE);
            // HIỂN THỊ MENU, MEMUORDER AND SEARCHFOR SEARCH PREVIEW
            MainActivity.f_menuOder_main.LoadShowUpdateGui_menu_oder();

            return;
        }
        // Green means items exist but none are new; the kitchen-print item is hidden and adding to
        // the order is offered.
        if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("green")) {
            MainActivity.actionBar.show();
            MainActivity.hide_all_item_actionbar();
            MainActivity.actionBar.setTitle("Bàn " + NAME_ofTable_current);
            MainActivity.itemMenu_print_bep.setVisible(false);
            MainActivity.itemMenu_them_order.setVisible(true);
            MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
            // HIỂN THỊ CHI TIET ĐÃ NẤU CỦA BÀN VÀ CHI TIẾT CHƯA NẤU CỦA BẾP
            MainActivity.f_CT_oder_main.LoadShowUpdateGui_CT_oder();
            return;
        }
        //status == red, hiển thị data ở bảng oder hiện tại
        if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("red")) {
            MainActivity.actionBar.show();
            MainActivity.hide_all_item_actionbar();
            MainActivity.actionBar.setTitle("Bàn " + NAME_ofTable_current);
            MainActivity.itemMenu_them_order.setVisible(true);
            MainActivity.itemMenu_print_bep.setVisible(false);
            MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
            MainActivity.f_CT_oder_main.hienthichitiet_ban_va_chitietBep(frag_table_khuvuc_code.CODE_ofTable_current);
            return;
        } else
            Toast.makeText(getActivity(), "Status error!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-queries the current table's status and repaints its icon and name colour; a table that
     * has become white also has its discount reset to 0 and saved. A table must have been tapped
     * or long-pressed first so the static views are set.
     */
    public static void reload_color_table_current() {
        Get_trangthaiTableCurrent(CODE_ofTable_current);
        if (STATUS_ofTable_current.equals("green")) {
            IMEI_ofTable_current.setImageResource(R.drawable.table_green);
            TV_name_table_current.setTextColor(Color.WHITE);
        }
        if (STATUS_ofTable_current.equals("red")) {
            IMEI_ofTable_current.setImageResource(R.drawable.table_red);
            TV_name_table_current.setTextColor(Color.WHITE);
        }
        if (STATUS_ofTable_current.equals("white")) {
            IMEI_ofTable_current.setImageResource(R.drawable.table_white);
            TV_name_table_current.setTextColor(Color.BLACK);
            TV_OFFPRICE_current.setText("0");
            MainActivity.f_hd_preview.update_giamgia(0, CODE_ofTable_current);
        }

    }

    /**
     * Moves orders by rewriting table_code on every order item of the source, with both codes
     * passed as bound arguments. Items already on the target stay, so the target ends up with both
     * sets. Any exception gives false, and then the caller leaves colours and the pending source
     * unchanged.
     */
    private boolean sum_and_clearOder(String fromTableCode, String toTableCode) {
        String sql = "update orderitems set table_code=?" + " where table_code=?";
        try {
            frag_login_code.database.execSQL(sql, new Object[]{toTableCode, fromTableCode});
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}
