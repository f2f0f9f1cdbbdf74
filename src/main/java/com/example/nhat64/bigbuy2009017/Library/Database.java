/*
 * Static helpers over the app's SQLite store: they empty the menu, table, group and area tables,
 * bump version counters kept in configs, dump tables as JSON arrays through Gson, and read or
 * rewrite single configs rows by key. Every method except initDatabase works through the shared
 * handle frag_login_code.database, so that field has to be set before any of them is called. The
 * configs table serves as a key-value store whose rows hold a key, a number and a string in that
 * column order. Writers delete a key's row before inserting, so readers find one row per key.
 */
package com.example.nhat64.bigbuy2009017.Library;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn_noimage;
import com.example.nhat64.bigbuy2009017.item.ItemTable;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Database {
    /**
     * Emptying menuitems also bumps the menuversion counter, so a caller comparing
     * get_version("menuversion") before and after sees a change.
     */
    public static void xoa_bang_mon(){
        String sql1 = "delete from menuitems";
        frag_login_code.database.execSQL(sql1);
        updateversion_menu();
    }
    /**
     * Unlike xoa_bang_mon and xoa_bang_khuvuc, clearing tables or menu_group bumps no version
     * counter.
     */
    public static void xoa_bang_khach(){
        String sql1 = "delete from tables";
        frag_login_code.database.execSQL(sql1);

    }
    public static void xoa_bang_nhom_mon(){
        String sql1 = "delete from menu_group";
        frag_login_code.database.execSQL(sql1);

    }

    public static void xoa_bang_khuvuc(){
        String sql1 = "delete from areas";
        frag_login_code.database.execSQL(sql1);
        updateversion_area();
    }

    /**
     * Increments number in place; when no configs row has this key the update changes nothing, and
     * get_version keeps returning -1 for it.
     */
    public static void updateversion_menu(){
        String sql1 = "update configs set number = number+1  where key='menuversion'";
        frag_login_code.database.execSQL(sql1);
    }


    public static void updateversion_table(){
        String sql1 = "update configs set number = number+1  where key='tableversion'";
        frag_login_code.database.execSQL(sql1);
    }

    public static void updateversion_area(){
        String sql1 = "update configs set number = number+1  where key='areaversion'";
        frag_login_code.database.execSQL(sql1);
    }

    public static void updateversion_nhom_menu(){
        String sql1 = "update configs set number = number+1  where key='categoryversion'";
        frag_login_code.database.execSQL(sql1);
    }

    /**
     * Walks every menu_group row by position and serializes the collected items; with no rows the
     * result is the JSON text [].
     */
    public static String get_json_backup_categoryversion(){
        ArrayList<ItemCategory> category = new ArrayList<ItemCategory>();
        String sql="SELECT id,name_group FROM menu_group";
        Cursor cursor = frag_login_code.database.rawQuery(sql,null);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            category.add(new ItemCategory(id, name));
        }
        cursor.close();

            Gson gson =new Gson();
            return gson.toJson(category);
    }

    public static String get_json_backup_tableversion(){
        ArrayList<ItemTable> tables = new ArrayList<ItemTable>();
        String sql="SELECT name,code,offprice,area_code FROM tables";
        Cursor cursor = frag_login_code.database.rawQuery(sql,null);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            String code = cursor.getString(1);
            int giamgia = cursor.getInt(2);
            int code_area = cursor.getInt(3);

            // Every table item gets the same literal third argument "3", whatever the row holds.
            tables.add(new ItemTable(name,code,"3",giamgia,code_area));
        }
        cursor.close();
        Gson gson =new Gson();
        return gson.toJson(tables);
    }

    public static String get_json_backup_areaversion(){
        ArrayList<ItemKhuvuc> KhuVuc = new ArrayList<ItemKhuvuc>();
        // SELECT * ties this read to the column order of areas: column 0 is read as an int and
        // column 1 as the name.
        String sql="SELECT * FROM areas";
        Cursor cursor = frag_login_code.database.rawQuery(sql,null);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            int STT = cursor.getInt(0);
            String name = cursor.getString(1);
            KhuVuc.add(new ItemKhuvuc(STT,name));
        }
        cursor.close();

        Gson gson =new Gson();
        return gson.toJson(KhuVuc);
    }

    public static String get_json_backup_menuversion(){
        ArrayList<ItemMonAn_noimage> monan = new ArrayList<ItemMonAn_noimage>();
        String sql="SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho,category FROM menuitems ";
        Cursor cursor = frag_login_code.database.rawQuery(sql,null);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            String mamon = cursor.getString(0);
            String name = cursor.getString(1);
            String dvt = cursor.getString(2);
            // price1 and the quantity columns are read with getString, so numeric values reach the
            // JSON as their text form.
            String gia = cursor.getString(3);
            String GC_oder = cursor.getString(4);
            String SL_oder = cursor.getString(5);
            String Tag = cursor.getString(6);
            String SL_ton = cursor.getString(7);
            int category_code = cursor.getInt(8);

            monan.add(new ItemMonAn_noimage(mamon,name,dvt,gia,GC_oder,SL_oder,Tag,SL_ton,category_code));
        }
        cursor.close();

        Gson gson =new Gson();
        return gson.toJson(monan);
    }

    /**
     * Looks up a configs counter with a bound parameter. If several rows share the key, the loop
     * keeps the number of the last row visited; with none it returns -1, e.g.
     * get_version("menuversion") gives -1 before that row exists.
     */
    public static int get_version(String version){
        int kq=-1;
        String sql = "SELECT number from configs where key = ?";
        Cursor cursor= frag_login_code.database.rawQuery(sql,new String[]{String.valueOf(version)});
        if(cursor.getCount()>0){
            for(int x=0;x<cursor.getCount();x++){
                cursor.moveToPosition(x);
                kq = cursor.getInt(0);
            }
        }
        cursor.close();


        return kq;
    }

    // Copies the bundled database from assets on first run, then opens it.
    public static SQLiteDatabase initDatabase(Activity activity, String databaseName) {
        try {
            String outFileName = activity.getApplicationInfo().dataDir + "/databases/" + databaseName;
            File f = new File(outFileName);
            // The copy runs only when the file is absent, so an existing database is never
            // refreshed from the asset even if the asset changes.
            if (!f.exists()) {
                InputStream myInput = activity.getAssets().open(databaseName);
                File folder = new File(activity.getApplicationInfo().dataDir + "/databases/");
                if (!folder.exists()) {
                    // mkdir creates just this one directory level.
                    folder.mkdir();
                }

                FileOutputStream myOutput = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];

                int length;
                // Copies in 1024-byte chunks until read signals end of stream with -1.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                myInput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written copy is removed and nothing is opened, so the next start copies the
            // asset again.
            activity.getDatabasePath(databaseName).delete();
            throw new RuntimeException(e);
        }
        // Reached when the file already existed or the copy finished; opens the database by name
        // in private mode.
        return activity.openOrCreateDatabase(databaseName, Activity.MODE_PRIVATE, null);
    }

    /**
     * vitri 1 reads footer1 and vitri 2 reads footer2; each loop returns on its first row after
     * closing the cursor. Any other vitri, or a missing row, falls through to the fixed fallback
     * text.
     */
    public static String lay_thongdiep(int vitri){
        if(vitri ==1) {
            String sql = "SELECT string from configs where key='footer1'";
            Cursor cursor = frag_login_code.database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                for (int x = 0 ; x< cursor.getCount();x++) {
                    cursor.moveToPosition(x);
                    String thongdiep = cursor.getString(0);
                    cursor.close();
                    return thongdiep;
                }
            }
            cursor.close();
        }
        if(vitri==2) {
            String sql = "SELECT string from configs where key='footer2'";
            Cursor cursor = frag_login_code.database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                for (int x = 0 ; x< cursor.getCount();x++) {
                    cursor.moveToPosition(x);
                    String thongdiep = cursor.getString(0);
                    cursor.close();
                    return thongdiep;
                }
            }
            cursor.close();
        }


        return "không xác định";
    }

    /**
     * Replaces the banquyen row with number 1 and the given text, and always returns true.
     * String.valueOf turns a null info into the text "null" rather than storing SQL NULL.
     */
    public static boolean luuthongtindangky(String info){
        String sql = "delete from configs where key='banquyen'";
        frag_login_code.database.execSQL(sql);
         sql = "insert into configs values('banquyen',1,?)";
        frag_login_code.database.execSQL(sql, new Object[]{String.valueOf(info)});
        return true;
    }

    /**
     * Same delete-then-insert as luuthongtindangky, aimed at footer1 or footer2. For any other
     * vitri, e.g. 3, it writes nothing and returns false.
     */
    public static boolean luuthongtin_footer(String info,int vitri){
        String sql ="";
        if (vitri ==1) {
            sql = "delete from configs where key='footer1'";
            frag_login_code.database.execSQL(sql);
            sql = "insert into configs values('footer1',1,?)";
            frag_login_code.database.execSQL(sql, new Object[]{String.valueOf(info)});
            return true;
        }
        if (vitri == 2){
            sql = "delete from configs where key='footer2'";
            frag_login_code.database.execSQL(sql);
            sql = "insert into configs values('footer2',1,?)";
            frag_login_code.database.execSQL(sql, new Object[]{String.valueOf(info)});
            return true;

        }
     return false;
    }

    /**
     * The string of the configs row with this key, or macdinh when there is none.
     */
    public static String lay_chuoi(String key, String macdinh){
        Cursor cursor = frag_login_code.database.rawQuery("SELECT string from configs where key=?", new String[]{key});
        // moveToFirst is false on an empty result, so macdinh covers both a missing row and a row
        // whose string column is NULL.
        String chuoi = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : macdinh;
        cursor.close();
        return chuoi;
    }

    /**
     * Keeps one configs row per key, as luuthongtin_footer does.
     */
    public static void luu_cauhinh(String key, int number, String string){
        // The delete runs first so the insert leaves a single row for key, which lay_chuoi then
        // reads back with moveToFirst.
        frag_login_code.database.execSQL("delete from configs where key=?", new Object[]{key});
        frag_login_code.database.execSQL("insert into configs values(?,?,?)", new Object[]{key, number, string});
    }

}
