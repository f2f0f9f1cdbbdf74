/*
 * Turns each ItemchitietHD_preview of a shared list into one row of the item_cthd_preview layout
 * for the bill preview. getCount and getItem read straight from that list, and row ids are
 * positions.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Lines of the bill: name, quantity, unit price and amount.
 */
public class AdapterChitietHD_preview extends BaseAdapter {

    Activity context;
    ArrayList<ItemchitietHD_preview> list;

    public AdapterChitietHD_preview(Activity context, ArrayList<ItemchitietHD_preview> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, and convertView is not reused.
        View row = inflate.inflate(R.layout.item_cthd_preview, null);
        // Unit price and amount use the default locale's integer format with grouping, so 25000
        // may show as 25,000 or 25.000 depending on the locale. The quantity is printed as a plain
        // number.
        ItemchitietHD_preview mon = list.get(position);
        ((TextView) row.findViewById(R.id.tv_tenmon_pre)).setText(mon.TenMon);
        ((TextView) row.findViewById(R.id.tv_soluong_pre)).setText(mon.SLuong + "");
        ((TextView) row.findViewById(R.id.tv_dongia_pre)).setText(NumberFormat.getIntegerInstance().format(mon.DonGia));
        ((TextView) row.findViewById(R.id.tv_thanhtien_pre)).setText(NumberFormat.getIntegerInstance().format(mon.ThanhTien));
        return row;
    }
}
