/*
 * Drives the settings screens through the real activity: groups, items, areas, tables, notes and
 * users are added, edited or refused via option menus, dialogs and taps, then checked in the
 * database, in toasts and, for several, on the sales screens reached from the dashboard. Each test
 * starts from the fresh app AppTestBase builds; tests that go on to sales log in through
 * loginLicensed or set its licence flag themselves. The private helpers at the end navigate back,
 * confirm dialogs, count rows and find the first view of a given type.
 */
package com.example.nhat64.bigbuy2009017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.frag.frag_create_new_mon_code;
import com.example.nhat64.bigbuy2009017.frag.frag_sua_mon_code;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ManagementTest extends AppTestBase {

    /**
     * Adding a group shows one row in the group list and lifts categoryversion to 1, where refused
     * names in groupRulesAndItemEditReturnsToGroup leave it at 0; two back presses leave settings
     * so sales can be opened and the group read there as an ItemCategory.
     */
    @Test
    public void groupAddedShowsInOrderingScreen() {
        loginLicensed();
        openSetting(0);
        menu(MainActivity.itemMenu_them_nhommon);
        // The field is found by type: first returns the dialog's first EditText.
        first(dialogView(), EditText.class).setText("Trà sữa");
        ok();
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_ds_nhom)).getCount());
        assertEquals(1, Database.get_version("categoryversion"));
        back(2);
        click(R.id.ll_orders_list_);
        ListView groups = (ListView) activity.findViewById(R.id.lv_DS_nhomchinh_menu);
        assertEquals("Trà sữa", ((ItemCategory) groups.getAdapter().getItem(0)).TenCate);
    }

    /**
     * Adds an item to the seeded group through the price check, the gallery pick and the save,
     * then sells it at table 1.
     */
    @Test
    public void itemAddedWithGalleryPictureCanBeOrdered() throws Exception {
        loginLicensed();
        seedShop();
        openGroup();
        menu(MainActivity.itemMenu_them_mon);
        assertTrue(shown(MainActivity.Layout_create_new_mon));
        type(R.id.edt_ten_mon_themmoi, "Trà đào");
        type(R.id.edt_mamon_moi, "td1");
        type(R.id.edt_donvi_themmoi, "ly");
        type(R.id.edt_nhomcon, "Trà");
        // a price that is no whole number gets the price alert
        type(R.id.edt_price, "30000.5");
        click(R.id.btn_save_new_mon);
        assertEquals("Kiểm tra lại giá bán", text(dialogView().findViewById(android.R.id.message)));
        type(R.id.edt_price, "30000");
        click(R.id.btn_open_galery);
        // The gallery button starts an ACTION_PICK for a result; Robolectric records it so the
        // test can answer it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://anh/tradao");
        // The content Uri is registered with the bytes of the app's logo PNG, so opening it yields
        // a real image.
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/drawable/logo.png"))));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        ImageView picture = (ImageView) activity.findViewById(R.id.img_menu_mon_new);
        // The picture view must show the very Bitmap held in the static hinhanh_mon_new, not
        // another instance.
        assertSame(frag_create_new_mon_code.hinhanh_mon_new, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        click(R.id.btn_save_new_mon);
        // The typed code td1 is stored as TD1, the category comes from the opened group and the
        // price is the corrected 30000.
        assertEquals(1, count("select count(*) from menuitems where code='TD1' and category=1 and tag='Trà' and price1=30000 and image is not null"));

        back(4);
        sellAtFirstTable();
        ViewGroup items = (ViewGroup) activity.findViewById(R.id.Layout_Monan_menu);
        // The assertions expect each sub-group as a title followed by its grid: the seeded Nóng
        // pair takes children 0 and 1, so Trà is child 2 and its grid child 3.
        assertEquals("Trà", text(items.getChildAt(2)));
        GridView tra = (GridView) items.getChildAt(3);
        assertEquals("Trà đào", ((ItemMonAn) tra.getAdapter().getItem(0)).Ten);
        tap(tra, 0);
        // Finishing the order writes one orderitems row for TD1 at table 1 with count 1.
        menu(MainActivity.itemMenu_hoantat);
        assertEquals(1, count("select count(*) from orderitems where table_code=1 and menuitem_code='TD1' and count=1"));
    }

    /**
     * Deleting an item is refused while a paid bill lists its code, and allowed otherwise.
     */
    @Test
    public void itemOnPaidBillCannotBeDeleted() {
        login("admin", "admin");
        seedShop();
        // Bills keep codes, counts and prices as comma-wrapped lists; ',CF1,' puts CF1, and not
        // CF2, on bill 1.
        sql("insert into pays (pay_id,item_codes,item_counts,item_prices) values (1,',CF1,',',1,',',20000,')");
        openGroup();
        // Grid positions 0 and 1 hold CF1 and CF2, as the later checks on each code show.
        GridView items = first(activity.findViewById(R.id.Layout_Monan_setup), GridView.class);
        tap(items, 0);
        press(dialogView(), R.id.radio_xoaMon);
        press(dialogView(), R.id.btn_save_xoa_Mon);
        assertEquals("Không xóa được!", toast());
        assertEquals(1, count("select count(*) from menuitems where code='CF1'"));
        // one on no bill goes
        press(dialogView(), R.id.btn_close_dlogMon);
        tap(items, 1);
        press(dialogView(), R.id.radio_xoaMon);
        press(dialogView(), R.id.btn_save_xoa_Mon);
        assertEquals(0, count("select count(*) from menuitems where code='CF2'"));
        // After the delete the grid holds only the one item left.
        assertEquals(1, first(activity.findViewById(R.id.Layout_Monan_setup), GridView.class).getCount());
    }

    /**
     * A one-space name and a duplicate name get the same toast and change neither the group count
     * nor categoryversion. The edit screen refuses an oversized price, takes a camera photo, keeps
     * name and search words, and one back press returns to the group with its title and add-item
     * entry.
     */
    @Test
    public void groupRulesAndItemEditReturnsToGroup() {
        login("admin", "admin");
        seedShop();
        openSetting(0);
        for (String name : new String[]{" ", "Cà phê"}) {
            menu(MainActivity.itemMenu_them_nhommon);
            first(dialogView(), EditText.class).setText(name);
            ok();
            assertEquals("Tên nhóm trống hoặc đã có", toast());
        }
        assertEquals(1, count("select count(*) from menu_group"));
        assertEquals(0, Database.get_version("categoryversion"));

        tap((AdapterView<?>) activity.findViewById(R.id.lv_ds_nhom), 0);
        assertTrue(shown(MainActivity.Layout_manager_nhom_loai_sub));
        assertEquals("Cà phê", MainActivity.actionBar.getTitle());
        tap(first(activity.findViewById(R.id.Layout_Monan_setup), GridView.class), 0);
        press(dialogView(), R.id.radio_suaMon);
        assertTrue(shown(MainActivity.Layout_sua_mon));
        // 99999999999 is larger than an int can hold (2147483647); the save is refused with the
        // same alert as a fractional price.
        type(R.id.edt_price_sua, "99999999999");
        click(R.id.btn_save_sua_mon);
        assertEquals("Kiểm tra lại giá bán", text(dialogView().findViewById(android.R.id.message)));
        type(R.id.edt_price_sua, "22000");
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera result is delivered by calling onActivityResult directly, with the bitmap
        // under the data extra as a camera thumbnail arrives.
        MainActivity.f_sua_mon.onActivityResult(frag_sua_mon_code.OPEN_CAMERA, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) frag_sua_mon_code.imageView_sua.getDrawable()).getBitmap());
        click(R.id.btn_save_sua_mon);
        // Only the price changed: the name and the word search string stay as seeded.
        assertEquals(1, count("select count(*) from menuitems where code='CF1' and price1=22000 and name='Cà phê đen' and word='CF1|Ca phe den'"));
        back(1);
        assertTrue(shown(MainActivity.Layout_manager_nhom_loai_sub));
        assertEquals("Cà phê", MainActivity.actionBar.getTitle());
        assertTrue(MainActivity.itemMenu_them_mon.isVisible());
    }

    /**
     * A new area, and a table added to it, appear on the sales screen under their names.
     */
    @Test
    public void tableAddedToNewAreaShowsOnSalesScreen() {
        loginLicensed();
        openSetting(1);
        menu(MainActivity.itemMenu_them_KV_ban);
        press(dialogView(), R.id.radio_themkhux);
        type(dialogView(), R.id.edt_tenTableAreax_them, "Sân");
        press(dialogView(), R.id.btn_save_them_TableAreax);
        ((ViewGroup) activity.findViewById(R.id.Layout_DS_Khuvuc_manager)).getChildAt(0).performClick();
        menu(MainActivity.itemMenu_them_KV_ban);
        press(dialogView(), R.id.radio_themTablex);
        type(dialogView(), R.id.edt_tenTableAreax_them, "S1");
        press(dialogView(), R.id.btn_save_them_TableAreax);
        back(2);
        click(R.id.ll_orders_list_);
        assertEquals("Sân", text(MainActivity.Layout_tables_khuvuc.findViewById(R.id.radio_ten_khuvuc)));
        GridView tables = first(MainActivity.Layout_tables_khuvuc, GridView.class);
        assertEquals("S1", text(tables.getAdapter().getView(0, null, tables).findViewById(R.id.txtTableName)));
    }

    /**
     * An area still holding tables B1 and B2 is refused deletion with a toast and stays in areas.
     */
    @Test
    public void areaWithTablesCannotBeDeleted() {
        login("admin", "admin");
        seedShop();
        openSetting(1);
        ((ViewGroup) activity.findViewById(R.id.Layout_DS_Khuvuc_manager)).getChildAt(0).performLongClick();
        press(dialogView(), R.id.radio_xoaTableAreax);
        press(dialogView(), R.id.btn_save_xoa_TableAreax);
        assertEquals("Xóa các bàn trong khu vuc truoc", toast());
        assertEquals(1, count("select count(*) from areas"));
    }

    @Test
    public void areaAndTableRules() {
        login("admin", "admin");
        seedShop();
        openSetting(1);
        ViewGroup areas = (ViewGroup) activity.findViewById(R.id.Layout_DS_Khuvuc_manager);
        areas.getChildAt(0).performClick();
        // a taken area name is refused; after a new area the area must be chosen again
        menu(MainActivity.itemMenu_them_KV_ban);
        press(dialogView(), R.id.radio_themkhux);
        // The first name is taken and refused with the toast; the second is added, giving two area
        // rows.
        for (String name : new String[]{"Tầng 1", "Tầng 2"}) {
            type(dialogView(), R.id.edt_tenTableAreax_them, name);
            press(dialogView(), R.id.btn_save_them_TableAreax);
        }
        assertEquals("Không thêm đuoc", toast());
        assertEquals(2, areas.getChildCount());
        GridView tables = (GridView) activity.findViewById(R.id.Gird_table_of_KV);
        assertEquals(0, tables.getCount());
        menu(MainActivity.itemMenu_them_KV_ban);
        press(dialogView(), R.id.radio_themTablex);
        assertEquals("Chưa xác đjnh khu vực", toast());
        // a table can't take a used name; emptied of its tables the area goes
        areas.getChildAt(0).performClick();
        // Position 0 is B1; renaming it to B2, the other table's name, is refused.
        tap(tables, 0);
        press(dialogView(), R.id.radio_suaTableAreax);
        type(dialogView(), R.id.edt_tenTableAreax_sua, "B2");
        press(dialogView(), R.id.btn_save_update_TableAreax);
        assertEquals("Tên bàn đã có", toast());
        // Each delete moves the next table to position 0, so tapping 0 twice removes both.
        for (int i = 0; i < 2; i++) {
            tap(tables, 0);
            press(dialogView(), R.id.radio_xoaTableAreax);
            press(dialogView(), R.id.btn_save_xoa_TableAreax);
        }
        areas.getChildAt(0).performLongClick();
        press(dialogView(), R.id.radio_xoaTableAreax);
        press(dialogView(), R.id.btn_save_xoa_TableAreax);
        assertEquals(0, count("select count(*) from areas where code=1"));
        // Only the area added above, Tầng 2, remains.
        assertEquals(1, areas.getChildCount());
    }

    /**
     * Note texts edited in settings show in the sales note dialog: position 0 on btn_it and
     * position 11, Chua by default, on btn_chua.
     */
    @Test
    public void editedNotesShowOnNoteButtons() {
        loginLicensed();
        seedShop();
        openSetting(2);
        ViewGroup notes = (ViewGroup) activity.findViewById(R.id.layout_ds_ghichu);
        assertEquals("Chua", text(notes.getChildAt(11)));
        ((TextView) notes.getChildAt(0)).setText("Ít đá");
        ((TextView) notes.getChildAt(11)).setText("Cam");
        click(R.id.btn_luu_ghichu);
        back(2);
        sellAtFirstTable();
        GridView items = first(MainActivity.Layout_menu_order, GridView.class);
        View row = tap(items, 0);
        // The item is tapped, then its long-click listener is called directly with that row and
        // position to open the note dialog.
        items.getOnItemLongClickListener().onItemLongClick(items, row, 0, 0);
        assertEquals("Ít đá", text(dialog().findViewById(R.id.btn_it)));
        assertEquals("Cam", text(dialog().findViewById(R.id.btn_chua)));
    }

    /**
     * Note 12 blank or holding a | gets the same toast each time, and the stored MenuItemExtra
     * keeps the twelve defaults joined by |.
     */
    @Test
    public void emptyNoteOrBarIsRefused() {
        login("admin", "admin");
        openSetting(2);
        ViewGroup notes = (ViewGroup) activity.findViewById(R.id.layout_ds_ghichu);
        for (String note : new String[]{" ", "A|B"}) {
            ((TextView) notes.getChildAt(11)).setText(note);
            click(R.id.btn_luu_ghichu);
            assertEquals("Ghi chú 12 trống hoặc có dấu |", toast());
        }
        assertEquals("Ít|Đá|Nóng|Nhiều|Sữa|Lạnh|Không|Đường|Ngọt|Có|Gừng|Chua", Database.lay_chuoi("MenuItemExtra", ""));
    }

    /**
     * Permissions are 1-based: p ticks checkbox p-1 of layout_quyen_user, and
     * userNeedsNamePasswordAndFreeName shows 2, 4, 6 stored as type 246.
     */
    private void addUser(String name, String password, int... permissions) {
        menu(MainActivity.itemMenu_new_user);
        View d = dialogView();
        type(d, R.id.edt_ten_user, name);
        type(d, R.id.edt_matkhau_user, password);
        for (int p : permissions) ((CheckBox) ((ViewGroup) d.findViewById(R.id.layout_quyen_user)).getChildAt(p - 1)).setChecked(true);
        ok();
    }

    /**
     * Admin adds thu with permission 1, making two users; startApp then resets the static state
     * and builds a new activity so thu can log in, reach sales and be refused settings.
     */
    @Test
    public void newSalesUserOpensSalesButNotSettings() {
        login("admin", "admin");
        openSetting(3);
        addUser("thu", "123", 1);
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_ds_user)).getCount());
        startApp();
        login("thu", "123");
        kiemtra_dangky.duocphepsudung = true;
        assertEquals("1", User.type);
        click(R.id.ll_Setup_);
        assertEquals("Không được quyền truy cập chức năng này", toast());
        click(R.id.ll_orders_list_);
        assertTrue(shown(MainActivity.Layout_tables_khuvuc));
    }

    /**
     * A one-space name or an empty password gets one toast and a taken name another; only kho is
     * added, so users holds admin and kho.
     */
    @Test
    public void userNeedsNamePasswordAndFreeName() {
        login("admin", "admin");
        openSetting(3);
        addUser(" ", "1", 1);
        assertEquals("Nhập tên đăng nhập và mật khẩu", toast());
        addUser("thu", "", 1);
        assertEquals("Nhập tên đăng nhập và mật khẩu", toast());
        addUser("admin", "1", 1);
        assertEquals("Tên này đã có", toast());
        addUser("kho", "9", 2, 4, 6);
        assertEquals("246", DatabaseUtils.stringForQuery(db(), "select type from users where name='kho'", null));
        assertEquals(2, count("select count(*) from users"));
    }

    /**
     * Opens the group list and then its first group, the seeded Cà phê where seedShop ran.
     */
    private void openGroup() {
        openSetting(0);
        tap((AdapterView<?>) activity.findViewById(R.id.lv_ds_nhom), 0);
    }

    private void back(int times) {
        for (int i = 0; i < times; i++) activity.onBackPressed();
        idle();
    }

    // From the dashboard: sales, then the first table of the first area.
    private void sellAtFirstTable() {
        click(R.id.ll_orders_list_);
        tap(first(MainActivity.Layout_tables_khuvuc, GridView.class), 0);
    }

    /**
     * Presses the positive button of the latest dialog, which must be a support AlertDialog or the
     * cast fails.
     */
    private static void ok() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads the first column of the first row as a long and narrows it to int.
     */
    private static int count(String sql) {
        return (int) DatabaseUtils.longForQuery(db(), sql, null);
    }

    /**
     * Depth-first search returning v itself if it matches, else the first match among its
     * descendants in child order, or null when none does.
     */
    private static <T> T first(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }
}
