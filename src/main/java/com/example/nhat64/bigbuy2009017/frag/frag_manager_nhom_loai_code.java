/*
 * Lists the menu groups and lets the user add one; tapping a group opens that group's sub-screen.
 * Show_DS_nhom fills the list from the ordering screen's groups and keeps its own copy in ds_nhom.
 * The click handler looks up ds_nhom by position, so Show_DS_nhom must run before any tap.
 * themNhom checks the typed name against menu_group, inserts it, updates the stored menu-group
 * version and reloads the list.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterCategory_oder;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;

import java.util.ArrayList;

public class frag_manager_nhom_loai_code extends Fragment {
    ListView lv_ds_nhom;
    /**
     * Backs the list view. A tap position is an index here because the adapter is built over this
     * same list.
     */
    ArrayList<ItemCategory> ds_nhom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_manager_nhom_loai, container, false);
        lv_ds_nhom = (ListView) view.findViewById(R.id.lv_ds_nhom);
        lv_ds_nhom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Puts the tapped group's name in a static field of frag_sua_mon_code before the
                // screens are switched.
                ItemCategory nhom = ds_nhom.get(position);
                frag_sua_mon_code.str_tennhom_trave = nhom.TenCate;
                MainActivity.actionBar.setTitle(nhom.TenCate);
                MainActivity.hide_all_item_actionbar();
                MainActivity.itemMenu_them_mon.setVisible(true);
                MainActivity.Layout_manager_nhom_loai.setVisibility(View.GONE);
                MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
                // Hides this layout, shows the sub-screen and passes it the group name and the STT
                // number as text; for example, STT 3 is passed as "3".
                MainActivity.f_nhom_loai_sub_code.Renew_layout(nhom.TenCate, "" + nhom.STT);
            }
        });
        return view;
    }

    /**
     * Returns to Settings only by changing visibility, so this list keeps its contents for the
     * next visit.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_manager_nhom_loai.setVisibility(View.GONE);
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
    }

    public void Show_DS_nhom() {
        MainActivity.itemMenu_them_nhommon.setVisible(true);
        // A copy: the ordering screen refills the list it returns.
        ds_nhom = new ArrayList<ItemCategory>(MainActivity.f_menuOder_main.Get_TenNhomMe());
        lv_ds_nhom.setAdapter(new AdapterCategory_oder(getActivity(), ds_nhom));
    }

    public void themNhom() {
        final EditText edt_ten_nhom = new EditText(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Thêm nhóm món");
        builder.setView(edt_ten_nhom);
        builder.setPositiveButton("Lưu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String ten = edt_ten_nhom.getText().toString().trim();
                // A name that is empty after trimming, or that already exists in menu_group, stops
                // here. As the positive button of a standard AlertDialog, it has already closed
                // the dialog, so the user must open it again.
                if (ten.length() == 0 || DatabaseUtils.queryNumEntries(frag_login_code.database, "menu_group", "name_group=?", new String[]{ten}) > 0) {
                    Toast.makeText(getActivity(), "Tên nhóm trống hoặc đã có", Toast.LENGTH_SHORT).show();
                    return;
                }
                frag_login_code.database.execSQL("insert into menu_group (name_group) values (?)", new Object[]{ten});
                // Runs only after the insert; an early return above skips both the insert and the
                // version update.
                Database.updateversion_nhom_menu();
                // Reloads the list through the ordering screen's group list and puts a new adapter
                // on it.
                Show_DS_nhom();
            }
        });
        builder.setNegativeButton("Hủy", null);
        builder.create().show();
    }
}
