/*
 * Checks the report, stock, cash and backup screens against rows written straight into the
 * database: bill inserts paid bills the way savePay stores them, then each test opens a screen
 * from the dashboard and compares list rows and totals with the inserted numbers. day builds dates
 * relative to today in MainActivity's ymd format, and money formats amounts as the expected screen
 * text. row reads a list entry through its adapter item.
 */
package com.example.nhat64.bigbuy2009017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;

import org.junit.Test;

import java.io.File;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;

public class ReportsTest extends AppTestBase {

    /**
     * Shifts today by DAY_OF_MONTH, rolling over month ends, so day(0) is today and day(1)
     * yesterday.
     */
    static String day(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return MainActivity.fortmat_to_ymd.format(c.getTime());
    }

    // A paid bill, stored as savePay stores it.
    static void bill(int id, String day, int table, int raw, int off, int money, String codes, String counts, String prices) {
        // The bill id is used as the hour, so bill 2 gets day + " 02:00:00" for time and timein;
        // only single-digit ids give a two-digit hour.
        String time = day + " 0" + id + ":00:00";
        // offmoney is raw minus money, so bill 2 in the first test with 40000 and 36000 stores
        // 4000.
        sql("insert into pays(pay_id,time,user_code,timein,rawmoney,servicemoney,timemoney,offprice,vatprice,money,paytype,area_code,table_code,"
                + "item_codes,item_counts,item_prices,item_offs,guestnum,note,customer,adiff,pdiff,offmoney,hourprice,del)"
                + " values (?,?,'admin',?,?,2,3,?,5,?,7,8,?,?,?,?,'',0,'','',0,0,?,0,0)",
                id, time, time, raw, off, money, table, codes, counts, prices, raw - money);
    }

    /**
     * Uses the default locale's integer grouping so expected amounts compare with the screen text.
     */
    static String money(long x) {
        return NumberFormat.getIntegerInstance().format(x);
    }

    /**
     * Compares by the adapter item's toString, which for ArrayAdapter<String> lists is the row
     * text.
     */
    static String row(AdapterView<?> list, int i) {
        return list.getAdapter().getItem(i).toString();
    }

    /**
     * Bills 1 and 2 are today and bill 3 yesterday, so two rows total 45000 + 36000 = 81000. The
     * day view sums by item: CF1 1 + 2 = 3 for 60000 and CF2 1 for 25000, yesterday's CF1 left
     * out.
     */
    @Test
    public void todaysBillsListWithDayTotalAndOpenWithTheirLines() {
        seedShop();
        bill(1, day(0), 1, 45000, 0, 45000, ",CF1,CF2,", ",1,1,", ",20000,25000,");
        bill(2, day(0), 2, 40000, 10, 36000, ",CF1,", ",2,", ",20000,");
        bill(3, day(1), 1, 20000, 0, 20000, ",CF1,", ",1,", ",20000,");
        loginLicensed();
        click(R.id.ll_inday_bill_list_);
        ListView list = activity.findViewById(R.id.lv_bill_today);
        assertEquals(2, list.getCount());
        assertTrue(row(list, 1).contains("HĐ 2") && row(list, 1).contains("B2") && row(list, 1).contains(money(36000)));
        assertEquals("Tổng cộng: " + money(81000) + " (2 hóa đơn)", text(R.id.tv_tongtien_today));

        menu(MainActivity.itemMenu_switch_to_day);
        assertEquals(Arrays.asList("Cà phê đen   SL 3   " + money(60000), "Bạc xỉu   SL 1   " + money(25000)),
                Arrays.asList(row(list, 0), row(list, 1)));
        // Switching again restores the bill list before a bill is tapped.
        menu(MainActivity.itemMenu_switch_to_day);

        // Row 1 is bill 2: one CF1 line of 2 × 20000 = 40000, offprice 10 shown as a percent and a
        // final 36000.
        tap(list, 1);
        assertTrue(shown(MainActivity.Layout_HD_preview));
        assertFalse(shown(MainActivity.Layout_bill_today));
        assertTrue(MainActivity.itemMenu_print_to_day.isVisible());
        ListView lines = activity.findViewById(R.id.lv_cthd_pre);
        ItemchitietHD_preview line = (ItemchitietHD_preview) lines.getAdapter().getItem(0);
        assertEquals(1, lines.getCount());
        assertEquals("Cà phê đen", line.TenMon);
        assertEquals(40000, line.ThanhTien);
        assertEquals("B2", text(R.id.tv_bill_table_name));
        assertEquals("%", text(R.id.tv_giamgia_unit_pre));
        assertEquals(money(36000), text(R.id.tv_tongtienfinal_pre));

        // Back goes from preview to the bill list, then to the dashboard.
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_bill_today));
        assertTrue(MainActivity.itemMenu_switch_to_day.isVisible());
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_Dashboard));
    }

    /**
     * The report opens on today only; moving the start date five days back takes in day 3 but not
     * day 10, giving 20000 + 25000 = 45000.
     */
    @Test
    public void reportLeavesOutBillsOutsideTheChosenDays() {
        seedShop();
        bill(1, day(0), 1, 20000, 0, 20000, ",CF1,", ",1,", ",20000,");
        bill(2, day(3), 2, 25000, 0, 25000, ",CF2,", ",1,", ",25000,");
        bill(3, day(10), 1, 40000, 0, 40000, ",CF1,", ",2,", ",20000,");
        loginLicensed();
        click(R.id.ll_report_);
        ListView list = activity.findViewById(R.id.lv_bill_selectday);
        assertEquals(1, list.getCount());

        click(R.id.btn_tungay);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -5);
        // DatePickerDialog months are 0-based like Calendar.MONTH, so the Calendar fields pass
        // straight through.
        picker.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, list.getCount());
        // Bill 2, from three days back, is listed before today's bill 1.
        assertTrue(row(list, 0).contains("HĐ 2") && row(list, 1).contains("HĐ 1"));
        assertEquals("Tổng cộng: " + money(45000) + " (2 hóa đơn)", text(R.id.tv_tongtien_selectday));

        tap(list, 0);
        assertTrue(shown(MainActivity.Layout_HD_preview));
        assertTrue(MainActivity.itemMenu_print_select_day.isVisible());
        // From the preview the print entry switches to the full bill layout and hides the preview.
        menu(MainActivity.itemMenu_print_select_day);
        assertTrue(shown(MainActivity.Layout_billSelectDay_full));
        assertFalse(shown(MainActivity.Layout_HD_preview));
        assertTrue(MainActivity.itemMenu_switch_select_day.isVisible());
    }

    /**
     * Paying table 1's seeded CF1 row sells 2 from a stock of 0, so stock drops to -2 and the
     * single history row reads start 0, sold 2, left -2; the stock list is by name, so Bạc xỉu
     * comes first.
     */
    @Test
    public void saleLowersStockAndAddsHistoryRow() {
        seedShop();
        sql("insert into orderitems (table_code,menuitem_code,extrainfo,price,offprice,count,service,new) values (1,'CF1','',20000,0,0,2,0)");
        loginLicensed();
        click(R.id.ll_orders_list_);
        LinearLayout areas = activity.findViewById(R.id.Layout_table_khuvuc);
        // Child 1 of the area layout is the grid of area 1's tables, and position 0 is B1.
        tap((AdapterView<?>) areas.getChildAt(1), 0);
        click(R.id.btn_thanh_toan);
        click(R.id.btn_thanhtoan);
        assertTrue(shown(MainActivity.Layout_tables_khuvuc));
        activity.onBackPressed();

        click(R.id.ll_payhis_);
        assertTrue(shown(MainActivity.Layout_tonkho_pay_his));
        ListView stock = activity.findViewById(R.id.lv_tonkho);
        assertEquals("Bạc xỉu   tồn: 0", row(stock, 0));
        assertEquals("Cà phê đen   tồn: -2", row(stock, 1));
        tap(stock, 1);
        ListView history = activity.findViewById(R.id.lv_lichsu_tonkho);
        assertEquals(1, history.getCount());
        assertEquals(day(0) + "   đầu: 0   bán: 2   còn: -2", row(history, 0));
    }

    /**
     * Today's 45000 bill sets the balance; paying out 10000 stores -10000 in thuchi and leaves
     * 35000, while an empty or non-numeric amount stores nothing.
     */
    @Test
    public void cashOutLowersBalanceAndEmptyAmountIsRefused() {
        bill(1, day(0), 1, 45000, 0, 45000, ",CF1,", ",1,", ",45000,");
        loginLicensed();
        click(R.id.ll_thuchi_);
        assertEquals("Số dư hôm nay: " + money(45000), text(R.id.tv_sodu_thuchi));

        type(R.id.edt_sotien_thuchi, "10000");
        type(R.id.edt_ghichu_thuchi, "Mua đá");
        click(R.id.btn_chi);
        assertEquals("Số dư hôm nay: " + money(35000), text(R.id.tv_sodu_thuchi));
        assertEquals(-10000, DatabaseUtils.longForQuery(db(), "select money from thuchi where note='Mua đá'", null));
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_thuchi)).getCount());

        click(R.id.btn_thu);
        assertEquals("Nhập số tiền", toast());
        // abc adds no row: thuchi still holds only the payout.
        type(R.id.edt_sotien_thuchi, "abc");
        click(R.id.btn_thu);
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "thuchi"));
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_Dashboard));
    }

    /**
     * Restore with no backup file reports it, so the file is deleted first. tableversion is 7 at
     * backup and 9 before restore; getting 7 back shows configs return along with the deleted
     * table and item.
     */
    @Test
    public void backupThenRestoreBringsBackDeletedTable() {
        seedShop();
        login("admin", "admin");
        openSetting(7);
        File file = new File(activity.getExternalFilesDir(null), "bbcafe_backup.json");
        file.delete();
        click(R.id.btn_restore);
        assertEquals("Chưa có file sao lưu", toast());

        sql("update configs set number=7 where key='tableversion'");
        click(R.id.btn_backup);
        assertTrue(file.exists());
        sql("delete from tables where code=2");
        sql("delete from menuitems where code='CF2'");
        sql("update configs set number=9 where key='tableversion'");
        click(R.id.btn_restore);
        assertEquals("Đã phục hồi dữ liệu", toast());
        assertEquals("B2", DatabaseUtils.stringForQuery(db(), "select name from tables where code=2 and area_code=1", null));
        assertEquals(2, DatabaseUtils.queryNumEntries(db(), "tables"));
        assertEquals("CF2|Bac xiu", DatabaseUtils.stringForQuery(db(), "select word from menuitems where code='CF2' and price1=25000 and tag='Nóng'", null));
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "areas"));
        assertEquals("Cà phê", DatabaseUtils.stringForQuery(db(), "select name_group from menu_group where id=1", null));
        assertEquals(7, DatabaseUtils.longForQuery(db(), "select number from configs where key='tableversion'", null));
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_setup));
    }

    /**
     * Only yesterday has a bill, so today's report JSON has an empty hoadon array and tongtien 0;
     * it runs right after startApp, with no login.
     */
    @Test
    public void reportJsonOfDayWithoutBills() {
        bill(1, day(1), 1, 20000, 0, 20000, ",CF1,", ",1,", ",20000,");
        assertEquals("{\"ngay\":\"" + day(0) + "\",\"hoadon\":[],\"tongtien\":0}", MainActivity.f_bill_today.get_json_send_report_today());
    }
}
