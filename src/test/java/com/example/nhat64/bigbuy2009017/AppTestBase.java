package com.example.nhat64.bigbuy2009017;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the phone would (MainActivity launched) on a fresh install, and logs in
 * through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;

    @Before
    public void startApp() {
        // The app keeps its state in static fields; a new process starts them afresh.
        kiemtra_dangky.duocphepsudung = false;
        MainActivity.loginOK = false;
        MainActivity.enbale_dashboard = true;
        User.type = "";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected void login(String name, String password) {
        ((TextView) activity.findViewById(R.id.edt_tendangnhap)).setText(name);
        ((TextView) activity.findViewById(R.id.edt_matkhau)).setText(password);
        click(R.id.btn_dangnhap);
    }

    // Logs in with the seeded user; tests of licensed screens begin behind the licence check.
    protected void loginLicensed() {
        login("admin", "admin");
        kiemtra_dangky.duocphepsudung = true;
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // Opens an entry of the settings list: 0 groups, 1 areas and tables, 2 notes, 3 users, 4 printers,
    // 5 bill footers, 6 registration, 7 backup.
    protected void openSetting(int entry) {
        click(R.id.ll_Setup_);
        tap((ListView) activity.findViewById(R.id.lv_ds_caidat), entry);
    }

    protected void menu(MenuItem item) {
        assertTrue(item.isVisible());
        activity.onOptionsItemSelected(item);
        idle();
    }

    protected static View tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
        return row;
    }

    protected static void press(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        type(activity.findViewById(android.R.id.content), id, text);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static SQLiteDatabase db() {
        return frag_login_code.database;
    }

    // The latest dialog shown, framework or support AlertDialog alike.
    protected static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    protected static void sql(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    /**
     * A small shop: group 1 "Cà phê" with CF1 "Cà phê đen" 20000 and CF2 "Bạc xỉu" 25000 (sub-group
     * "Nóng"), area 1 "Tầng 1" with tables 1 "B1" and 2 "B2".
     */
    protected static void seedShop() {
        sql("insert into menu_group (id,name_group) values (1,'Cà phê')");
        sql("insert into menuitems (code,name,unit,price1,category,tag,word) values ('CF1','Cà phê đen','ly',20000,1,'Nóng','CF1|Ca phe den')");
        sql("insert into menuitems (code,name,unit,price1,category,tag,word) values ('CF2','Bạc xỉu','ly',25000,1,'Nóng','CF2|Bac xiu')");
        sql("insert into areas (code,name) values (1,'Tầng 1')");
        sql("insert into tables (code,name,area_code) values (1,'B1',1)");
        sql("insert into tables (code,name,area_code) values (2,'B2',1)");
    }
}
