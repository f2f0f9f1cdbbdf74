package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class frag_bill_today_code extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_bill_today, container, false);
    }

    public void backPress3() {
        MainActivity.actionBar.hide();
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_bill_today.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
    }

    public void ShowBillToday() {
    }

    public void switch_today() {
    }

    /**
     * Today's bills (number, time, table, total before and after discount) and the day's takings,
     * as JSON for the report sent to the server.
     */
    public String get_json_send_report_today() {
        ArrayList<Map<String, Object>> hoadon = new ArrayList<>();
        long tongtien = 0;
        Cursor cursor = frag_login_code.database.rawQuery("select pay_id,time,table_code,rawmoney,money from pays where del=0 and date(time)=? order by pay_id",
                new String[]{MainActivity.getTodayYMD()});
        while (cursor.moveToNext()) {
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("pay_id", cursor.getInt(0));
            bill.put("time", cursor.getString(1));
            bill.put("table_code", cursor.getString(2));
            bill.put("rawmoney", cursor.getLong(3));
            bill.put("money", cursor.getLong(4));
            tongtien += cursor.getLong(4);
            hoadon.add(bill);
        }
        Map<String, Object> baocao = new LinkedHashMap<>();
        baocao.put("ngay", MainActivity.getTodayYMD());
        baocao.put("hoadon", hoadon);
        baocao.put("tongtien", tongtien);
        return new Gson().toJson(baocao);
    }
}
