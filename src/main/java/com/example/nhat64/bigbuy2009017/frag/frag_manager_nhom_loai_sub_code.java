/*
 * Shows the dishes of one main menu group, split into sub-groups by the tag column, and lets the
 * user delete a dish or send it to the edit screen. Renew_layout sets the header texts and calls
 * ShowMenudetail, which reads the distinct tags for the category and then, for each tag, its
 * non-deleted rows from menuitems, adding a title row and a grid per tag. A grid click copies the
 * cell's texts into the *_dangchon fields and opens one reusable dialog, built once in
 * onCreateView. Screens are switched by toggling layouts reached through MainActivity's static
 * members.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterMonAn;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import java.util.ArrayList;

public class frag_manager_nhom_loai_sub_code extends Fragment {
    GirdExpnad GV;
    AdapterMonAn adapterctMonAn;
    TextView tvTennhom, tvSTTnhom;

    LinearLayout Layout_menu_detail;
    /**
     * Filled by Get_Mon_from_nhom, which clears and refills whatever list this field points to at
     * the time of the call.
     */
    ArrayList<ItemMonAn> mon_of_subGrup = new ArrayList<ItemMonAn>();


    AlertDialog Dlog_Mon_option;
    TextView edt_tenMon_xoa;
    LinearLayout layout_xoa_Mon;
    Button btn_close_dlogMon, btn_save_xoaMon, btn_huy_xoaMon;
    LinearLayout button_layout_xoaMon, button_layout_suaMon;
    RadioButton radioButtonXoaMon, radioButtonSuaMon;
    /**
     * The grid cell last clicked; static, so every instance of this fragment sees the same value.
     */
    static View view_monDangChon;
    View view_dialog_Mon_option;

    /**
     * Copied from the clicked cell by Xuly_monan_Clck and read later by the edit and delete
     * handlers, so they hold stale values until the next click.
     */
    String tenmon_dangchon, donvi_dangchon, dongia_dangchon,
            ten_subCate_dangchon, mamon_dangchon;

    public frag_manager_nhom_loai_sub_code() {

    }

    /**
     * Returns to the group list screen: resets the title, leaves only the add-group menu item
     * visible and swaps the two layouts.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle("Nhóm món");
        MainActivity.hide_all_item_actionbar();
        MainActivity.itemMenu_them_nhommon.setVisible(true);
        MainActivity.Layout_manager_nhom_loai.setVisibility(View.VISIBLE);
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragMainSubGroup = inflater.inflate(R.layout.frag_setup_nhom_loai_sub, container, false);
        tvTennhom = (TextView) fragMainSubGroup.findViewById(R.id.tv_title_tennhom);
        tvSTTnhom = (TextView) fragMainSubGroup.findViewById(R.id.tv_title_STT);
        Layout_menu_detail = (LinearLayout) fragMainSubGroup.findViewById(R.id.Layout_Monan_setup);

        // The dialog layout is inflated without attaching it so the AlertDialog can own it;
        // Create_Basic_Dlog_Mon_option must run after this line because it looks up its views
        // here.
        view_dialog_Mon_option = inflater.inflate(R.layout.dialog_option_mon, container, false);
        Create_Basic_Dlog_Mon_option();
        return fragMainSubGroup;

    }

    /**
     * Resets the new-dish image to the placeholder before showing that screen, then passes the
     * group name and STT read from this fragment's header.
     */
    public void themMon() {
        frag_create_new_mon_code.imageView_mon_new.setImageResource(R.drawable.noitem);
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);
        MainActivity.Layout_create_new_mon.setVisibility(View.VISIBLE);
        MainActivity.f_create_new_mon.ReceiveInfo_them(tvTennhom.getText().toString().trim(), tvSTTnhom.getText().toString().trim());
    }

    /**
     * Returns every distinct tag stored for the given category value, as Strings, or an empty list
     * when the category has no rows.
     */
    private ArrayList Get_TenNhomCon(String MainGroup_name) {
        String sql = "SELECT distinct tag FROM menuitems where category=?";
        ArrayList<String> subgrup = new ArrayList<String>();
        Cursor cursor;
        cursor = frag_login_code.database.rawQuery(sql, new String[]{MainGroup_name});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            subgrup.add(name);
        }
        cursor.close();
        return subgrup;
    }

    /**
     * STT is the category value used by both queries; removing views first keeps old sub-groups
     * from staying on screen.
     */
    public void Renew_layout(String tennhom, String STT) {
        Layout_menu_detail.removeAllViews();
        tvSTTnhom.setText(STT);
        tvTennhom.setText(tennhom);
        ShowMenudetail(STT);
    }

    /**
     * Only rows with del=0 are loaded, and the column order here matches the ItemMonAn constructor
     * arguments. The returned reference is the field itself, not a copy.
     */
    private ArrayList Get_Mon_from_nhom(String TenNhomCon, String STTNhomMe) {
        this.mon_of_subGrup.clear();

        String sql = "SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho,category,image FROM menuitems where tag=? and del=0 and category=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{TenNhomCon, STTNhomMe});
        // No rows gives back the cleared, empty list.
        if (cursor.getCount() == 0) {
            cursor.close();
            return this.mon_of_subGrup;
        }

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
            ItemMonAn an;
            an = new ItemMonAn(mamon, name, dvt, gia, GC_oder, SL_oder, Tag, SL_ton, category_code, image_byte);
            this.mon_of_subGrup.add(an);
        }
        cursor.close();
        return this.mon_of_subGrup;
    }

    /**
     * For each tag two views are appended, a title row then its grid. Example: tags A and B give
     * four children in the order title A, grid A, title B, grid B.
     */
    public void ShowMenudetail(String STTmainmenu) {
        Layout_menu_detail.removeAllViews();
        ArrayList ds_nhomcon = Get_TenNhomCon(STTmainmenu);
        for (int i = 0; i < ds_nhomcon.size(); i++) {
            View viewTem = LayoutInflater.from(getActivity()).inflate(R.layout.item_templet_1, null);
            TextView t = (TextView) viewTem.findViewById(R.id.radio_ten_khuvuc);
            String tennhomcon = ds_nhomcon.get(i).toString();
            // A blank tag gets an empty title, but its dishes are still queried and shown.
            if (tennhomcon.trim().length() == 0)
                t.setText("");
            else
                t.setText(tennhomcon);

            //Load dât menu từng nhóm
            GV = new GirdExpnad(getActivity());
            adapterctMonAn = new AdapterMonAn(getActivity(), mon_of_subGrup);
            adapterctMonAn.notifyDataSetChanged();

            // A fresh list per sub-group keeps each adapter's data separate; without it every grid
            // would share one list and show only the last group's dishes.
            mon_of_subGrup = new ArrayList<ItemMonAn>();
            mon_of_subGrup = Get_Mon_from_nhom(tennhomcon, STTmainmenu);

            adapterctMonAn = new AdapterMonAn(getActivity(), mon_of_subGrup);
            adapterctMonAn.notifyDataSetChanged();
            GV.setAdapter(adapterctMonAn);
            GV.setExpanded(true);

            // Each grid passes the clicked cell view, so the handler reads the dish from the
            // cell's own text views rather than from the list.
            GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Xuly_monan_Clck(view);
                }
            });

            Layout_menu_detail.addView(viewTem);
            Layout_menu_detail.addView(GV);

        }

    }

    /**
     * Reads the selected dish from view ids in the adapter's cell layout, so those ids must exist
     * there. The image cast requires a bitmap-backed drawable, otherwise it throws
     * ClassCastException.
     */
    void Xuly_monan_Clck(View view) {
        view_monDangChon = view;
        // đang chọn 1 món nằm trong menu hiển thị.
        // tìm ra mã số của nó
        TextView tv_mamon_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtMaMon);
        mamon_dangchon = tv_mamon_itemMon.getText().toString().trim();

        TextView tv_ten_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtTen);
        tenmon_dangchon = tv_ten_itemMon.getText().toString().trim();
        edt_tenMon_xoa.setText(tv_ten_itemMon.getText().toString());

        TextView tv_Dongia_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtGia);
        dongia_dangchon = tv_Dongia_itemMon.getText().toString().trim();

        TextView tv_donvi = (TextView) view_monDangChon.findViewById(R.id.txtDvt);
        donvi_dangchon = tv_donvi.getText().toString().trim();

        TextView tv_ten_subCate = (TextView) view_monDangChon.findViewById(R.id.txt_nhomcon);
        ten_subCate_dangchon = tv_ten_subCate.getText().toString().trim();

        ImageView imageView_hinh_sua_duocchon = (ImageView) view_monDangChon.findViewById(R.id.img_menu_item);
        frag_sua_mon_code.imageView_sua.setImageBitmap(((BitmapDrawable) imageView_hinh_sua_duocchon.getDrawable()).getBitmap());

        // Both button rows are shown again, while the delete confirmation area stays hidden until
        // the delete radio is pressed.
        reset_Dialog_Mon();
        button_layout_suaMon.setVisibility(View.VISIBLE);
        button_layout_xoaMon.setVisibility(View.VISIBLE);
        edt_tenMon_xoa.setText(tenmon_dangchon);
        Dlog_Mon_option.show();
    }

    /**
     * Returns false when the dish is referenced by any pay row or when the delete throws; the row
     * is removed outright rather than flagged, and the menu version is bumped only after a
     * successful delete.
     */
    public boolean deleteMenuItem(String miCode) {
        if (chophep_xoamon(miCode)==true) {
            try {
                String sqlDelB = "delete from menuitems  where code=?";
                frag_login_code.database.execSQL(sqlDelB, new Object[]{miCode});
                Database.updateversion_menu();
                return true;
            } catch (Exception e) {
                return false;
            }
        } else return false;
    }

    /**
     * Looks for the code between commas in item_codes. Example: mamon 12 gives the pattern %,12,%
     * which matches ,5,12,7, but not ,112,. Deletion is allowed only when no row matches.
     */
    boolean chophep_xoamon(String mamon) {
        int demol;
        String sql = "select item_codes from pays where item_codes like ?";
        Cursor c;
        c = frag_login_code.database.rawQuery(sql, new String[]{"%," + mamon + ",%"});
        demol = c.getCount();
        c.close();
        if (demol <= 0)
            return true;
        else return false;
    }

    /**
     * Hides both button rows and the delete confirmation area so each dialog opening starts from
     * the same state.
     */
    void reset_Dialog_Mon() {
        button_layout_suaMon.setVisibility(View.GONE);
        button_layout_xoaMon.setVisibility(View.GONE);
        layout_xoa_Mon.setVisibility(View.GONE); // layout xoa an
        layout_xoa_Mon.setVisibility(View.GONE);
    }

    /**
     * Binds the dialog's views, wires its listeners and builds the dialog once; getActivity must
     * be non-null here, which holds while onCreateView runs.
     */
    private void Create_Basic_Dlog_Mon_option() {
        radioButtonXoaMon = (RadioButton) view_dialog_Mon_option.findViewById(R.id.radio_xoaMon);
        radioButtonSuaMon = (RadioButton) view_dialog_Mon_option.findViewById(R.id.radio_suaMon);
        edt_tenMon_xoa = (TextView) view_dialog_Mon_option.findViewById(R.id.edt_tenMon_xoa);
        button_layout_xoaMon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_button_xoa_Mon);
        button_layout_suaMon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_button_sua_Mon);

        btn_close_dlogMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_close_dlogMon);
        btn_save_xoaMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_save_xoa_Mon);
        btn_huy_xoaMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_huy_xoa_Mon);
        layout_xoa_Mon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_xoa_Mon);

        // Choosing delete hides the edit buttons and reveals the confirmation area holding the
        // save and cancel buttons.
        radioButtonXoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_layout_suaMon.setVisibility(View.GONE);
                layout_xoa_Mon.setVisibility(View.VISIBLE);

            }
        });

        // Depends on a prior click having filled the *_dangchon fields; it passes them along with
        // the header's group name and STT, then closes the dialog.
        radioButtonSuaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.actionBar.setTitle("Sửa món");
                MainActivity.hide_all_item_actionbar();
                MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);
                MainActivity.Layout_sua_mon.setVisibility(View.VISIBLE);
                frag_sua_mon_code.ReceiveInfo_sua(tvTennhom.getText().toString().trim(),
                        tvSTTnhom.getText().toString().trim(),
                        ten_subCate_dangchon,
                        mamon_dangchon,
                        tenmon_dangchon,
                        donvi_dangchon,
                        dongia_dangchon);
                Dlog_Mon_option.dismiss();

            }

        });

        // After a successful delete the list is rebuilt from the header STT so the removed dish
        // disappears; on failure a short toast is shown and the dialog stays open.
        btn_save_xoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteMenuItem(mamon_dangchon) == true) {
                    Dlog_Mon_option.dismiss();
                    ShowMenudetail(tvSTTnhom.getText().toString());
                } else Toast.makeText(getActivity(), "Không xóa được!", Toast.LENGTH_SHORT).show();

            }
        });

        btn_huy_xoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_Mon_option.dismiss();
            }
        });

        btn_close_dlogMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_Mon_option.dismiss();
            }
        });

        AlertDialog.Builder dialogBuider = new AlertDialog.Builder(getActivity());

        dialogBuider.setView(view_dialog_Mon_option);
        Dlog_Mon_option = dialogBuider.create();
        // Back presses and outside touches do not close the dialog, so only its buttons or an
        // action that calls dismiss can close it.
        Dlog_Mon_option.setCancelable(false);
    }

}
