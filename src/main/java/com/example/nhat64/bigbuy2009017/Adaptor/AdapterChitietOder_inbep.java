/*
 * Turns each ItemchitietOder_inbep of a shared list into one row of the item_ct_oder_inbep layout
 * for the kitchen ticket. The adapter keeps the caller's list itself, and row ids are positions.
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
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder_inbep;

import java.util.ArrayList;

/**
 * Lines of the kitchen ticket: the quantities not yet sent to the kitchen.
 */
public class AdapterChitietOder_inbep extends BaseAdapter {

    Activity context;
    ArrayList<ItemchitietOder_inbep> list;

    public AdapterChitietOder_inbep(Activity context, ArrayList<ItemchitietOder_inbep> list) {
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
        // A new row is inflated on every call, and convertView is not reused.
        View row = inflate.inflate(R.layout.item_ct_oder_inbep, null);
        // Each row shows the item name, its unit in parentheses (a Dvt of cup shows as "(cup)"),
        // the SLchuaphucvu count as a plain number and the note.
        ItemchitietOder_inbep mon = list.get(position);
        ((TextView) row.findViewById(R.id.tv_tenmon_inbep)).setText(mon.TenMon);
        ((TextView) row.findViewById(R.id.tv_dvt_inbep)).setText("(" + mon.Dvt + ")");
        ((TextView) row.findViewById(R.id.tv_soluong_inbep)).setText(mon.SLchuaphucvu + "");
        ((TextView) row.findViewById(R.id.tv_ghichu_inbep)).setText(mon.Ghichu);
        return row;
    }
}
