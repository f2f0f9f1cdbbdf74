/*
 * Shows menu dishes as rows of item_mon_an_oder using a view holder. The first time a row is
 * created, its views are looked up once and stored in the row's tag, and recycled rows take them
 * back from there. Each bind writes the dish's text fields and an image built by Utils.getImage
 * from the stored blob. If building the image throws, the logo drawable is shown instead. The list
 * is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;
import com.example.nhat64.bigbuy2009017.libs.Utils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class AdapterMonAn extends BaseAdapter {

    Activity context;
    ArrayList<ItemMonAn> list;
    byte [] hinh = null;


    public AdapterMonAn(Activity context, ArrayList<ItemMonAn> list){
        this.context = context;
        this.list = list;
    }


    private Bitmap convertbyte_toImage(byte []b){
        ByteArrayInputStream inputStream = new ByteArrayInputStream(b);
        Bitmap theImage = BitmapFactory.decodeStream(inputStream);
        return theImage;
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
        // Always 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new holder is made on every call, but for a recycled row it is immediately replaced by
        // the one kept in the tag.
        Holdera holder = new Holdera();
        if (row == null){
            LayoutInflater  inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflate.inflate(R.layout.item_mon_an_oder,null);
            holder.txtMa_ = (TextView)row.findViewById(R.id.txtMaMon);
            holder.txtTen_ = (TextView)row.findViewById(R.id.txtTen);
            holder.txtdvt_= (TextView)row.findViewById(R.id.txtDvt);
            holder.txtgia_ = (TextView)row.findViewById(R.id.txtGia);
            holder.txtgc_oder_ = (TextView)row.findViewById(R.id.txtGhiChu);
            holder.txtsl_oder_ = (TextView)row.findViewById(R.id.txtSL_oder);
            holder.txttennhomcon_= (TextView)row.findViewById(R.id.txt_nhomcon);
            holder.txtTonkho_ = (TextView) row.findViewById(R.id.txttonkho);
            holder.image = (ImageView)row.findViewById(R.id.img_menu_item);
            row.setTag(holder);
        }else {
            holder = (Holdera)row.getTag();
        }
        ItemMonAn mon = list.get(position);

        holder.txtgia_.setText(mon.Gia);
        // Ten must not be null, because calling toString() on null throws here.
        holder.txtTen_.setText(mon.Ten.toString());
        holder.txtdvt_.setText(mon.Dvt);
        holder.txtMa_.setText(mon.Mamon);
        holder.txtsl_oder_.setText(mon.SL_oder);
        holder.txtgc_oder_.setText(mon.Gh_chu_Oder);
        holder.txttennhomcon_.setText(mon.Ten_subcate);
        holder.txtTonkho_.setText(mon.tonkho);

        // Any exception while building the image, whatever its cause, leaves the logo resource in
        // the ImageView.
        try {
            holder.image.setImageBitmap(Utils.getImage(mon.image_Blob));
        }catch (Exception e){
            holder.image.setImageResource(R.drawable.logo);
        }


        return row;
    }

    private class Holdera{
        TextView txtMa_, txtTen_,txtdvt_,txtgia_,txtsl_oder_,txtgc_oder_,txttennhomcon_,txtTonkho_;
        ImageView image;
    }

}
