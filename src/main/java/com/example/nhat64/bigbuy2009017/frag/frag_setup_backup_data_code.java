/*
 * Writes the app's groups, areas, tables, menu and their version counters to one JSON file in the
 * app's external files directory, and reads the file back to refill those tables. saoluu joins
 * JSON strings that come from Database and uses Gson only for the version object. Its keys must
 * therefore match the fields of du_lieu_backup, which phuchoi parses with Gson. phuchoi clears the
 * tables, inserts the saved rows with their own ids and codes, and restores the three version
 * counters. It does this inside a transaction on frag_login_code.database that is committed only
 * if every step gets through.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn_noimage;
import com.example.nhat64.bigbuy2009017.item.ItemTable;
import com.example.nhat64.bigbuy2009017.item.item_version_backup;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class frag_setup_backup_data_code extends Fragment {
    /**
     * Shows the path of the backup written during this session.
     */
    TextView tv_file_saoluu;

    // The backup file as written: versions, groups, areas, tables, menu
    static class du_lieu_backup {
        item_version_backup version;
        ArrayList<ItemCategory> category;
        ArrayList<ItemKhuvuc> area;
        ArrayList<ItemTable> table;
        ArrayList<ItemMonAn_noimage> menu;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_backup, container, false);
        tv_file_saoluu = (TextView) view.findViewById(R.id.tv_file_saoluu);
        view.findViewById(R.id.btn_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saoluu();
            }
        });
        view.findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phuchoi();
            }
        });
        return view;
    }

    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_backup.setVisibility(View.GONE);
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
    }

    /**
     * Backup and restore use the same path. getExternalFilesDir(null) is the app-specific external
     * directory, so the file is removed when the app is uninstalled.
     */
    File file_saoluu() {
        return new File(getActivity().getExternalFilesDir(null), "bbcafe_backup.json");
    }

    void saoluu() {
        // Each Database getter is spliced in raw and has to produce a JSON array, because
        // du_lieu_backup holds ArrayLists that Gson expects as arrays. Only the version object
        // goes through Gson.
        String json = "{\"version\":" + new Gson().toJson(new item_version_backup(Database.get_version("areaversion"), Database.get_version("menuversion"), Database.get_version("tableversion")))
                + ",\"category\":" + Database.get_json_backup_categoryversion()
                + ",\"area\":" + Database.get_json_backup_areaversion()
                + ",\"table\":" + Database.get_json_backup_tableversion()
                + ",\"menu\":" + Database.get_json_backup_menuversion() + "}";
        try {
            // Overwrites any earlier backup. If opening or writing throws, the path is not shown
            // and the error toast appears instead.
            FileOutputStream out = new FileOutputStream(file_saoluu());
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            tv_file_saoluu.setText(file_saoluu().getPath());
            Toast.makeText(getActivity(), "Đã sao lưu", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Không ghi được file sao lưu", Toast.LENGTH_SHORT).show();
        }
    }

    void phuchoi() {
        if (!file_saoluu().exists()) {
            Toast.makeText(getActivity(), "Chưa có file sao lưu", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The buffer is sized from the file length, and readFully fills it exactly or throws
            // EOFException, which the catch below handles.
            byte[] b = new byte[(int) file_saoluu().length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file_saoluu()));
            in.readFully(b);
            in.close();
            // Gson matches JSON keys to field names. If a key is missing, that list stays null and
            // the loop over it throws, which ends in the catch.
            du_lieu_backup bk = new Gson().fromJson(new String(b, StandardCharsets.UTF_8), du_lieu_backup.class);
            // If any step from here to setTransactionSuccessful throws, endTransaction in finally
            // rolls the work back.
            frag_login_code.database.beginTransaction();
            // Clears the tables first, because the inserts below reuse the ids and codes from the
            // backup.
            Database.xoa_bang_nhom_mon();
            Database.xoa_bang_khach();
            Database.xoa_bang_khuvuc();
            Database.xoa_bang_mon();
            for (ItemCategory x : bk.category)
                frag_login_code.database.execSQL("insert into menu_group (id,name_group) values (?,?)", new Object[]{x.STT, x.TenCate});
            for (ItemKhuvuc x : bk.area)
                frag_login_code.database.execSQL("insert into areas (code,name) values (?,?)", new Object[]{x.STT, x.TenKV});
            for (ItemTable x : bk.table)
                frag_login_code.database.execSQL("insert into tables (code,name,offprice,area_code) values (?,?,?,?)", new Object[]{x.table_code, x.table_name, x.Giamgia, x.areacode});
            for (ItemMonAn_noimage x : bk.menu)
                frag_login_code.database.execSQL("insert into menuitems (code,name,unit,price1,price2,price3,kind,category,tag,word,gh_chu,sl_oder,SL_tonkho) values (?,?,?,?,0,0,1,?,?,?,?,?,?)",
                        new Object[]{x.Mamon, x.Ten, x.Dvt, x.Gia, x.code_category, x.Ten_subcate, x.Mamon.toUpperCase() + "|" + frag_create_new_mon_code.removeAccent(x.Ten), x.Gh_chu_Oder, x.SL_oder, x.tonkho});
            // Paired by index with so below, so the three counters end up matching the restored
            // rows.
            String[] khoa = {"areaversion", "menuversion", "tableversion"};
            Integer[] so = {bk.version.areaversion, bk.version.menuversion, bk.version.tableversion};
            for (int i = 0; i < 3; i++)
                frag_login_code.database.execSQL("update configs set number=? where key=?", new Object[]{so[i], khoa[i]});
            frag_login_code.database.setTransactionSuccessful();
            Toast.makeText(getActivity(), "Đã phục hồi dữ liệu", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "File sao lưu lỗi", Toast.LENGTH_SHORT).show();
        } finally {
            // Always ends an open transaction. The check skips endTransaction when
            // beginTransaction was never reached, for example when reading or parsing the file
            // failed.
            if (frag_login_code.database.inTransaction()) frag_login_code.database.endTransaction();
        }
    }
}
