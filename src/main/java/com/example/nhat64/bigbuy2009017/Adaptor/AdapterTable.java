/*
 * Lists tables as rows of item_table_oder. The table icon and name colour are chosen from the
 * table's trangthai text, and the row shows the name, code, status and discount. Every getView
 * call inflates a new row and stores its views in adapter fields, which the next call overwrites.
 * getItem returns null and getItemId returns 0, so callers must read rows from the list by
 * position.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

public class AdapterTable extends BaseAdapter {

    /**
     * This field and the TextViews below only point to the views of the row bound most recently.
     */
    ImageView tableImage_status ;
    Activity context;
    ArrayList<ItemTable> list;
    TextView txtTen, txtCode, txtStatus, txt_giamgia;


    public AdapterTable(Activity context, ArrayList<ItemTable> list){
        this.context = context;
        this.list = list;


    }



    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflate.inflate(R.layout.item_table_oder, null);
        txtTen = (TextView) row.findViewById(R.id.txtTableName);
        txtCode = (TextView) row.findViewById(R.id.txtTableCode);
        txtStatus = (TextView) row.findViewById(R.id.txtTrangthai);
        txt_giamgia = (TextView) row.findViewById(R.id.txtgiamgia);

        ItemTable ban = list.get(position);
        tableImage_status =(ImageView) row.findViewById(R.id.image_Table_status_menu);
        // White is the default icon, and it stays when trangthai matches none of "green", "red" or
        // "white"; the name colour then keeps the layout's value.
        tableImage_status.setImageResource(R.drawable.table_white);
        // The checks are separate ifs, but the three values are distinct, so at most one applies;
        // a null trangthai throws at equals.
        if(ban.trangthai.equals("green")){
            tableImage_status.setImageResource(R.drawable.table_green);
            txtTen.setTextColor(Color.WHITE);
        }if(ban.trangthai.equals("red")){
           tableImage_status.setImageResource(R.drawable.table_red);
            txtTen.setTextColor(Color.WHITE);
        }if(ban.trangthai.equals("white")){
            tableImage_status.setImageResource(R.drawable.table_white);
            txtTen.setTextColor(Color.BLACK);
        }



        txtTen.setText(ban.table_name);
        // Concatenating an empty string makes a String whatever the field's type, so setText
        // always gets text.
        txtCode.setText(ban.table_code + "");
        txtStatus.setText(ban.trangthai + "");
        txt_giamgia.setText(ban.Giamgia + "");

        return row;
    }

}
