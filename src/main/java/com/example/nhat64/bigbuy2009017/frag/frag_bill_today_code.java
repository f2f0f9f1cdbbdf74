/*
 * Reads stored bills from the pays table and shows them either one line per bill or summed per
 * item. It does this for today's screen and, through hienthi_hoadon, for the chosen-days screen as
 * well. Each bill stores its items as three comma-separated lists of codes, counts and prices.
 * tach_ds splits those lists, and chitiet_hoadon pairs them by index and looks up each name in
 * menuitems. Tapping a bill fills the preview fragment through mo_hoadon and swaps the visible
 * layouts. get_json_send_report_today builds today's summary as JSON for the server.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class frag_bill_today_code extends Fragment {
    ListView lv_bill_today;
    TextView tv_tongtien_today;
    /**
     * False lists one line per bill, and true lists one line per item summed over the day.
     */
    boolean xem_mon = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_bill_today, container, false);
        lv_bill_today = (ListView) view.findViewById(R.id.lv_bill_today);
        tv_tongtien_today = (TextView) view.findViewById(R.id.tv_tongtien_today);
        return view;
    }

    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_bill_today.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
    }

    public void ShowBillToday() {
        // Always opens in bill mode, undoing any earlier switch to items.
        xem_mon = false;
        // Both ends are today's date, so the query covers exactly one day.
        hienthi_hoadon(lv_bill_today, tv_tongtien_today, MainActivity.getTodayYMD(), MainActivity.getTodayYMD(), xem_mon, "billtoday");
    }

    public void switch_today() {
        xem_mon = !xem_mon;
        hienthi_hoadon(lv_bill_today, tv_tongtien_today, MainActivity.getTodayYMD(), MainActivity.getTodayYMD(), xem_mon, "billtoday");
    }

    static String tien(long sotien) {
        return NumberFormat.getIntegerInstance().format(sotien);
    }

    // ",a,b," -> [a, b]
    public static ArrayList<String> tach_ds(String ds) {
        ArrayList<String> kq = new ArrayList<>();
        // Empty pieces are skipped, so doubled commas add nothing, and a null list gives an empty
        // result. For example, "A1,,B2" gives [A1, B2].
        if (ds != null) for (String s : ds.split(",")) if (!s.isEmpty()) kq.add(s);
        return kq;
    }

    // Lines of a stored bill, names and units from menuitems
    public static ArrayList<ItemchitietHD_preview> chitiet_hoadon(String codes, String counts, String prices) {
        ArrayList<ItemchitietHD_preview> ds = new ArrayList<>();
        ArrayList<String> ma = tach_ds(codes), sl = tach_ds(counts), gia = tach_ds(prices);
        // The three lists are paired by index and the loop runs over the codes. If counts or
        // prices are shorter than codes, an IndexOutOfBoundsException is thrown. A non-numeric
        // count or price throws NumberFormatException.
        for (int i = 0; i < ma.size(); i++) {
            // A code missing from menuitems still gives a line, with the code as its name and an
            // empty unit.
            String ten = ma.get(i), dvt = "";
            Cursor c = frag_login_code.database.rawQuery("select name,unit from menuitems where code=?", new String[]{ma.get(i)});
            if (c.moveToFirst()) {
                ten = c.getString(0);
                dvt = c.getString(1);
            }
            c.close();
            // The constructor takes the price before the count, so code C1 with count 2 and price
            // 25000 is passed as (C1, name, unit, 25000, 2).
            ds.add(new ItemchitietHD_preview(ma.get(i), ten, dvt, Integer.parseInt(gia.get(i)), Integer.parseInt(sl.get(i))));
        }
        return ds;
    }

    /**
     * Bills (or the items sold) from day tungay to denngay (yyyy-MM-dd) into lv and their total into
     * tv_tong; a tapped bill opens in the preview, which goes back to manhinh.
     */
    public void hienthi_hoadon(ListView lv, TextView tv_tong, String tungay, String denngay, boolean xemmon, final String manhinh) {
        // Each bill is a row of ten strings: id, time, table name, user, the three formatted
        // amounts, then the raw code, count and price lists. mo_hoadon reads these by index.
        final ArrayList<String[]> hoadon = new ArrayList<>();
        ArrayList<String> dong = new ArrayList<>();
        // Keyed by item code and kept in insertion order, so the item summary lists items in the
        // order they first appear across the bills.
        LinkedHashMap<String, ItemchitietHD_preview> mon = new LinkedHashMap<>();
        long tong = 0;
        // The left join shows the table's name when its code is found and the bare table_code
        // otherwise. Bills with del not 0 are left out, and date(p.time) lets whole days be
        // compared with the day bounds.
        Cursor c = frag_login_code.database.rawQuery("select p.pay_id,p.time,ifnull(t.name,p.table_code),p.user_code,p.rawmoney,p.offprice,p.money,p.item_codes,p.item_counts,p.item_prices"
                + " from pays p left join tables t on t.code=p.table_code where p.del=0 and date(p.time) between ? and ? order by p.time", new String[]{tungay, denngay});
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            // The total adds up the money column, not rawmoney, in both bill and item mode.
            tong += c.getLong(6);
            hoadon.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), tien(c.getLong(4)), tien(c.getLong(5)), tien(c.getLong(6)), c.getString(7), c.getString(8), c.getString(9)});
            dong.add("HĐ " + c.getString(0) + "   " + c.getString(1) + "   Bàn " + c.getString(2) + "   " + tien(c.getLong(6)));
            // In item mode, lines with the same code are merged, so counts of 2 and 3 for one code
            // become SL 5. The first line seen for a code is kept in the map and changed in place.
            if (xemmon) for (ItemchitietHD_preview m : chitiet_hoadon(c.getString(7), c.getString(8), c.getString(9))) {
                ItemchitietHD_preview cu = mon.get(m.MaMon);
                if (cu == null) mon.put(m.MaMon, m);
                else {
                    cu.SLuong += m.SLuong;
                    cu.ThanhTien += m.ThanhTien;
                }
            }
        }
        c.close();
        // Item mode replaces the per-bill lines built above with the merged items. The total and
        // the bill count still come from the bills.
        if (xemmon) {
            dong.clear();
            for (ItemchitietHD_preview m : mon.values())
                dong.add(m.TenMon + "   SL " + m.SLuong + "   " + tien(m.ThanhTien));
        }
        tv_tong.setText("Tổng cộng: " + tien(tong) + " (" + hoadon.size() + " hóa đơn)");
        lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dong));
        // Only bill mode opens a bill on tap, because dong and hoadon were filled in the same
        // order, so the tapped position indexes hoadon. In item mode the rows are not bills, so
        // the listener is removed.
        lv.setOnItemClickListener(xemmon ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mo_hoadon(hoadon.get(position), manhinh);
            }
        });
    }

    void mo_hoadon(String[] hd, String manhinh) {
        // backScreen is set first so the preview knows which list to return to.
        MainActivity.f_hd_preview.backScreen = manhinh;
        // The arguments come from the row built in hienthi_hoadon: table name, user, id and time,
        // then the three formatted amounts.
        MainActivity.f_hd_preview.hienthichitiet_oldBill(chitiet_hoadon(hd[7], hd[8], hd[9]), hd[2], hd[3], hd[0], hd[1], hd[4], hd[5], hd[6]);
        MainActivity.hide_all_item_actionbar();
        if (manhinh.equals("billtoday")) {
            MainActivity.Layout_bill_today.setVisibility(View.GONE);
            MainActivity.itemMenu_print_to_day.setVisible(true);
        } else {
            MainActivity.Layout_billSelectDay_full.setVisibility(View.GONE);
            MainActivity.itemMenu_print_select_day.setVisible(true);
        }
        MainActivity.Layout_HD_preview.setVisibility(View.VISIBLE);
    }

    /**
     * Today's bills (number, time, table, total before and after discount) and the day's takings,
     * as JSON for the report sent to the server.
     */
    public String get_json_send_report_today() {
        ArrayList<Map<String, Object>> hoadon = new ArrayList<>();
        long tongtien = 0;
        // Unlike the on-screen list, the report uses the raw table_code and orders bills by
        // pay_id.
        Cursor cursor = frag_login_code.database.rawQuery("select pay_id,time,table_code,rawmoney,money from pays where del=0 and date(time)=? order by pay_id",
                new String[]{MainActivity.getTodayYMD()});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("pay_id", cursor.getInt(0));
            bill.put("time", cursor.getString(1));
            bill.put("table_code", cursor.getString(2));
            bill.put("rawmoney", cursor.getLong(3));
            bill.put("money", cursor.getLong(4));
            // The day's takings add up money, the same column as the on-screen total.
            tongtien += cursor.getLong(4);
            hoadon.add(bill);
        }
        cursor.close();
        Map<String, Object> baocao = new LinkedHashMap<>();
        baocao.put("ngay", MainActivity.getTodayYMD());
        baocao.put("hoadon", hoadon);
        baocao.put("tongtien", tongtien);
        // Gson writes the LinkedHashMaps in insertion order, so the keys come out as ngay, hoadon,
        // tongtien, and each bill as pay_id, time, table_code, rawmoney, money.
        return new Gson().toJson(baocao);
    }
}
