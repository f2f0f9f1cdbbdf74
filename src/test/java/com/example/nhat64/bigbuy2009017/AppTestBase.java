package com.example.nhat64.bigbuy2009017;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
