/*
 * Binds a list of order-line items to rows built from item_ct_table_oder, filling in the order
 * code, dish code and name, note, served and unserved counts, the unit in parentheses and an
 * integer-formatted price. Each row's plus and minus buttons and a long press on its detail layout
 * go to the single listener set through setEventListner. The listener receives the row's MaOder
 * and both counts as they were when the row was bound. With no listener set, button taps do
 * nothing, and the long press is still consumed.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterChitietOder extends ArrayAdapter {

    Activity context;
    ArrayList<ItemchitietOder> list;
    customButtonListener_CT_Oder_click customListner; // la interface dc tao ben duoi

    /**
     * Replaces any earlier listener, so only one receives callbacks; passing null turns forwarding
     * off because every handler checks for null first.
     */
    public void setEventListner (customButtonListener_CT_Oder_click eventListner){
        this.customListner = eventListner;
    }

    /**
     * The same list is passed to ArrayAdapter and kept here, and the overrides below read only
     * this field.
     */
    public AdapterChitietOder(Activity context, ArrayList<ItemchitietOder>list){
        super(context,R.layout.item_ct_table_oder,list);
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
        // MaOder must be an integer string: "12" gives id 12, while "A12" throws
        // NumberFormatException.
        return Integer.parseInt( list.get(position).MaOder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so views from earlier
        // calls are never reused.
        View item = inflate.inflate(R.layout.item_ct_table_oder,null);
        LinearLayout layout_cthd_item = (LinearLayout)item.findViewById(R.id.item_cthd_detail);

        TextView txtCodeOder =(TextView)item.findViewById(R.id.txt_maOder);
        TextView txtCodeMenu =(TextView)item.findViewById(R.id.txt_menucode);
        TextView txtTenMon =(TextView)item.findViewById(R.id.txtTenmon);
        TextView txtsldaphucvu = (TextView)item.findViewById(R.id.txtSoluong_da_phucvu);
        TextView txtslchuaphucvu = (TextView)item.findViewById(R.id.txtSoluong_chua_phucvu);
        TextView txtdvt = (TextView)item.findViewById(R.id.txt_dvt);
        TextView txtdongiatp = (TextView)item.findViewById(R.id.tv_DongiaTP);
        TextView txtghichu = (TextView)item.findViewById(R.id.txtGhiChu);
        ImageButton BTN_CONG = (ImageButton)item.findViewById(R.id.btn_oder_cong);
        ImageButton BTN_TRU = (ImageButton)item.findViewById(R.id.btn_oder_tru);


        // Final so the anonymous listeners can capture it; they report the values captured at bind
        // time, so the list must be redrawn before taps report changed counts.
        final ItemchitietOder DangOder = list.get(position);
        txtCodeOder.setText(DangOder.MaOder);
        txtCodeMenu.setText(DangOder.MaMon);
        txtTenMon.setText(DangOder.TenMon);
        txtghichu.setText(DangOder.Ghichu);
        txtslchuaphucvu.setText(DangOder.SLchuaphucvu+"");
        txtsldaphucvu.setText(DangOder.SLdaphucvu+"");
        txtdvt.setText("(" + DangOder.Dvt+")");
        // Grouping follows the device locale, so 25000 may show as "25,000" or "25.000".
        txtdongiatp.setText(NumberFormat.getIntegerInstance().format(DangOder.DonGia));

        BTN_CONG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customListner != null){
                   customListner.onButtonClickListnerButton_cong(DangOder.MaOder,DangOder.SLchuaphucvu,DangOder.SLdaphucvu);
                }
            }
        });

        BTN_TRU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customListner != null){
                    customListner.onButtonClickListnerButton_tru(DangOder.MaOder,DangOder.SLchuaphucvu,DangOder.SLdaphucvu);
                }
            }
        });
        layout_cthd_item.setLongClickable(true);
        layout_cthd_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(customListner != null) {
                    customListner.onItemLongClick_ShowGC(v);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // ordinary click follows it.
                return true;
            }
        });




   return item;
    }



    /**
     * Implemented by the host screen; the two int arguments come in the order unserved count, then
     * served count.
     */
    public  interface customButtonListener_CT_Oder_click {
        public void onButtonClickListnerButton_cong(String MaOder,int SLchuaphucvu,int SLdaphucvu);
        public void onButtonClickListnerButton_tru(String MaOder,int SLchuaphucvu,int SLdaphucvu);
        public boolean onItemLongClick_ShowGC (View v);
    }

}
