/*
 * Exercises the settings screens under Robolectric. The tests cover navigation between the
 * settings list and its pages, where a user limited to printer rights lands, and adding, choosing,
 * listing and deleting a printer. They also check that saved footer lines reach the bill preview,
 * that registration fails against a local HTTP server that refuses it and once that server is
 * gone, and the info tile. The registration reply arrives off the UI thread, so gui clicks and
 * then idles until a new toast shows.
 */
package com.example.nhat64.bigbuy2009017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SettingsTest extends AppTestBase {

    @Test
    public void settingsListOpensScreensAndPrinterOnlyUserLandsOnPrinters() {
        login("admin", "admin");
        openSetting(0);
        assertTrue(shown(MainActivity.Layout_manager_nhom_loai));
        assertEquals("Nhóm món", MainActivity.actionBar.getTitle());
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_setup));
        assertTrue(shown(activity.findViewById(R.id.lv_ds_caidat)));
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_Dashboard));

        // The third column holds permission digits: admin has "123456" (see StartLoginTest), while
        // this user has only 6.
        sql("insert into users values ('thu','1','6')");
        login("thu", "1");
        click(R.id.ll_Setup_);
        assertTrue(shown(activity.findViewById(R.id.trang_mayin)));
        assertTrue(MainActivity.itemMenu_mayin_cong.isVisible());
        // back never reaches the settings list without permission 5
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_Dashboard));
        assertFalse(shown(MainActivity.Layout_setup));
        // Going back from the printer page re-enables the dashboard rather than leaving it
        // blocked.
        assertTrue(MainActivity.enbale_dashboard);
    }

    @Test
    public void addedIpPrinterChosenForBillsIsLoaded() {
        login("admin", "admin");
        openSetting(4);
        activity.onOptionsItemSelected(MainActivity.itemMenu_mayin_cong);
        View d = dialogView();
        type(d, R.id.edt_ten_mayin, "Quầy");
        d.findViewById(R.id.btn_luu_mayin_moi).performClick();
        // Saving with a name but no address is refused with a toast, and nothing is written to
        // printers.
        assertEquals("Nhập tên và địa chỉ máy in", toast());
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "printers"));
        type(d, R.id.edt_diachi_mayin, "127.0.0.1");
        d.findViewById(R.id.btn_luu_mayin_moi).performClick();
        ((Spinner) activity.findViewById(R.id.sp_mayinbill)).setSelection(0);
        ((Spinner) activity.findViewById(R.id.sp_giaybill)).setSelection(1);
        click(R.id.btn_luu_mayin);
        // The saved choices reach the frag_setup_code statics only through this reload.
        MainActivity.f_setup.getPrinterlist_andSetting();
        assertEquals("127.0.0.1", frag_setup_code.diachi_inbil);
        assertEquals(0, frag_setup_code.index_loaiinbill);
        assertEquals(1, frag_setup_code.index_giaybill);

        activity.onOptionsItemSelected(MainActivity.itemMenu_ds_mayin);
        // A kind-0 printer is listed as "name - IP - address".
        assertEquals("Quầy - IP - 127.0.0.1", ((AlertDialog) dialog()).getListView().getAdapter().getItem(0));
        activity.onOptionsItemSelected(MainActivity.itemMenu_mayin_xoa);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "printers"));
    }

    @Test
    public void savedFooterShowsOnBillPreview() {
        seedShop();
        loginLicensed();
        openSetting(5);
        type(R.id.edt_footer1, "Wifi: bbcafe2024");
        type(R.id.edt_footer2, "Mở cửa 7h - 22h");
        click(R.id.btn_luu_footer);
        activity.onBackPressed();
        activity.onBackPressed();
        click(R.id.ll_orders_list_);
        assertEquals("Wifi: bbcafe2024", text(R.id.tv_footer1));
        assertEquals("Mở cửa 7h - 22h", text(R.id.tv_footer2));
    }

    // Sends from the registration page and waits for the reply's message.
    String gui(int nut) throws InterruptedException {
        // The toast count before the click tells a new reply apart from an older toast.
        int truoc = ShadowToast.shownToastCount();
        click(nut);
        // Waits at most 200 × 25 ms = 5 seconds, idling each round so the main looper runs the
        // reply's callbacks. If no toast comes, the last older toast is returned.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == truoc; i++) {
            Thread.sleep(25);
            idle();
        }
        return toast();
    }

    @Test
    public void registrationRefusedOrUnreachableStaysUnregistered() throws Exception {
        StringBuilder nhan = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            nhan.append(ex.getRequestURI().getPath()).append(' ')
                    .append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Every request, whatever its path, is answered with "CDK".
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("CDK".getBytes());
            ex.close();
        });
        server.start();
        // The device id set here is appended last to the registration body.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "may01");
        sql("insert into configs values ('server',0,?)", "http://127.0.0.1:" + server.getAddress().getPort());
        login("admin", "admin");
        openSetting(6);
        type(R.id.edt_tenquan_dk, "Quán A");
        type(R.id.edt_nguoidangky_dk, "Lan");
        type(R.id.edt_diachi_dk, "1 Lê Lợi");
        type(R.id.edt_sodienthoai_dk, "0909");
        try {
            assertEquals("Máy này chưa đăng ký, hãy nhập đủ thông tin và đăng ký", gui(R.id.btn_dangky));
            // The registration fields go to /dangky joined by '|' in form order, followed by the
            // device id.
            assertEquals("/dangky Quán A|Lan|1 Lê Lợi|0909|may01", nhan.toString());
        } finally {
            server.stop(0);
        }
        // With the server stopped, the restore request can't connect and ends in the connection
        // error toast.
        assertEquals("Có lỗi lúc đăng ký - kiểm tra kết nối internet", gui(R.id.btn_phuchoi));
        assertFalse(kiemtra_dangky.duocphepsudung);
        // Neither failure writes a licence row, so the app stays unregistered.
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "configs", "key='banquyen'"));
    }

    @Test
    public void infoTileShowsChosenPrintersAndBackAsksToExit() {
        // The rows give name, kind and address in that order; kind 2 is the bill printer and kind
        // 0, an IP printer, is the kitchen printer.
        sql("insert into printers values ('Quầy',2,''), ('Bếp',0,'127.0.0.1')");
        sql("insert into configs values ('mayinbill',0,'Quầy'), ('mayinbep',0,'Bếp'), ('batinbep',0,'')");
        login("admin", "admin");
        click(R.id.ll_guide_);
        assertTrue(text(R.id.tv_tennguoidangnhap).endsWith("admin"));
        assertTrue(text(R.id.tv_tt_loaimaybill).endsWith("ZKC"));
        assertTrue(text(R.id.tv_tt_tenmaybill).endsWith("Quầy"));
        assertTrue(text(R.id.tv_tt_loaimaybep).endsWith("IP"));
        assertTrue(text(R.id.tv_tt_diachimaybep).endsWith("127.0.0.1"));
        assertEquals("KHÔNG", text(R.id.tv_tt_mayinbep_using_status));
        activity.onBackPressed();
        // The first back press doesn't ask to exit; only the second one shows the exit dialog.
        assertFalse(MainActivity.alert_exit.isShowing());
        activity.onBackPressed();
        assertTrue(MainActivity.alert_exit.isShowing());
    }
}
