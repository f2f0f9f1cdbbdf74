/*
 * Runs the menu-ordering screen for the table currently chosen in frag_table_khuvuc_code, keeping
 * the pending order in the local database's menuitems rows (gh_chu for the note, sl_oder for the
 * quantity) until it is posted. Main groups fill a list; picking one rebuilds a panel of tag
 * headers, each followed by a one-column grid of items, and a tap on an item adds one to its
 * quantity and writes it straight back to its row. A long tap opens a note dialog with preset note
 * buttons, +/- and zero buttons, and an OK button that writes the edited note and quantity back to
 * the tapped row and to the database. The tapped row's views and values are kept in static fields
 * that every handler reads and writes. Apply_All_new_oder later copies every row with sl_oder>0
 * into orderitems for the table and clears those rows, and backPress routes back to the
 * table-detail or table-list layout of MainActivity.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterCategory_oder;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterMonAn;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import java.util.ArrayList;

/**
 * Fragment whose panel content is rebuilt on demand; onCreateView must run first, since every
 * later call uses the views and the dialog it creates.
 */
public class frag_menu_oder_code extends Fragment{

    /**
     * Preset note buttons of the dialog; ShowGhichu labels up to twelve of them from the configs
     * string.
     */
    static Button btn_A,btn_B,btn_C,btn_D,btn_E,btn_F,btn_G,btn_H,btn_I,btn_J,btn_K,btn_L;
    static Button btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9;
    /**
     * Working copies of the last tapped item's note, price, code, name and quantity, taken from
     * its row views by Refresh_current_selected_monAn and sent to Update_new_temp_oder.
     */
    static String str_GC_itemMon, str_Dongia_GC_itemMon,str_mamon_itemMon, str_ten_itemMon, str_soluong_itemMon;
    /**
     * Preset notes from the last ShowGhichu call, as split from configs.
     */
    static String[] oldGhichu;
    static TextView tv_mamon_itemMon, tv_ten_itemMon, tv_soluong_itemMon, tv_GC_itemMon, tv_Dongia_GC_itemMon;
    /**
     * Main-group number of the items on show; -1 until a group has been shown, and used by
     * luucong, hoantat and xoa_dulieu_order_tam to rebuild the same group.
     */
    static int currentCategoryNumber = -1;
    /**
     * Highlighted layout of the item tapped last; null until the first tap, so setColorItem knows
     * whether there is one to reset to white.
     */
    static LinearLayout layout_newitem = null;
    public static AdapterMonAn adapterctMonAn;
    /**
     * Root view of the row tapped last; its child views are the targets of tap and dialog updates.
     */
    static View view_monDangChon;
    AlertDialog Dlog_ghichu;
    Button btn_sw_ghichu;
    LinearLayout layout_sw_ghichu, layout_sw_giaban, layout_sw_giaban1;
    /**
     * List handed to the newest grid adapter; the get_Mon methods clear and refill it, so callers
     * put a fresh list here first.
     */
    ArrayList<ItemMonAn> mon_of_subGrup = new ArrayList<>();
    ImageView image_trangthai;
    TextView mabanduocchon, tenbanduocchon, TXTtennhomcon;
    TextView tvtennhomduocchon;
    ListView lv_nhomChinh;
    LinearLayout layout_chitiet_mon_and_group;
    AdapterCategory_oder adapterCategory_oder;
    GirdExpnad GV;
    View view_dialog_ghichu;
    Button im_da_ghichu_ok;
    Button im_da_ghichu_cancel, btn_cong, btn_tru;
    String ghchu_GC, soluong_GC;
    TextView tvSoluong_GC;
    TextView tvTenmon_GC;
    ArrayList<ItemCategory> listcategory = new ArrayList<>();
    static ArrayList Aray_tenhomcon;
    TextView btn_xemOder;

//======================================
public void backPress() {
    // A pending item (any row with sl_oder>0) needs confirmation before leaving, because going
    // back would otherwise leave it in menuitems unposted.
    if (ktra_tontai_dulieu_dangorder() == true) {
        //xu ly xoa ddox lieu tamj
        android.app.AlertDialog.Builder confilm_xoa_dulieu = new android.app.AlertDialog.Builder(getActivity());
        // Not cancelable, so the choice must come from one of the two buttons.
        confilm_xoa_dulieu.setCancelable(false);
        confilm_xoa_dulieu.setTitle("Xóa");
        confilm_xoa_dulieu.setMessage("Hủy món đang order");
        confilm_xoa_dulieu.setIcon(R.drawable.ic_icon);
        // The negative button is the one that deletes the pending quantities and notes and then
        // leaves; the positive button only closes the dialog and stays on the menu.
        confilm_xoa_dulieu.setNegativeButton("Có", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                xoa_dulieu_order_tam();
                dialog.dismiss();
                back();
            }
        });
        // Keeping the order: the pending rows stay unchanged and the screen remains open.
        confilm_xoa_dulieu.setPositiveButton("Không", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert_xoa_dulieu = confilm_xoa_dulieu.create();
        alert_xoa_dulieu.show();
    } else {
        back();
    }
}

    /**
     * An open search view takes the first back press and is only collapsed; a second press leaves
     * the menu. Leaving refreshes the table's status first, so the choice of screen reflects
     * orders that may just have been posted.
     */
    private void back () {
        // searchView and the other layouts and menu items are static members of MainActivity, so
        // this assumes that activity has already set them up.
        if (!MainActivity.searchView.isIconified()) {
            MainActivity.searchView.onActionViewCollapsed();
        } else {
//back to frag_CT_oder:  trường hợp có 1 số món dang order thì click vào hinh ban den trang
            MainActivity.actionBar.setTitle("Bàn " + frag_table_khuvuc_code.NAME_ofTable_current);
            // Reloads STATUS_ofTable_current for the current table code; the checks below read the
            // value it sets.
            frag_table_khuvuc_code.Get_trangthaiTableCurrent(frag_table_khuvuc_code.CODE_ofTable_current);
            MainActivity.hide_all_item_actionbar();
            MainActivity.Layout_menu_order.setVisibility(View.GONE);
            // A green or red table has orders already, so the order detail is refreshed and shown
            // with the add-order item visible; white goes back to the table list with the app name
            // as title. Any other status shows nothing new after the menu layout is hidden.
            if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("green")||frag_table_khuvuc_code.STATUS_ofTable_current.equals("red")) {
                MainActivity.itemMenu_them_order.setVisible(true);
                MainActivity.itemMenu_print_bep.setVisible(false);
                MainActivity.f_CT_oder_main.LoadShowUpdateGui_CT_oder();
                MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
            }
//back  fragment tables: hiện quầy và table
            if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("white")) {
                // White table: the title is restored to the app name and the table's colour is
                // reloaded before the table list is shown again.
                MainActivity.actionBar.setTitle(getResources().getString(R.string.TenPhanMem));
                frag_table_khuvuc_code.reload_color_table_current();
                MainActivity.Layout_tables_khuvuc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the screen and, separately, the note dialog's layout, then wires the dialog once;
     * the rest of the fragment reuses that one dialog view for every long tap.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myview = inflater.inflate(R.layout.frag_menu_oder, container, false);
        // Inflated apart from the fragment's own view so it can later be the content of the
        // AlertDialog built in Create_Basic_GhichuDialog.
        view_dialog_ghichu = inflater.inflate(R.layout.dialog_ghichu, container, false);
        // Initial adapter over the still-empty list; listing methods replace this static field
        // with a new adapter each time they build a grid.
        adapterctMonAn = new AdapterMonAn(getActivity(), mon_of_subGrup);
        mabanduocchon = (TextView) myview.findViewById(R.id.tv_maBan_menu);
        tenbanduocchon = (TextView) myview.findViewById(R.id.tv_tenban_menu);
        lv_nhomChinh = (ListView) myview.findViewById(R.id.lv_DS_nhomchinh_menu);
        //===================
        image_trangthai = (ImageView) myview.findViewById(R.id.image_Table_status_menuoder);
        // Tapping the table image leaves the menu without collapsing search or changing the title,
        // choosing the detail layout for green or red and the table list for white, as back does.
        image_trangthai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is re-read first so that a table whose orders were just applied shows the
                // detail layout and not the table list.
                frag_table_khuvuc_code.Get_trangthaiTableCurrent(frag_table_khuvuc_code.CODE_ofTable_current);
                LinearLayout layoutfragment=(LinearLayout)getActivity().findViewById(R.id.id_layoutfragment_menuOder);
                layoutfragment.setVisibility(View.GONE);
                if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("green")||frag_table_khuvuc_code.STATUS_ofTable_current.equals("red")) {
                    MainActivity.f_CT_oder_main.LoadShowUpdateGui_CT_oder();
                    MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
                }
                if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("white")) {
                    frag_table_khuvuc_code.reload_color_table_current();
                    MainActivity.Layout_tables_khuvuc.setVisibility(View.VISIBLE);
                }
            }
        });
        //=================
        btn_xemOder = (TextView) myview.findViewById(R.id.btn_preview_oder);
        // Shows only the items that already have a pending quantity.
        btn_xemOder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_Oder_current();
            }
        });
        //=================
        layout_chitiet_mon_and_group = (LinearLayout) myview.findViewById(R.id.Layout_Monan_menu);
//----------------------
        Create_Basic_GhichuDialog();
        // Create_Basic_GhichuDialog has run just above, so Dlog_ghichu and all dialog buttons
        // exist before any grid can be long-tapped.
        return myview;
    }

//===================
    public void luucong() {
        // Posts every pending item to the table, then rebuilds the current group so the cleared
        // quantities and notes vanish from the rows on show.
        Apply_All_new_oder();
        Show_All_subGroup_and_Item_mon(currentCategoryNumber);
    }
//===================
    public void hoantat() {
        // Same as luucong, then leaves the screen; since Apply_All_new_oder has cleared every row
        // with sl_oder>0, the pending check in backPress finds none and goes straight to back.
        Apply_All_new_oder();
        Show_All_subGroup_and_Item_mon(currentCategoryNumber);
        backPress();
    }

//=======================GHI CHU=============================================================================================

    void Anhxa_control_Dlog_ghChu() {
        //===================
        im_da_ghichu_ok = (Button) view_dialog_ghichu.findViewById(R.id.im_ghichu_ok);
        // Binds the views of the note dialog to fields and attaches their handlers; the OK
        // button's handler is attached later in Create_Basic_GhichuDialog, once Dlog_ghichu
        // exists.
        im_da_ghichu_cancel = (Button) view_dialog_ghichu.findViewById(R.id.image_ghichu_cancel);
        im_da_ghichu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_ghichu.dismiss();
            }
        });
        //===================
        btn_sw_ghichu = (Button) view_dialog_ghichu.findViewById(R.id.btn_sw_ghichu);
        // The note-display button also clears the note when tapped: the working note becomes
        // empty, and the change reaches the row only if OK is pressed.
        btn_sw_ghichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ghchu_GC = "";
                btn_sw_ghichu.setText("");
            }
        });
        layout_sw_ghichu = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_ghichu);
        layout_sw_giaban = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_giaban);
        layout_sw_giaban1 = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_giaban1);
        // Only the note section of the dialog is shown; the two price sections are hidden.
        layout_sw_ghichu.setVisibility(View.VISIBLE);
        layout_sw_giaban1.setVisibility(View.GONE);
        layout_sw_giaban.setVisibility(View.GONE);
//===================
        tvSoluong_GC = (TextView) view_dialog_ghichu.findViewById(R.id.tv_soluong_ghChu);
        tvTenmon_GC = (TextView) view_dialog_ghichu.findViewById(R.id.tv_tenmon_ghchu);
        // Twelve preset note buttons, A to L in the order ShowGhichu fills them.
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
        btn_cong = (Button) view_dialog_ghichu.findViewById(R.id.btn_num_inc);
        btn_tru = (Button) view_dialog_ghichu.findViewById(R.id.btn_num_dec);
        // This field first points at the btn_num_0 view so the zero handler can be attached; it is
        // pointed at btn_0 further down, and the handler stays on the first view.
        btn_0 = (Button) view_dialog_ghichu.findViewById(R.id.btn_num_0);
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Num_0_();
            }
        });
        // Every preset button shares GhichuClick, which appends the button's label to the working
        // note.
        btn_A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { GhichuClick(v); }
        });
        btn_C.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_E.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_F.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_G.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_J.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_K.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        btn_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GhichuClick(v);
            }
        });
        //thiết ĐẶT BUTTON SỐ
        btn_0 = (Button) view_dialog_ghichu.findViewById(R.id.btn_0);
        // Digit buttons are bound to fields here; none gets a click handler in this method.
        btn_1 = (Button) view_dialog_ghichu.findViewById(R.id.btn_1);
        btn_2 = (Button) view_dialog_ghichu.findViewById(R.id.btn_2);
        btn_3 = (Button) view_dialog_ghichu.findViewById(R.id.btn_3);
        btn_4 = (Button) view_dialog_ghichu.findViewById(R.id.btn_4);
        btn_5 = (Button) view_dialog_ghichu.findViewById(R.id.btn_5);
        btn_6 = (Button) view_dialog_ghichu.findViewById(R.id.btn_6);
        btn_7 = (Button) view_dialog_ghichu.findViewById(R.id.btn_7);
        btn_8 = (Button) view_dialog_ghichu.findViewById(R.id.btn_8);
        btn_9 = (Button) view_dialog_ghichu.findViewById(R.id.btn_9);
        // Minus and plus change only the quantity shown in the dialog and the working copy
        // soluong_GC.
        btn_tru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tru__1();
            }
        });
        btn_cong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cong__1();
            }
        });
    }

    /**
     * Reads the preset notes from the first row of configs where key is MenuItemExtra; the cursor
     * is moved to position 0 and read without a count check, so that row is expected to exist.
     */
    static String[] getGhichu() {
        String sqlSelect = "select string from configs where key='MenuItemExtra'";
        Cursor c = frag_login_code.database.rawQuery(sqlSelect, null);
        c.moveToPosition(0);
        String StrGhichu = c.getString(0);
        c.close();
        // The pipe is escaped because String.split takes a regular expression; a stored value such
        // as a|b|c gives the three entries a, b and c.
        return StrGhichu.split("\\|");
    }
//===========
    public void ShowGhichu(){
        // Reloads the presets on each call and labels buttons by index; entries past the twelfth
        // are ignored, and with fewer entries the remaining buttons keep whatever text they had.
        oldGhichu=getGhichu();
        for (int i=0; i<oldGhichu.length ; i++){
            if (i==0) btn_A.setText(oldGhichu[i]);
            if (i==1) btn_B.setText(oldGhichu[i]);
            if (i==2) btn_C.setText(oldGhichu[i]);
            if (i==3) btn_D.setText(oldGhichu[i]);
            if (i==4) btn_E.setText(oldGhichu[i]);
            if (i==5) btn_F.setText(oldGhichu[i]);
            if (i==6) btn_G.setText(oldGhichu[i]);
            if (i==7) btn_H.setText(oldGhichu[i]);
            if (i==8) btn_I.setText(oldGhichu[i]);
            if (i==9) btn_J.setText(oldGhichu[i]);
            if (i==10) btn_K.setText(oldGhichu[i]);
            if (i==11) btn_L.setText(oldGhichu[i]);
        }
    }

//===========
    void GhichuClick(View v){
        // Appends the tapped preset and a space to the working note, so tapping two presets a and
        // b on an empty note gives "a b ".
        Button b=(Button)v;
        // ghchu_GC is seeded by load_ghichu_Dialog before the dialog is shown, so the first append
        // starts from the row's existing note.
        ghchu_GC=ghchu_GC+b.getText().toString()+ " ";
        btn_sw_ghichu.setText(ghchu_GC);
    }
    //+++++++++++++++++ NÚT TRU SO LUONG===========
    private void Tru__1() {
        // Subtracts one from the dialog's quantity and stores it in soluong_GC; the value shown
        // and soluong_GC move together, so OK saves what the user sees.
        String str_soluong = tvSoluong_GC.getText().toString();
        // Empty, "0" and "00" stop here, so the quantity never drops below zero; for example "3"
        // becomes "2".
        if (str_soluong.length() == 0 || str_soluong.equals("0") || str_soluong.equals("00")) return;
        // Any other text must be a whole number, as Integer.parseInt would throw on letters.
        int soluong = Integer.parseInt(str_soluong);
        soluong--;
        soluong_GC=""+soluong;
        tvSoluong_GC.setText(soluong_GC);
    }

    //+++++++++++++++++ NÚT CONG SO LUONG===========
    private void Cong__1() {
        // Adds one to the dialog's quantity, with 99 as the ceiling: "99" is left unchanged, an
        // empty field becomes "1" and "5" becomes "6".
        String str_soluong = tvSoluong_GC.getText().toString();
        if (str_soluong.equals("99")) return;
        // An empty field means no quantity yet, so it starts at 1 without parsing.
        if (str_soluong.length() == 0) {
            soluong_GC="1";
            tvSoluong_GC.setText(soluong_GC);
        } else {
            int soluong = Integer.parseInt(str_soluong);
            soluong++;
            soluong_GC=""+soluong;
            tvSoluong_GC.setText(soluong_GC);
        }
    }

    /**
     * Sets the quantity to "0", which btnSaveGhchu_Click turns into removing the item from the
     * pending order.
     */
    private void Num_0_() {
        soluong_GC="0";
        tvSoluong_GC.setText(soluong_GC);
    }

    /**
     * Builds the note dialog once over the view inflated in onCreateView; it must run after
     * Anhxa_control_Dlog_ghChu has bound im_da_ghichu_ok, whose handler needs Dlog_ghichu.
     */
    private void Create_Basic_GhichuDialog(){
        Anhxa_control_Dlog_ghChu();
        AlertDialog.Builder dialogBuider = new AlertDialog.Builder(
                getActivity());
        // The same view is kept as the content for the dialog's whole life; each opening only
        // reloads its values through load_ghichu_Dialog.
        dialogBuider.setView(view_dialog_ghichu);
        Dlog_ghichu = dialogBuider.create();
        // OK saves first and then closes, so the row and the database hold the new values before
        // the dialog goes away.
        im_da_ghichu_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSaveGhchu_Click();
                Dlog_ghichu.dismiss();
            }
        });
        // Not cancelable from outside, so it closes only through OK or the cancel button; cancel
        // drops the working copies without saving.
        Dlog_ghichu.setCancelable(false);
    }
//------------------------------------------------------------
    void btnSaveGhchu_Click() {
        // A quantity of "0" removes the item: both quantity and note become empty, and
        // Update_new_temp_oder then writes sl_oder as null.
        if (soluong_GC.equals("0")) {
            soluong_GC = "";
            ghchu_GC = "";
        }
        // Writes through the text views of the last tapped row, so Refresh_current_selected_monAn
        // must have run for the row the dialog was opened from.
        tv_soluong_itemMon.setText(soluong_GC);
        tv_GC_itemMon.setText(ghchu_GC);
        str_soluong_itemMon = soluong_GC;
        str_GC_itemMon = ghchu_GC;
        // Keyed by str_mamon_itemMon, the code of that same last tapped row.
        Update_new_temp_oder(str_mamon_itemMon,str_soluong_itemMon,str_GC_itemMon);
    }
//------------------------------------------------------------
    public void load_ghichu_Dialog(String menu_name, String ghi_chu,String sl_dapv) {
        // Seeds the dialog and the working copies from the tapped row; the dialog's buttons change
        // only the copies until OK is pressed.
        tvTenmon_GC.setText(menu_name);
        btn_sw_ghichu.setText(ghi_chu);
        tvSoluong_GC.setText(sl_dapv);
        // Must be set before the dialog shows, since GhichuClick appends to ghchu_GC and OK saves
        // soluong_GC.
        ghchu_GC=ghi_chu;
        soluong_GC=sl_dapv;
    }

    //==================================NHOM===============================================================================================================================
    public void Show_TennhomChinh() {
        //-----------
        ArrayList<ItemCategory> MainGroup = Get_TenNhomMe();
        // Lists the main groups and opens the first one, so the panel is filled as soon as the
        // list is.
        adapterCategory_oder = new AdapterCategory_oder(getActivity(), MainGroup);
        lv_nhomChinh.setAdapter(adapterCategory_oder);
        adapterCategory_oder.notifyDataSetChanged();
        // The group number is read back as text from the row's number view and parsed, so that
        // view must hold a whole number.
        lv_nhomChinh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name view gives the action-bar title; the number view selects the group to
                // show.
                TextView sttCate_item = (TextView) view.findViewById(R.id.tv_stt_category_oder);
                TextView tenCate_item = (TextView) view.findViewById(R.id.tv_ten_Category_oder);
                String tennhom = tenCate_item.getText().toString();
                MainActivity.actionBar.setTitle(tennhom);
                Show_All_subGroup_and_Item_mon(Integer.parseInt(sttCate_item.getText().toString()));

            }
        });
        // With no main groups the panel keeps whatever it showed before.
        if (MainGroup.size() > 0) {
            Show_All_subGroup_and_Item_mon(MainGroup.get(0).STT);
        }
    }
    //--------------------------------------
    void Show_All_subGroup_and_Item_mon(int STTmainmenu) {
        // Records the group first so later saves and deletes can rebuild the same group.
        currentCategoryNumber = STTmainmenu;
        // The panel is cleared and rebuilt in full: one header and one grid for each distinct tag
        // in this group.
        layout_chitiet_mon_and_group.removeAllViews();
        // The group number is passed as text and becomes part of the category filter of the tag
        // query.
        Aray_tenhomcon = Get_TenNhomCon(""+STTmainmenu);
        for (int i = 0; i < Aray_tenhomcon.size(); i++) {
            String tennhomcon = Aray_tenhomcon.get(i).toString();
            TXTtennhomcon = new TextView(getActivity());
            TXTtennhomcon.setTextColor(Color.BLACK);
            TXTtennhomcon.setTypeface(TXTtennhomcon.getTypeface(), Typeface.NORMAL);
            TXTtennhomcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            // A blank or whitespace-only tag still gets a header, with a placeholder text instead
            // of the empty name.
            if (tennhomcon.trim().length() == 0) TXTtennhomcon.setText("chưa xác định");
            else TXTtennhomcon.setText(tennhomcon);
            //-----cho bẳng----
            GV = new GirdExpnad(getActivity());
            // One column, and setExpanded(true) below lets each grid take its full height inside
            // the panel.
            GV.setNumColumns(1);
            // A new list per tag is needed because Get_Mon_from_nhom clears and refills the list
            // held in mon_of_subGrup; reusing one list would leave every grid showing the last
            // tag's items.
            mon_of_subGrup = new ArrayList<>();
            mon_of_subGrup = Get_Mon_from_nhom(tennhomcon,""+STTmainmenu);
            adapterctMonAn = new AdapterMonAn(getActivity(), mon_of_subGrup);
            adapterctMonAn.notifyDataSetChanged();
            GV.setAdapter(adapterctMonAn);
            GV.setExpanded(true);
            layout_chitiet_mon_and_group.addView(TXTtennhomcon);
            layout_chitiet_mon_and_group.addView(GV);
            GV.setLongClickable(true);
            // Long tap selects the row and opens the note dialog only if the row already has a
            // quantity; an unordered item must first be tapped once.
            GV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    setColorItem(view);
                    Refresh_current_selected_monAn(view);
                    // str_soluong_itemMon has just been read from the tapped row, so an empty
                    // quantity ends the long tap without a dialog.
                    if (str_soluong_itemMon.equals("")) return true;
                    load_ghichu_Dialog(str_ten_itemMon, str_GC_itemMon, str_soluong_itemMon);
                    Dlog_ghichu.show();
                    return true;
                }
            });
            // Tap selects the row and adds one to its quantity at once, writing the new value to
            // the row and to menuitems.
            GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setColorItem(view);
                    Refresh_current_selected_monAn(view);
                    // An empty or non-numeric quantity stays at 0, so the first tap gives 1; "2"
                    // becomes 3.
                    int Soluong=0;
                    try {
                        Soluong = Integer.parseInt(tv_soluong_itemMon.getText().toString());
                    } catch (Exception e) {}
                    Soluong ++;
                    tv_soluong_itemMon.setText("" + Soluong);
                    str_soluong_itemMon = "" + Soluong;
                    // The note passed is the row's current note, so a tap never drops a note that
                    // was saved earlier.
                    Update_new_temp_oder(str_mamon_itemMon, str_soluong_itemMon, str_GC_itemMon);
                }
            });
        }
    }

    /**
     * Moves the green highlight from the previous tapped row to this one; the first tap has no
     * previous row to reset.
     */
    void setColorItem(View view ) {
        if (layout_newitem == null) {
            layout_newitem = (LinearLayout) view.findViewById(R.id.Ten_gia_dvt);
            layout_newitem.setBackgroundColor(Color.GREEN);
        } else {
            layout_newitem.setBackgroundColor(Color.WHITE);
            layout_newitem = (LinearLayout) view.findViewById(R.id.Ten_gia_dvt);
            layout_newitem.setBackgroundColor(Color.GREEN);
        }
    }
    //--------------------------------------
    public void Show_All_filter_search(String search ){
        // Shows every non-deleted item whose word column contains the search text, in one grid
        // with no header and with the same tap and long-tap rules as a group listing.
        layout_chitiet_mon_and_group.removeAllViews();
        GV = new GirdExpnad(getActivity());
        GV.setNumColumns(1);
        mon_of_subGrup = new ArrayList<>();
        // get_Mon_search refills the list held in mon_of_subGrup, which is the fresh list created
        // just above.
        mon_of_subGrup = get_Mon_search(search);
        adapterctMonAn = new AdapterMonAn(getActivity(), mon_of_subGrup);
        adapterctMonAn.notifyDataSetChanged();
        GV.setAdapter(adapterctMonAn);
        GV.setExpanded(true);
        layout_chitiet_mon_and_group.addView(GV);
        GV.setLongClickable(true);
        // Here the row is read before it is highlighted; the order makes no difference to the
        // values stored.
        GV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Refresh_current_selected_monAn(view);
                setColorItem(view);
                if (str_soluong_itemMon.equals("")) return true;
                load_ghichu_Dialog(str_ten_itemMon, str_GC_itemMon, str_soluong_itemMon);
                Dlog_ghichu.show();
                return true;
            }
        });
        GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Refresh_current_selected_monAn(view);
                setColorItem(view);
                int Soluong = 0;
                try {
                    Soluong = Integer.parseInt(tv_soluong_itemMon.getText().toString());
                } catch (Exception e) {
                }
                Soluong++;
                tv_soluong_itemMon.setText("" + Soluong);
                str_soluong_itemMon = "" + Soluong;
                Update_new_temp_oder(str_mamon_itemMon, str_soluong_itemMon, str_GC_itemMon);
            }
        });
    }
//------------------------------------------------------------------------------------
    void Show_Oder_current(){
        // Shows the items that have a pending quantity, reusing GV and the header TextView left by
        // the last Show_All_subGroup_and_Item_mon call, so a group must have been shown before
        // this runs.
        layout_chitiet_mon_and_group.removeAllViews();
        mon_of_subGrup = new ArrayList<>();
        mon_of_subGrup = Get_Mon_Oder_current();
        adapterctMonAn = new AdapterMonAn(getActivity(), mon_of_subGrup);
        adapterctMonAn.notifyDataSetChanged();
        // The existing grid gets a new adapter; removeAllViews above detached it, so it can be
        // added again below.
        GV.setAdapter(adapterctMonAn);
        GV.setExpanded(true);
        // The header is re-added before the grid and then retitled as the current-order heading.
        layout_chitiet_mon_and_group.addView(TXTtennhomcon);
        TXTtennhomcon.setText("Các món đang Oder");
        layout_chitiet_mon_and_group.addView(GV);
        GV.setLongClickable(true);
        // In this listing neither tap nor long tap moves the green highlight; they only update the
        // row.
        GV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Refresh_current_selected_monAn(view);

                // As in the group grids, a row with no quantity opens no dialog.
                if (str_soluong_itemMon.equals("")) return true;
                load_ghichu_Dialog(str_ten_itemMon, str_GC_itemMon, str_soluong_itemMon);
                Dlog_ghichu.show();
                return true;
            }
        });
        GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Refresh_current_selected_monAn(view);
                int Soluong = 0;
                try {
                    Soluong = Integer.parseInt(tv_soluong_itemMon.getText().toString());
                } catch (Exception e) {
                }
                Soluong++;
                tv_soluong_itemMon.setText("" + Soluong);
                str_soluong_itemMon = "" + Soluong;
                Update_new_temp_oder(str_mamon_itemMon, str_soluong_itemMon, str_GC_itemMon);
            }
        });
        // The preset note buttons are relabelled from configs each time this listing is shown.
        ShowGhichu();
    }
    //---------------------------------------------------------------------------------------
    void Refresh_current_selected_monAn(View view){
        //=========================================THONG TIN MON DANG CHON=============================================================================================================
        view_monDangChon = view;
        // Finds the tapped row's views and copies their text into the static fields read by the
        // tap handlers, the dialog loader and btnSaveGhchu_Click; it must run before any of them
        // on each tap.
        tv_mamon_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtMaMon);
        tv_ten_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtTen);
        tv_soluong_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtSL_oder);
        tv_Dongia_GC_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtGia);
        tv_GC_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtGhiChu);
        // Values are copied as displayed, so the quantity is "" for an item not yet ordered and
        // the note is whatever the row shows.
        str_GC_itemMon = tv_GC_itemMon.getText().toString();
        str_soluong_itemMon = tv_soluong_itemMon.getText().toString();
        str_ten_itemMon = tv_ten_itemMon.getText().toString();
        str_mamon_itemMon = tv_mamon_itemMon.getText().toString();
        str_Dongia_GC_itemMon = tv_Dongia_GC_itemMon.getText().toString();
    }

    //=========================================THONG TIN BAN DANG CHON=============================================================================================================
    public void LoadShowUpdateGui_menu_oder() {
        // Shows the code, name and status image of the table chosen in frag_table_khuvuc_code.
        mabanduocchon.setText(frag_table_khuvuc_code.CODE_ofTable_current);
        tenbanduocchon.setText(frag_table_khuvuc_code.NAME_ofTable_current);
        // Three statuses are known: green, white and red; any other value leaves the old image and
        // raises a short warning toast.
        if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("green")) {
            image_trangthai.setImageResource(R.drawable.table_green);
        } else if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("white")) {
            image_trangthai.setImageResource(R.drawable.table_white);
        } else if (frag_table_khuvuc_code.STATUS_ofTable_current.equals("red")){
            image_trangthai.setImageResource(R.drawable.table_red);
        } else {
            Toast.makeText(getActivity(),"Cảnh báo! Sai trạng thái", Toast.LENGTH_SHORT).show();
        }
    }


    //=========================================DU LIEU=============================================================================================================
    public ArrayList Get_TenNhomMe() {
        // The shared listcategory is cleared and refilled, so the returned list is the same object
        // on every call.
        listcategory.clear();
        // Each row becomes an ItemCategory of id and name; the id is the group number that later
        // filters menuitems by category.
        String sql = "SELECT id, name_group  FROM menu_group";
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                listcategory.add(new ItemCategory(id, name));
            }
        }
        cursor.close();
        return listcategory;
    }
    //==================
    private ArrayList Get_TenNhomCon(String MainGroup_name) {
        // Distinct tags of one main group; the group number is joined into the SQL text, so the
        // argument is expected to be a plain number.
        String sql = "SELECT distinct tag FROM menuitems where category="+MainGroup_name;
        ArrayList<String> subgrup=new ArrayList<>();
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            subgrup.add(name);
        }
        cursor.close();
        return subgrup;
    }
    //==================
    private ArrayList get_Mon_search(String str_search) {
        // Clears the list held in mon_of_subGrup and fills that same list, so the caller must have
        // stored a new list there first.
        mon_of_subGrup.clear();
        // Deleted items (del other than 0) are left out; the search text is wrapped as %text%, so
        // "ca" matches any word containing "ca".
        String sql = "SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho,category,image FROM menuitems where word like ? and del=0";
        // search text is bound as an argument so quotes in it cannot break the query
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{"%" + str_search + "%"});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String mamon = cursor.getString(0);
            String name = cursor.getString(1);
            String dvt = cursor.getString(2);
            String gia = cursor.getString(3);
            String GC_oder = cursor.getString(4);
            String SL_oder = cursor.getString(5);
            String Tag = cursor.getString(6);
            String SL_ton = cursor.getString(7);
            int category_code = cursor.getInt(8);
            byte[] image_byte = cursor.getBlob(9);
            mon_of_subGrup.add(new ItemMonAn(mamon,name, dvt, gia, GC_oder, SL_oder, Tag, SL_ton, category_code,image_byte));

        }
        cursor.close();
        return mon_of_subGrup;
    }
    //=========
    private ArrayList Get_Mon_from_nhom(String TenNhomCon, String TenNhomMe) {
        // Refills the list held in mon_of_subGrup with the non-deleted items of one tag within one
        // main group.
        mon_of_subGrup.clear();
        // Both tag and group go in as bound arguments, so a tag containing quotes still matches.
        String sql = "SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho,category,image FROM menuitems where tag=? and del=0 and category=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{TenNhomCon, TenNhomMe});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String mamon = cursor.getString(0);
            String name = cursor.getString(1);
            String dvt = cursor.getString(2);
            String gia = cursor.getString(3);
            String GC_oder = cursor.getString(4);
            String SL_oder = cursor.getString(5);
            String Tag = cursor.getString(6);
            String SL_ton = cursor.getString(7);
            int category_code = cursor.getInt(8);
            byte[] image_byte = cursor.getBlob(9);
            mon_of_subGrup.add(new ItemMonAn(mamon,name, dvt, gia, GC_oder, SL_oder, Tag, SL_ton, category_code,image_byte));

        }
        cursor.close();
        return mon_of_subGrup;
    }
    //=========
    private ArrayList Get_Mon_Oder_current() {
        // Same row mapping as the other two item queries, filtered to items whose sl_oder is set.
        mon_of_subGrup.clear();
        // sl_oder is null for an item not in the order, so this picks up exactly the items with a
        // pending quantity, including any stored as 0.
        String sql = "SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho,category,image FROM menuitems where  del=0 and sl_oder is not null";
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String mamon = cursor.getString(0);
            String name = cursor.getString(1);
            String dvt = cursor.getString(2);
            String gia = cursor.getString(3);
            String GC_oder = cursor.getString(4);
            String SL_oder = cursor.getString(5);
            String Tag = cursor.getString(6);
            String SL_ton = cursor.getString(7);
            int category_code = cursor.getInt(8);
            byte[] image_byte = cursor.getBlob(9);
            mon_of_subGrup.add(new ItemMonAn(mamon,name, dvt, gia, GC_oder, SL_oder, Tag, SL_ton, category_code,image_byte));

        }
        cursor.close();
        return mon_of_subGrup;
    }
//---------------------------------------------------------------------------------------
private void Update_new_temp_oder(String mamon, String soluong, String ghchu) {
    // The empty string set by btnSaveGhchu_Click takes this branch and stores sl_oder as null,
    // dropping the item from the pending order; any other quantity is stored as a number through
    // sqlNumber.
    if (soluong == "")
        frag_login_code.database.execSQL("update menuitems set gh_chu=?,sl_oder=null where code=?",
                new Object[]{ghchu, mamon});
    else
        frag_login_code.database.execSQL("update menuitems set gh_chu=?,sl_oder=? where code=?",
                new Object[]{ghchu, sqlNumber(soluong), mamon});

}
//---------------------------------------------------------------------------------------
private static Object sqlNumber(String value) {
    // Converts text to the most fitting SQL bind value: null stays null, "12" becomes Long 12,
    // "12.5" becomes Double 12.5 and "abc" stays the text "abc".
    if (value == null) return null;
    try {
        // Whole numbers are tried first so that counts and codes keep integer storage.
        return Long.valueOf(value);
    } catch (NumberFormatException e) {
    }
    // A value with a decimal part or exponent falls through to Double.
    try {
        return Double.valueOf(value);
    } catch (NumberFormatException e) {
    }
    // Text that is neither number is bound as a string unchanged.
    return value;
}
//---------------------------------------------------------------------------------------
private void xoa_dulieu_order_tam() {
    // Clears every item's pending note and quantity, not only those of the current group; a
    // failing update is ignored and the group is still rebuilt.
    try {
        String Query = "update menuitems set gh_chu='',sl_oder=null";
        frag_login_code.database.execSQL(Query);
    } catch (Exception e) {
    }
    // Rebuilding the current group makes the rows show empty quantities and notes again.
    Show_All_subGroup_and_Item_mon(currentCategoryNumber);

}
//---------------------------------------------------------------------------------------
private Boolean ktra_tontai_dulieu_dangorder() {
    // True when at least one item has sl_oder greater than 0; a null quantity fails the
    // comparison, so removed items do not count.
    String selectOder = "SELECT code,Gh_chu,SL_oder,price1 FROM menuitems where sl_oder>0";
    Cursor cs = frag_login_code.database.rawQuery(selectOder, null);
    int soluong = cs.getCount();
    cs.close();
    // Only the row count matters; the selected columns are not read.
    if (soluong < 1)
        return false;
    else
        return true;
}
//---------------------------------------------------------------------------------------
private void Apply_All_new_oder(){
    //==========thuc hien luu order tam thoi vao ban
    String selectOder = "SELECT code,Gh_chu,SL_oder,price1 FROM menuitems where sl_oder>0";
    // Posts each pending item (sl_oder>0) as a new orderitems row for the current table, then
    // clears that item's pending columns.
    Cursor cs = frag_login_code.database.rawQuery(selectOder, null);
    // Each insert is followed by clearing its own row, so an item cannot be posted twice by a
    // later call.
    for (int i = 0; i < cs.getCount(); i++) {
        cs.moveToPosition(i);
        // The shared static fields are reused as loop variables, so after this runs they hold the
        // last posted item and no longer the tapped row.
        str_mamon_itemMon = cs.getString(0);
        str_soluong_itemMon = cs.getString(2);
        str_GC_itemMon = cs.getString(1);
        str_Dongia_GC_itemMon=cs.getString(3);
        // apply
        String insert_new_Oder = "insert into orderitems (table_code,    menuitem_code, extrainfo,   price,     offprice,  count,       service,   new,accept,time) values(" +
                "?," +
                "?," +
                "?," +
                "?," +
                "0," +
                "?," +
                "0," +
                "?," +
                "0,"+
                "datetime())";
        // Clearing note and quantity right after the insert returns the item to its not-ordered
        // state.
        String updateBackMenuitem = "update menuitems set gh_chu='',sl_oder=null where code=?";
        // Values bound in the order of the ? marks: table code, item code, note, price, count,
        // then count again for the new column; offprice, service and accept are fixed at 0 and
        // time comes from SQLite's datetime(). For an item with sl_oder 2 and price1 30000 the row
        // gets count 2, new 2 and price 30000.
        frag_login_code.database.execSQL(insert_new_Oder, new Object[]{
                sqlNumber(String.valueOf(frag_table_khuvuc_code.CODE_ofTable_current)),
                str_mamon_itemMon,
                str_GC_itemMon,
                sqlNumber(str_Dongia_GC_itemMon),
                sqlNumber(str_soluong_itemMon),
                sqlNumber(str_soluong_itemMon)});
        // Keyed by item code only, so the clearing happens whatever the table.
        frag_login_code.database.execSQL(updateBackMenuitem, new Object[]{str_mamon_itemMon});
    }
    cs.close();

}

    //------------------------------------------------------------------------------------
}
