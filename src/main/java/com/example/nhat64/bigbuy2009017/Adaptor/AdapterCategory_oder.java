/*
 * Supplies a list of categories to an AdapterView, one row per ItemCategory showing its STT number
 * and its TenCate name. The adapter keeps the caller's list itself, so later changes to that list
 * show on the next redraw.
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
import com.example.nhat64.bigbuy2009017.item.ItemCategory;

import java.util.ArrayList;

public class AdapterCategory_oder extends BaseAdapter {

    Activity context;
    ArrayList<ItemCategory> list;

    public AdapterCategory_oder(Activity context, ArrayList<ItemCategory> list) {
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
        // The row id is the category's STT, not its position, so two categories with the same STT
        // get the same id.
        return list.get(position).STT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row, and convertView is not reused.
        View row = inflate.inflate(R.layout.item_category_oder, null);
        ItemCategory nhom = list.get(position);
        ((TextView) row.findViewById(R.id.tv_stt_category_oder)).setText(nhom.STT + "");
        ((TextView) row.findViewById(R.id.tv_ten_Category_oder)).setText(nhom.TenCate);
        return row;
    }
}
