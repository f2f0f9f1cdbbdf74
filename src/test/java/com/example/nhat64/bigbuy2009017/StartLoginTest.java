/*
 * Checks the app's start and login under Robolectric. Start copies the database into the app's
 * databases folder with one user, admin. A good login fills the static session fields in
 * MainActivity and User. Empty or wrong input keeps the login screen with a distinct toast for
 * each case, and an unregistered install is turned away from the sales tile.
 */
package com.example.nhat64.bigbuy2009017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.Test;

import java.io.File;

public class StartLoginTest extends AppTestBase {

    @Test
    public void startShowsLoginOverDatabaseCopiedOut() {
        assertTrue(shown(MainActivity.layou_login_main));
        assertFalse(shown(MainActivity.Layout_tables_khuvuc));
        // The database file exists under the app's data directory before anyone logs in.
        assertTrue(new File(activity.getApplicationInfo().dataDir + "/databases/" + frag_login_code.DATABASE_NAME).exists());
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "users"));
    }

    @Test
    public void seededUserOpensDashboard() {
        login("admin", "admin");
        assertFalse(shown(MainActivity.layou_login_main));
        assertTrue(shown(MainActivity.Layout_Dashboard));
        // The logged-in user's permission digits are held statically in User.type.
        assertEquals("123456", User.type);
        assertEquals("admin", MainActivity.Tendangnhap_main);
        assertTrue(MainActivity.loginOK);
        // a new install is unregistered
        assertFalse(kiemtra_dangky.duocphepsudung);
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysOnLogin() {
        login("admin", "");
        // An empty field and a wrong password are told apart by their toasts, and neither sets
        // loginOK.
        assertEquals("Nhập tên đăng nhập và mật khẩu", toast());
        login("admin", "sai");
        assertEquals("Sai tên đăng nhập hoặc mật khẩu", toast());
        assertTrue(shown(MainActivity.layou_login_main));
        assertFalse(MainActivity.loginOK);
    }

    @Test
    public void tileWithoutLicenceIsRefused() {
        login("admin", "admin");
        click(R.id.ll_orders_list_);
        // The refusal toast points to registration, and the screen stays on the dashboard.
        assertEquals("Vào cài đặt >> đăng ký sử dụng", toast());
        assertTrue(shown(MainActivity.Layout_Dashboard));
        assertFalse(shown(MainActivity.Layout_tables_khuvuc));
    }
}
