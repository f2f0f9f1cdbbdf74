/*
 * Records money received or paid out by hand and lists today's entries with the day's balance.
 * ghi_thuchi stores a signed amount in thuchi and then calls showThuchiDefault. That method merges
 * today's pays rows with del=0 and today's thuchi rows in one query ordered by time, and sums
 * their money into the balance.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.util.ArrayList;

public class frag_thuchi_code extends Fragment {
    ListView lv_thuchi;
    TextView tv_sodu_thuchi;
    EditText edt_sotien_thuchi, edt_ghichu_thuchi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_thuchi, container, false);
        lv_thuchi = (ListView) view.findViewById(R.id.lv_thuchi);
        tv_sodu_thuchi = (TextView) view.findViewById(R.id.tv_sodu_thuchi);
        edt_sotien_thuchi = (EditText) view.findViewById(R.id.edt_sotien_thuchi);
        edt_ghichu_thuchi = (EditText) view.findViewById(R.id.edt_ghichu_thuchi);
        view.findViewById(R.id.btn_thu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Money received is stored positive and money paid out (606) negative, so the
                // balance is a plain sum.
                ghi_thuchi(1);
            }
        });
        view.findViewById(R.id.btn_chi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ghi_thuchi(-1);
            }
        });
        return view;
    }

    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_thuchi.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
    }

    // dau 1 = thu (in), -1 = chi (out)
    void ghi_thuchi(int dau) {
        int sotien;
        try {
            // Accepts only a whole number in int range; blank, decimal or other text shows the
            // toast and saves nothing. For example, 50000 entered with btn_chi is stored as
            // -50000.
            sotien = Integer.parseInt(edt_sotien_thuchi.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Nhập số tiền", Toast.LENGTH_SHORT).show();
            return;
        }
        // Datetime gives local time as YYYY-MM-DD HH:MM:SS, the format that date(time) and
        // substring(11) below depend on.
        frag_login_code.database.execSQL("insert into thuchi (time,money,note) values (Datetime('now','localtime'),?,?)",
                new Object[]{dau * sotien, edt_ghichu_thuchi.getText().toString().trim()});
        edt_sotien_thuchi.setText("");
        edt_ghichu_thuchi.setText("");
        showThuchiDefault();
    }

    // Today's takings of each bill and the entries made by hand, with the day's balance
    public void showThuchiDefault() {
        ArrayList<String> dong = new ArrayList<>();
        long sodu = 0;
        // Both halves compare date(time) with getTodayYMD, so that value must be YYYY-MM-DD. order
        // by 1 sorts the merged rows by time.
        Cursor c = frag_login_code.database.rawQuery("select time,'Hóa đơn '||pay_id,money from pays where del=0 and date(time)=?"
                + " union all select time,note,money from thuchi where date(time)=? order by 1", new String[]{MainActivity.getTodayYMD(), MainActivity.getTodayYMD()});
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            // Summed as long, so many int amounts added together do not overflow.
            sodu += c.getLong(2);
            // substring(11) drops the date and keeps the HH:MM:SS part of the timestamp.
            dong.add(c.getString(0).substring(11) + "   " + c.getString(1) + "   " + frag_bill_today_code.tien(c.getLong(2)));
        }
        c.close();
        tv_sodu_thuchi.setText("Số dư hôm nay: " + frag_bill_today_code.tien(sodu));
        lv_thuchi.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dong));
    }
}
