/*
 * Lists the bills, or the items sold, between two chosen days, with their total. Each date button
 * opens a DatePickerDialog that edits tungay or denngay in place. Every change calls hienthi,
 * which relabels the buttons and passes the range to the bill-today fragment's hienthi_hoadon,
 * which runs the query and fills the list. xem_mon picks bills or items, and switch_selectDay
 * flips it.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.util.Calendar;

public class frag_bill_selectDays_code extends Fragment {
    ListView lv_bill_selectday;
    TextView tv_tongtien_selectday;
    Button btn_tungay, btn_denngay;
    /**
     * Both ends start at the current moment. Only the day matters, because the query compares
     * days.
     */
    Calendar tungay = Calendar.getInstance(), denngay = Calendar.getInstance();
    /**
     * False lists one line per bill, and true lists one line per item summed over the range.
     */
    boolean xem_mon = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_bill_selectday, container, false);
        lv_bill_selectday = (ListView) view.findViewById(R.id.lv_bill_selectday);
        tv_tongtien_selectday = (TextView) view.findViewById(R.id.tv_tongtien_selectday);
        btn_tungay = (Button) view.findViewById(R.id.btn_tungay);
        btn_denngay = (Button) view.findViewById(R.id.btn_denngay);
        btn_tungay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chon_ngay(tungay);
            }
        });
        btn_denngay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chon_ngay(denngay);
            }
        });
        return view;
    }

    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_billSelectDay_full.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
    }

    void chon_ngay(final Calendar ngay) {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based like Calendar's, so it is stored without
                // adjustment.
                ngay.set(year, month, dayOfMonth);
                hienthi();
            }
        }, ngay.get(Calendar.YEAR), ngay.get(Calendar.MONTH), ngay.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The code does not check that the start day comes first. With tungay after denngay, the SQL
     * between matches nothing, so the list is empty and the total is zero.
     */
    void hienthi() {
        btn_tungay.setText("Từ " + MainActivity.fortmat_to_dmy.format(tungay.getTime()));
        btn_denngay.setText("Đến " + MainActivity.fortmat_to_dmy.format(denngay.getTime()));
        // The tag billSelectday makes a tapped bill's preview come back to this screen. mo_hoadon
        // treats any tag other than billtoday this way.
        MainActivity.f_bill_today.hienthi_hoadon(lv_bill_selectday, tv_tongtien_selectday, MainActivity.fortmat_to_ymd.format(tungay.getTime()),
                MainActivity.fortmat_to_ymd.format(denngay.getTime()), xem_mon, "billSelectday");
    }

    /**
     * Resets both days to today and the mode to bills, so reopening the screen forgets the
     * previous choice.
     */
    public void show_bill_selectDay_default() {
        tungay = Calendar.getInstance();
        denngay = Calendar.getInstance();
        xem_mon = false;
        hienthi();
    }

    /**
     * Flips between the bill list and the per-item summary over the same range.
     */
    public void switch_selectDay() {
        xem_mon = !xem_mon;
        hienthi();
    }
}
