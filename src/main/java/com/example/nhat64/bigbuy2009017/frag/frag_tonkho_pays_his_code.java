/*
 * Shows each menuitems row whose del is 0 with its stock count and, when a row is tapped, that
 * item's stock history. Show_pays_hisM fills the stock list and wires its click handler to
 * Show_lichsu, which replaces the history list and its title each time it runs. Both read the
 * shared database held by frag_login_code, and both need onCreateView to have bound the views
 * first. backPress swaps this screen for the dashboard through MainActivity's static views.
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

import java.util.ArrayList;

public class frag_tonkho_pays_his_code extends Fragment {
    /**
     * Null until onCreateView binds them, so neither Show method can run before then.
     */
    ListView lv_tonkho, lv_lichsu_tonkho;
    TextView tv_ten_mon_lichsu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tonkho_payhis, container, false);
        lv_tonkho = (ListView) view.findViewById(R.id.lv_tonkho);
        lv_lichsu_tonkho = (ListView) view.findViewById(R.id.lv_lichsu_tonkho);
        tv_ten_mon_lichsu = (TextView) view.findViewById(R.id.tv_ten_mon_lichsu);
        return view;
    }

    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_tonkho_pay_his.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
    }

    public void Show_pays_hisM() {
        // ma and dong are parallel: index i of each comes from the same cursor row, so a tapped
        // position finds its item code in ma.
        final ArrayList<String> ma = new ArrayList<>(), dong = new ArrayList<>();
        Cursor c = frag_login_code.database.rawQuery("select code,name,SL_tonkho from menuitems where del=0 order by name", null);
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            ma.add(c.getString(0));
            // A row named Cà phê đen with SL_tonkho -2 gives the line "Cà phê đen   tồn: -2".
            dong.add(c.getString(1) + "   tồn: " + c.getInt(2));
        }
        c.close();
        lv_tonkho.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dong));
        lv_tonkho.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Show_lichsu(ma.get(position), dong.get(position));
            }
        });
        // Sets a prompt as the history title until an item is tapped.
        Show_lichsu("", "Chọn món để xem lịch sử");
    }

    void Show_lichsu(String code, String ten) {
        ArrayList<String> dong = new ArrayList<>();
        // Newest transaction first, since rows are ordered by id descending; the code is bound as
        // a query parameter.
        Cursor c = frag_login_code.database.rawQuery("select date(time),slast,ssell,shave from storetrans where code=? order by id desc", new String[]{code});
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            dong.add(c.getString(0) + "   đầu: " + c.getInt(1) + "   bán: " + c.getInt(2) + "   còn: " + c.getInt(3));
        }
        c.close();
        tv_ten_mon_lichsu.setText(ten);
        lv_lichsu_tonkho.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dong));
    }
}
