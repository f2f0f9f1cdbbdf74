package com.example.nhat64.bigbuy2009017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;

import org.junit.After;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SalesFlowTest extends AppTestBase {
    /**
     * Stays null unless printerListening ran, which is why stopPrinter checks it before closing.
     */
    ServerSocket printer;
    /**
     * Written by the reader thread and read by the test thread, so it must be a thread-safe
     * blocking queue.
     */
    final LinkedBlockingQueue<byte[]> printed = new LinkedBlockingQueue<>();

    @After
    public void stopPrinter() throws IOException {
        // Closing the socket makes the pending accept() throw IOException, which ends the reader
        // thread's loop.
        if (printer != null) printer.close();
    }

    // An IP printer on 127.0.0.1:9100, set as bill and kitchen printer.
    void printerListening() throws IOException {
        // Both the bill and the kitchen printer point at the 'LAN' row, and the kitchen paper
        // setting of 1 is what the kitchen test reads back as 72 bytes a row.
        sql("insert into printers (name,kind,address) values ('LAN',0,'127.0.0.1')");
        sql("insert into configs values ('mayinbill',0,'LAN'),('mayinbep',0,'LAN'),('giaybep',1,'')");
        printer = new ServerSocket();
        // Reuse must be set before bind, so a port left waiting by the previous test's closed
        // socket can be bound again.
        printer.setReuseAddress(true);
        printer.bind(new InetSocketAddress("127.0.0.1", 9100));
        Thread t = new Thread(() -> {
            try {
                // Each connection is read until its stream ends, and the EOFException that
                // readFully throws then only moves on to the next accept. An IOException from
                // accept, once the socket is closed, ends the thread.
                while (true) {
                    try (Socket s = printer.accept()) {
                        readJobs(s.getInputStream());
                    } catch (EOFException e) {
                    }
                }
            } catch (IOException e) {
            }
        });
        // Being a daemon, the thread can't keep the JVM alive if a test ends without closing the
        // socket.
        t.setDaemon(true);
        t.start();
    }

    // Queues each ESC/POS raster job (GS v 0, width and height in the header) read whole.
    void readJobs(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        while (true) {
            byte[] job = new byte[8];
            in.readFully(job);
            // The header is GS 'v' '0' m, then the width in bytes and the height in dots, each as
            // two little-endian bytes; & 255 undoes Java's signed bytes. Example: bytes 72,0,232,3
            // give 72 × 1000 = 72000 bytes of raster.
            int n = ((job[4] & 255) | (job[5] & 255) << 8) * ((job[6] & 255) | (job[7] & 255) << 8);
            // The copy keeps the 8 header bytes and makes room for the raster after them, so the
            // queued array holds the whole job.
            job = Arrays.copyOf(job, 8 + n);
            // This blocks until all n bytes arrive; a stream that ends mid-job throws EOFException
            // and the partial job is dropped.
            in.readFully(job, 8, n);
            printed.add(job);
        }
    }

    byte[] printedJob() throws InterruptedException {
        // Printing happens off the test thread, so this waits up to 10 seconds; a null result
        // fails with "nothing printed".
        byte[] job = printed.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing printed", job);
        // Checks only the GS 'v' start of the header; callers check the width and height bytes
        // themselves.
        assertEquals(0x1D, job[0]);
        assertEquals('v', job[1]);
        return job;
    }

    void openSales() {
        // The sales tile refuses an unregistered user (see StartLoginTest), so a licensed login
        // must come first.
        loginLicensed();
        click(R.id.ll_orders_list_);
    }

    GridView grid(int layout) {
        // Idling first lets pending UI work run so the grid shows current data. The GridView is
        // taken to be the container's last child, and the cast fails if it isn't.
        idle();
        ViewGroup g = activity.findViewById(layout);
        return (GridView) g.getChildAt(g.getChildCount() - 1);
    }

    // Taps the cell the grid shows, as a finger does.
    void tap(int layout, int i) {
        GridView g = grid(layout);
        // i serves both as the visible child index and as the adapter position, which agree only
        // while the grid shows its first item at the top.
        g.performItemClick(g.getChildAt(i), i, 0);
        idle();
    }

    void longPress(int layout, int i) {
        GridView g = grid(layout);
        // The listener is called directly, not through a touch gesture, so it must already be set
        // on the grid.
        g.getOnItemLongClickListener().onItemLongClick(g, g.getChildAt(i), i, 0);
        idle();
    }

    int tableImage(int i) {
        ImageView image = grid(R.id.Layout_table_khuvuc).getChildAt(i).findViewById(R.id.image_Table_status_menu);
        // The shadow records the resource the drawable was made from, so a table's state can be
        // compared with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static String one(String sql, String... args) {
        // Returns the first column of the first row, which is null when that column is NULL, as
        // the check on a cleared order count relies on.
        return DatabaseUtils.stringForQuery(db(), sql, args);
    }

    @Test
    public void orderingThenSavingMakesTableRed() {
        seedShop();
        openSales();
        assertTrue(shown(MainActivity.Layout_tables_khuvuc));
        assertEquals(R.drawable.table_white, tableImage(0));
        tap(R.id.Layout_table_khuvuc, 0);
        assertTrue(shown(MainActivity.Layout_menu_order));
        assertTrue(MainActivity.itemMenu_luucong.isVisible());
        ListView groups = activity.findViewById(R.id.lv_DS_nhomchinh_menu);
        assertEquals(1, groups.getAdapter().getCount());
        // Two taps on item 0 and one on item 1 order CF1 twice and CF2 once; the long press opens
        // the line dialog for CF2.
        tap(R.id.Layout_Monan_menu, 0);
        tap(R.id.Layout_Monan_menu, 0);
        tap(R.id.Layout_Monan_menu, 1);
        longPress(R.id.Layout_Monan_menu, 1);
        View d = dialogView();
        press(d, R.id.btn_num_inc);
        press(d, R.id.btn_it);
        press(d, R.id.btn_da);
        press(d, R.id.im_ghichu_ok);
        // Starting from 1, the inc button raises the count to 2, and the two note buttons build
        // the trimmed note "Ít Đá".
        assertEquals("2|Ít Đá", one("select sl_oder||'|'||trim(gh_chu) from menuitems where code='CF2'"));
        longPress(R.id.Layout_Monan_menu, 1);
        press(dialogView(), R.id.btn_num_0);
        press(dialogView(), R.id.im_ghichu_ok);
        // Setting the count to 0 clears the ordered count to NULL rather than storing 0; the tap
        // that follows orders CF2 once again.
        assertEquals(null, one("select sl_oder from menuitems where code='CF2'"));
        tap(R.id.Layout_Monan_menu, 1);

        MainActivity.searchView.setQuery("Bac", false);
        idle();
        // The search narrows the menu grid to one match, and the preview button then replaces it
        // with the two items ordered so far.
        assertEquals(1, grid(R.id.Layout_Monan_menu).getAdapter().getCount());
        click(R.id.btn_preview_oder);
        assertEquals(2, grid(R.id.Layout_Monan_menu).getAdapter().getCount());

        activity.onBackPressed();
        press(dialogView(), android.R.id.button1); // "Không": stays
        assertTrue(shown(MainActivity.Layout_menu_order));
        menu(MainActivity.itemMenu_luucong);
        // Saving writes one orderitems row for each distinct item, both still unsent (new > 0).
        assertEquals("2", one("select count(*) from orderitems where table_code=1 and new>0"));
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_CT_Oder));
        activity.onBackPressed();
        assertTrue(shown(MainActivity.Layout_tables_khuvuc));
        assertEquals(R.drawable.table_red, tableImage(0));
    }

    static void order(int table, String item, int price, int sent, int unsent) {
        // count is sent + unsent, service holds the sent part and new the unsent part. Example:
        // order(1,"CF1",20000,2,0) stores count 2, service 2, new 0.
        sql("insert into orderitems (table_code,menuitem_code,extrainfo,price,offprice,count,service,new) values (?,?,'',?,0,?,?,?)",
                table, item, price, sent + unsent, sent, unsent);
    }

    View orderLine(int i) {
        idle();
        // Returns the visible row i of the order list after idling, so rows must be on screen to
        // be reached.
        return ((ListView) activity.findViewById(R.id.lv_ct_oder)).getChildAt(i);
    }

    @Test
    public void kitchenTicketPrintsUnsentLinesAndTurnsTableGreen() throws Exception {
        seedShop();
        printerListening();
        order(1, "CF1", 20000, 0, 1);
        for (int i = 0; i < 10; i++) order(1, "CF2", 25000, 0, 1);
        openSales();
        assertEquals(R.drawable.table_red, tableImage(0));
        tap(R.id.Layout_table_khuvuc, 0);
        assertTrue(shown(MainActivity.Layout_CT_Oder));
        // The plus button on the first row, CF1, raises its unsent count from 1 to 2.
        orderLine(0).findViewById(R.id.btn_oder_cong).performClick();
        orderLine(0).findViewById(R.id.item_cthd_detail).performLongClick();
        View d = dialogView();
        press(d, R.id.btn_nong);
        press(d, R.id.btn_sw_giaban_show);
        // After the price field is shown, the keys 3, 0 and 000 enter 30000, replacing the 20000
        // price.
        press(d, R.id.btn_3);
        press(d, R.id.btn_0);
        press(d, R.id.btn_000);
        press(d, R.id.im_ghichu_ok);
        assertEquals("2|Nóng|30000", one("select new||'|'||extrainfo||'|'||price from orderitems where menuitem_code='CF1'"));

        menu(MainActivity.itemMenu_them_order);
        assertTrue(shown(MainActivity.Layout_menu_order));
        tap(R.id.Layout_Monan_menu, 1);
        menu(MainActivity.itemMenu_hoantat);
        assertTrue(shown(MainActivity.Layout_CT_Oder));
        ListView lines = activity.findViewById(R.id.lv_ct_oder_inbep);
        // 11 seeded lines plus the CF2 added from the menu give 12 kitchen lines.
        assertEquals(12, lines.getAdapter().getCount());
        View ticket = activity.findViewById(R.id.layout_oder_inbep);
        assertTrue(lines.getBottom() <= ticket.getHeight()); // laid out whole
        // The ticket view is scaled to the 576-dot paper width, with integer division. Example: a
        // 400 × 1000 view gives 1000 × 576 / 400 = 1440 dots, which must equal the job's height
        // bytes.
        int height = ticket.getHeight() * 576 / ticket.getWidth();

        click(R.id.btn_tamtinh);
        byte[] job = printedJob();
        assertEquals(72, job[4]); // 80 mm kitchen paper: 576 dots, 72 bytes a row
        assertEquals(height, (job[6] & 255) | (job[7] & 255) << 8);
        // After printing no line is unsent, and the sent counts add up to 2 CF1 + 10 CF2 + 1 CF2 =
        // 13.
        assertEquals("0|13", one("select sum(new)||'|'||sum(service) from orderitems where table_code=1"));
        assertTrue(shown(MainActivity.Layout_tables_khuvuc));
        assertEquals(R.drawable.table_green, tableImage(0));
    }

    void payTable(int i) {
        tap(R.id.Layout_table_khuvuc, i);
        click(R.id.btn_thanh_toan);
        assertTrue(shown(MainActivity.Layout_HD_preview));
    }

    void discount(String value) {
        click(R.id.btn_giamgia_thanhtoan);
        type(R.id.edt_giamgia_number_xacnhan, value);
        click(R.id.btn_giamgia_ok);
    }

    @Test
    public void payingStoresBillMovesStockEmptiesAndPrints() throws Exception {
        seedShop();
        printerListening();
        order(1, "CF1", 20000, 2, 0);
        order(1, "CF1", 20000, 1, 0);
        order(1, "CF2", 25000, 1, 0);
        openSales();
        assertEquals(R.drawable.table_green, tableImage(0));
        payTable(0);
        // The two CF1 rows merge into one bill line, so 3 × 20000 + 25000 = 85,000 over two lines.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_cthd_pre)).getAdapter().getCount());
        assertEquals("85,000", text(R.id.tv_tongtien_pre));
        assertEquals("1", text(R.id.tv_bill_Number));
        discount("10");
        // A discount of 10 is taken as 10 percent: 85000 − 8500 = 76500.
        assertEquals("76,500", text(R.id.tv_tongtienfinal_pre));

        click(R.id.btn_phieutam_thanhtoan);
        assertEquals(48, printedJob()[4]); // 58 mm bill paper: 384 dots
        // The payment confirmation bar stays hidden after the temporary bill and appears only
        // through the print-bill menu item.
        assertFalse(shown(activity.findViewById(R.id.linear_xacnhan_thanhtoan)));
        menu(MainActivity.itemMenu_print_bill);
        assertTrue(shown(activity.findViewById(R.id.linear_xacnhan_thanhtoan)));

        click(R.id.btn_thanhtoan);
        printedJob();
        // Item codes, counts and prices are each stored as a comma-wrapped list, and offmoney 8500
        // is the 10 percent taken off 85000.
        assertEquals("1|admin|1|85000|10|76500|8500|0|,CF1,CF2,|,3,1,|,20000,25000,", one(
                "select pay_id||'|'||user_code||'|'||table_code||'|'||rawmoney||'|'||offprice||'|'||money||'|'||offmoney||'|'||del"
                        + "||'|'||item_codes||'|'||item_counts||'|'||item_prices from pays"));
        // With no earlier stock, the day's row starts at 0, records 3 sold and leaves -3, which
        // matches the item's stock.
        assertEquals("0/3/-3", trans("CF1"));
        assertEquals("-3", one("select SL_tonkho from menuitems where code='CF1'"));
        assertEquals("0", one("select count(*) from orderitems"));
        assertTrue(shown(MainActivity.Layout_tables_khuvuc));
        assertEquals(R.drawable.table_white, tableImage(0));
    }

    @Test
    public void printersOfOtherKindsFollowTheSettings() throws Exception {
        seedShop();
        // The bill goes to a Bluetooth printer with paper setting 1, and the kitchen ticket goes
        // to a kind-2 printer that this machine lacks.
        sql("insert into printers (name,kind,address) values ('BT',1,'00:11:22:33:44:55'),('ZKC',2,'')");
        sql("insert into configs values ('mayinbill',0,'BT'),('giaybill',1,''),('mayinbep',0,'ZKC')");
        order(1, "CF1", 20000, 0, 1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The thread polls every 10 ms until the app opens its Bluetooth socket, then parses what
        // the app writes to it. Any exception ends the thread quietly, and printedJob then fails
        // after its 10-second wait.
        Thread t = new Thread(() -> {
            try {
                BluetoothSocket s;
                while ((s = frag_setup_code.mBluetoothService.mSocket) == null) Thread.sleep(10);
                readJobs(shadowOf(s).getOutputStreamSink());
            } catch (Exception e) {
            }
        });
        t.setDaemon(true);
        t.start();
        openSales();
        tap(R.id.Layout_table_khuvuc, 0);
        click(R.id.btn_tamtinh);
        assertEquals("Không thấy máy in,", toast()); // no built-in printer on this machine
        // Even though the kitchen print failed, the lines still count as sent and the table turns
        // green.
        assertEquals(R.drawable.table_green, tableImage(0));
        payTable(0);
        click(R.id.btn_thanhtoan);
        assertEquals(72, printedJob()[4]); // over the SPP link, 80 mm paper
    }

    @Test
    public void twoLongPressesMergeOneTableOntoAnother() {
        seedShop();
        order(1, "CF1", 20000, 1, 0);
        order(2, "CF2", 25000, 0, 1);
        openSales();
        // The first long press picks table 0 as the source and asks for confirmation; the long
        // press on table 1 then moves its lines there.
        longPress(R.id.Layout_table_khuvuc, 0);
        press(dialogView(), android.R.id.button2); // "Đồng ý"
        longPress(R.id.Layout_table_khuvuc, 1);
        assertEquals("2", one("select count(*) from orderitems where table_code=2"));
        assertEquals(R.drawable.table_white, tableImage(0));
        // Table 1 (the second table) now holds the unsent CF2 line as well, so it shows red.
        assertEquals(R.drawable.table_red, tableImage(1));
    }

    @Test
    public void reportOfTheDayReachesServerAfterPayment() throws Exception {
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is then written into the server config.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", x -> {
            received.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("OK".getBytes());
            x.close();
        });
        server.start();
        try {
            // The server URL is stored before the sales screens open, so the app reads it when the
            // payment is made.
            sql("insert into configs values ('server',0,?)", "http://127.0.0.1:" + server.getAddress().getPort());
            seedShop();
            order(1, "CF1", 20000, 1, 0);
            openSales();
            payTable(0);
            click(R.id.btn_thanhtoan);
            String report = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(report);
            assertTrue(report, report.contains("\"pay_id\":1") && report.contains("\"tongtien\":20000"));
        } finally {
            // Stopping the server in finally frees it even when an assertion fails.
            server.stop(0);
        }
    }

    static String trans(String item) {
        // Joins each storetrans row of the item as last/sold/have, taken in id order and separated
        // by spaces.
        return one("select group_concat(slast||'/'||ssell||'/'||shave,' ') from (select * from storetrans where code=? order by id)", item);
    }

    @Test
    public void discountBillNumberAndStockDayRules() {
        seedShop();
        // Pay 7 is from yesterday and still valid, while pay 9 is from today but marked deleted.
        sql("insert into pays (pay_id,time,money,del) values (7,datetime('now','localtime','-1 day'),1,0),(9,datetime('now','localtime'),1,1)");
        // the day check takes today as date('now')
        sql("insert into storetrans (code,time,slast,ssell,shave) values ('CF1',datetime('now','-1 day'),0,5,10),('CF2',datetime('now'),6,1,5)");
        order(1, "CF1", 20000, 2, 0);
        order(1, "CF2", 25000, 1, 0);
        openSales();
        payTable(0);
        assertEquals("8", text(R.id.tv_bill_Number)); // deleted bills don't count
        // 99 is taken as a percent: 65000 − 64350 = 650.
        discount("99");
        assertEquals("%", text(R.id.tv_giamgia_unit_pre));
        assertEquals("650", text(R.id.tv_tongtienfinal_pre));
        // 100 is taken as an amount of money, shown with no unit: 65000 − 100 = 64900.
        discount("100");
        assertEquals("", text(R.id.tv_giamgia_unit_pre));
        assertEquals("64,900", text(R.id.tv_tongtienfinal_pre));
        click(R.id.btn_thanhtoan);
        assertEquals("8|65000|100|64900|100", one("select pay_id||'|'||rawmoney||'|'||offprice||'|'||money||'|'||offmoney from pays where del=0 and pay_id>7"));
        // another day adds a row from the last stock; the same day updates its row
        assertEquals("0/5/10 10/2/8", trans("CF1"));
        // CF2 already has a row for today, so that row is updated: 1 + 1 sold and 5 − 1 left.
        assertEquals("6/2/4", trans("CF2"));
        assertEquals("8,4", one("select group_concat(SL_tonkho) from (select SL_tonkho from menuitems order by code)"));
    }
}
