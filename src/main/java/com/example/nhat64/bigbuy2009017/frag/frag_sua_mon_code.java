/*
 * Edits an existing menu item in the SQLite `menuitems` table from an Android Fragment form. The
 * static `ReceiveInfo_sua` loads the item's values into the form's fields. The user can then pick
 * a main group and a sub-group from lists built on demand, and can replace the picture through the
 * gallery or camera. On save, `button_themmon_click` validates the input, and `save_update`
 * shrinks the shown picture and writes the row through `update_new_mon`. The form views and the
 * current group name and code are static and shared by these methods, so `onCreateView` must have
 * run before `ReceiveInfo_sua` is called.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.libs.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class frag_sua_mon_code extends Fragment {
    /**
     * Request codes used both for the permission requests and to tell gallery results from camera
     * results in `onActivityResult`.
     */
    static final int REQUEST_CODE_GALLERY = 1;
    public static final int OPEN_CAMERA = 18;
    /**
     * `searchString` is built during validation as "CODE|name without accents" and stored in the
     * `word` column.
     */
    String tempval="", searchString =  "";
    /**
     * These are static so the static `ReceiveInfo_sua` can fill them, and they point at the views
     * of the most recently created instance.
     */
    static EditText editText_tenmon, editText_mamon, editText_donvi, editText_cate_name, editText_nhomcon, editText_price;
    /**
     * Trimmed field values captured by `button_themmon_click`. `save_update` reads them later,
     * including when the sub-group dialog triggers it.
     */
    String suaten_, suamamon_, suagia_, suadonvi_, suanhomcon_ ;
    /**
     * The item's name as loaded, so the duplicate-name check is skipped when the name is left
     * unchanged.
     */
    static String ten_chuasua;

    /**
     * Holds the last picked or captured bitmap. `save_update` reads the picture from the
     * `ImageView` drawable instead.
     */
    public static Bitmap hinhanh_mon_new;
    /**
     * `imageView_sua` and `im_mon_sua` are bound to the same view id, so a picture set through one
     * is the one read through the other.
     */
    public static ImageView imageView_sua;
    ImageView im_mon_sua;

    ImageButton im_btn_camera, im_btn_galery;
    Button btn_ok, btn_showCate, btn_shownhomcon;

    /**
     * Action-bar title put back when the user leaves the edit screen.
     */
    public static String str_tennhom_trave = "";
    /**
     * Switches the main screen back from the edit layout to the sub-group item list, leaving only
     * the add-item menu entry visible.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle(str_tennhom_trave );
        MainActivity.hide_all_item_actionbar();
        MainActivity.itemMenu_them_mon.setVisible(true);
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(LinearLayout.VISIBLE);
        MainActivity.Layout_sua_mon.setVisibility(LinearLayout.GONE);
    }

    /**
     * Asks for storage read permission and opens a picker limited to image types; the choice
     * arrives in `onActivityResult` under `REQUEST_CODE_GALLERY`.
     */
    private void Opengalery() {
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_GALLERY);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Asks for camera and storage permissions, then starts the capture intent only if some app can
     * handle it.
     */
    private void OpenCameraIntent() {
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, OPEN_CAMERA);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null ) {
            startActivityForResult(takePictureIntent, OPEN_CAMERA);
        }
    }

    /**
     * `LayoutCategory` and `Layout_sub_Category` hold the rows inflated by `Show_Category` and
     * `Show_SubCategory`; the button-layout fields are reassigned for each row.
     */
    GridLayout LayoutCategory;
    LinearLayout Layout_button_category;

    GridLayout Layout_sub_Category;
    LinearLayout Layout_button_sub_category;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment framework attaches the returned view
        // itself.
        View view =  inflater.inflate(R.layout.frag_sua_mon,container,false);

        imageView_sua = (ImageView)view.findViewById(R.id.img_menu_mon_sua);

        im_mon_sua = (ImageView) view.findViewById(R.id.img_menu_mon_sua);

        im_btn_camera = (ImageButton)view.findViewById(R.id.btn_open_camera_sua);
        im_btn_galery = (ImageButton)view.findViewById(R.id.btn_open_galery_sua);

        im_btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               OpenCameraIntent();
            }
        });
        im_btn_galery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Opengalery();
            }
        });
        LayoutCategory = (GridLayout) view.findViewById(R.id.Layout_Ten_nhom_chinhsua);
        Layout_sub_Category = (GridLayout) view.findViewById(R.id.Layout_sub_catesua);

        editText_tenmon = (EditText)view.findViewById(R.id.edt_ten_mon_sua);
        editText_donvi = (EditText)view.findViewById(R.id.edt_donvi_sua);
        editText_mamon = (EditText)view.findViewById(R.id.edt_mamon_sua);
        editText_cate_name = (EditText)view.findViewById(R.id.edt_readonly_Cate_sua);
        // Pre-fills with whatever group name is currently held in the static field, which may come
        // from an earlier `ReceiveInfo_sua` call.
        editText_cate_name.setText(NAME_ofCategory_current_sua);
        editText_nhomcon = (EditText)view.findViewById(R.id.edt_subCate_sua);
        editText_price = (EditText)view.findViewById(R.id.edt_price_sua);
        btn_showCate = (Button)view.findViewById(R.id.btn_show_selectCate_sua);
        btn_showCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening either list resets the other button to "..." and empties the other
                // layout, so at most one list is shown at a time.
                btn_shownhomcon.setText("...");
                Layout_sub_Category.removeAllViews();
                // A button text of ":" marks its list as open, so a click closes the list; any
                // other text opens it.
                if(btn_showCate.getText().toString().equals(":")){
                    LayoutCategory.removeAllViews();
                    btn_showCate.setText("...");
                }else {
                    Show_Category();
                    btn_showCate.setText(":");
                }
            }
        });
        btn_shownhomcon = (Button) view.findViewById(R.id.btn_show_subCate_sua);
        btn_shownhomcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_showCate.setText("...");
                LayoutCategory.removeAllViews();

                if(btn_shownhomcon.getText().toString().equals(":")){
                    Layout_sub_Category.removeAllViews();
                    btn_shownhomcon.setText("...");
                }else {
                    Show_SubCategory();
                    btn_shownhomcon.setText(":");
                }
            }
        });

        btn_ok = (Button) view.findViewById(R.id.btn_save_sua_mon);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               button_themmon_click();
            }
        });
        return view;
    }

    /**
     * Checks run in this order: name empty, name used by another live item, code empty, then price
     * must be a positive integer. For example "15000" passes, while "-5" and "12abc" (which parses
     * to 0) both trigger the price alert.
     */
    private void button_themmon_click() {

        suaten_ = editText_tenmon.getText().toString().trim();
        suamamon_ = editText_mamon.getText().toString().trim().toUpperCase();
        suagia_ = editText_price.getText().toString().trim();
        suadonvi_ = editText_donvi.getText().toString().trim();
        if(suaten_.trim().length() == 0){
            ShowalarmDialog("Chưa có tên món", title_thongbao1);
        }else if(!suaten_.equals(ten_chuasua) && GetItemCode(suaten_).length()> 0 ){
            ShowalarmDialog("Tên này đã tồn tại/" + ten_chuasua + "/" + suaten_ + ".", title_thongbao1);
        }else if(suamamon_.trim().length() == 0) {
            ShowalarmDialog("Chưa có mã món", title_thongbao1);
        }else if(suagia_.trim().length() > 0){
            int gia;
            try {
                gia = Integer.parseInt(suagia_);
            } catch (NumberFormatException e) {
                gia = 0;
            }
            if(gia >0){
                suanhomcon_ = editText_nhomcon.getText().toString().trim();
                // For example, code "ab1" and name "Cà phê" give "AB1|Ca phe".
                searchString = suamamon_.toUpperCase() + "|" + removeAccent(suaten_);

                // An empty sub-group does not block saving outright; `ShowalarmDialog3` lets the
                // user save without one.
                if (suanhomcon_.trim().length() > 0) {
                    save_update();
                }else{
                    ShowalarmDialog3("Nhập tên phân nhóm cho món mới", title_thongbao1);
                }
            }else{
                ShowalarmDialog("Kiểm tra lại giá bán", title_thongbao1);
            }
        }else{
            ShowalarmDialog("Kiểm tra lại giá bán", title_thongbao1);
        }
    }


    /**
     * The row is selected by item code, so the code field decides which item is overwritten. Price
     * is bound as text, while `price2` and `price3` are reset to 0 and `kind`, `del` and `sync`
     * are forced to 1, 0 and 0.
     */
    public void update_new_mon(String themmamon_, String themten_, String themdonvi_, String themgia_, String CODE_ofCategory_current, String themnhomcon_, String searchString, byte[] themhinh) {
        String updateQuery = "update menuitems set name=?,unit=?,price1=?,price2=0,price3=0,kind=1,category=?,tag=?,word=?, del=0,sync=0,image=? where code=?";
        SQLiteStatement statement = frag_login_code.database.compileStatement(updateQuery);
        statement.clearBindings();
        // Bind indexes 1–8 follow the order of the `?` marks in `updateQuery`; changing the query
        // requires renumbering these.
        statement.bindString(1, themten_);
        statement.bindString(2, themdonvi_);
        statement.bindString(3, themgia_);
        statement.bindString(4, CODE_ofCategory_current);
        statement.bindString(5, themnhomcon_);
        statement.bindString(6, searchString);
        statement.bindBlob(7, themhinh);
        statement.bindString(8, themmamon_);
        statement.executeUpdateDelete();
        statement.close();
        // Called after every update, after the statement has been closed.
        Database.updateversion_menu();
    }


    void save_update(){
        // Assumes the preview holds a `BitmapDrawable`. The picture is scaled to 170×170 before
        // being turned into bytes for the blob column.
        Bitmap hinhBM = Utils.ResizedBitmap(((BitmapDrawable)imageView_sua.getDrawable()).getBitmap(),170,170);
        try {
            // Any exception from the update shows the error alert. On success, the sub-group list
            // is redrawn for the item's group.
            update_new_mon(suamamon_, suaten_,suadonvi_, suagia_,CODE_ofCategory_current_sua, suanhomcon_, searchString, Utils.changBipmapToByte(hinhBM));
            ShowalarmDialog("Cập nhật thành công món",title_thongbao1);
            MainActivity.f_nhom_loai_sub_code.ShowMenudetail(CODE_ofCategory_current_sua);
        } catch (Exception e) {
            ShowalarmDialog("Có lỗi trong quá trình cập nhật",title_thongbao1);
        }
    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the pattern
     * then drops those marks. "đ" and "Đ", which have no decomposition, become "d" and "D".
     */
    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        // For example, "Phở Đặc biệt" becomes "Pho Dac biet".
        return pattern.matcher(temp).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
    }

    /**
     * Builds one row per main group. Tapping a row makes that row's name and number the current
     * group name and code, then closes the list.
     */
    private void Show_Category() {
        ArrayList<ItemCategory> MainGroup = MainActivity.f_menuOder_main.Get_TenNhomMe();
        for (int k =0; k<MainGroup.size();k++) {
            View viewTemCate = LayoutInflater.from(getActivity()).inflate(R.layout.item_templet_category1, null);
            TextView TVtennhom = (TextView) viewTemCate.findViewById(R.id.tv_ten_Category1);
            TextView TV_STTnhom = (TextView) viewTemCate.findViewById(R.id.tv_stt_category1);
            Layout_button_category = (LinearLayout) viewTemCate.findViewById(R.id.layout_button_Category);
            Layout_button_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own row's `TextView`s, so every row reports its
                    // own values.
                    NAME_ofCategory_current_sua = TVtennhom.getText().toString().trim();
                    CODE_ofCategory_current_sua = TV_STTnhom.getText().toString().trim();
                    editText_cate_name.setText(NAME_ofCategory_current_sua);
                    LayoutCategory.removeAllViews();
                    btn_showCate.setText("...");
                }
            });
            // The number shown here is later read back as the group code, so this text must match
            // the code stored for the item.
            TV_STTnhom.setText("" + MainGroup.get(k).STT);
            TVtennhom.setText(MainGroup.get(k).TenCate);
            LayoutCategory.addView(viewTemCate);
        }
    }

    String title_thongbao1 = "Sửa món";

    /**
     * Group state shared by `ReceiveInfo_sua`, `Show_Category` and `Show_SubCategory`.
     * `CODE_ofCategory_current_sua` is what gets written to the `category` column.
     */
    static String[] SubCategory;
    static String NAME_ofCategory_current_sua = "";
    static String CODE_ofCategory_current_sua = "";

    // Fills the edit form with the given item's data
    public static void ReceiveInfo_sua(String Name_ofCate, String Code_ofCate, String subCateName_, String mamon, String tenmon, String dvi, String gia){
        NAME_ofCategory_current_sua = Name_ofCate;
        CODE_ofCategory_current_sua = Code_ofCate;

        editText_cate_name.setText(Name_ofCate);
        editText_nhomcon.setText(subCateName_);
        editText_tenmon.setText(tenmon);
        editText_donvi.setText(dvi);
        editText_price.setText(gia);
        editText_mamon.setText(mamon);
        ten_chuasua = tenmon;
    }

    /**
     * The sub-groups offered depend on the current group code, so picking a different group
     * changes this list. Tapping a row copies its text into the sub-group field.
     */
    private void Show_SubCategory() {
        Layout_sub_Category.removeAllViews();
        SubCategory =  MainActivity.f_create_new_mon.getSubCategory(CODE_ofCategory_current_sua);
        for (int k =0; k<SubCategory.length;k++) {
            View viewTemSubCate = LayoutInflater.from(getActivity()).inflate(R.layout.item_templet_subcate, null);
            final TextView TVtennhomcon = (TextView) viewTemSubCate.findViewById(R.id.tv_ten_subCate);
            TVtennhomcon.setText(SubCategory[k]);
            Layout_button_sub_category = (LinearLayout) viewTemSubCate.findViewById(R.id.layout_button_subCategory);
            Layout_button_sub_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText_nhomcon.setText(TVtennhomcon.getText());
                    btn_shownhomcon.setText("...");
                    Layout_sub_Category.removeAllViews();
                }
            });
            Layout_sub_Category.addView(viewTemSubCate);
        }
    }

    /**
     * A single-button alert that can also be dismissed by tapping outside it.
     */
    void ShowalarmDialog( String message, String title){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setCancelable(true);
        builder1.setPositiveButton("Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * The positive button only closes the dialog so a sub-group can be entered. The negative
     * button saves with an empty sub-group, using the values captured before the dialog opened.
     */
    void ShowalarmDialog3( String message, String title){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setCancelable(true);
        builder1.setPositiveButton("Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });

        builder1.setNegativeButton("Không dùng nhóm con",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                save_update();
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Returns the first matching name, or "" when no row has this code. Unlike `GetItemCode`, it
     * also matches deleted rows.
     */
    public String GetItemName(String mamon){
        String ten_mon_ = "";
        String query = "select name from menuitems where  code=?";
        Cursor c = frag_login_code.database.rawQuery(query,new String[]{mamon});
        if(c.getCount() > 0){
            c.moveToPosition(0);
            ten_mon_= c.getString(0);
        }
        c.close();
        return ten_mon_;
    }

    /**
     * An empty result means no item with `del=0` has this name; callers use it as an existence
     * test.
     */
    public String GetItemCode(String tenmon){
        String ma_mon_ = "";
        String query = "select code from menuitems where del=0 and  name=?";
        Cursor c = frag_login_code.database.rawQuery(query,new String[]{tenmon});
        if(c.getCount() > 0){
            c.moveToPosition(0);
            ma_mon_= c.getString(0);
        }
        c.close();
        return ma_mon_;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled results and null data leave the picture unchanged. Both
        // handled branches update `hinhanh_mon_new` and the preview.
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    InputStream inputStream = null;
                    try {
                        inputStream = getActivity().getContentResolver().openInputStream(uri);
                        // `decodeStream` returns null for data it cannot decode, which clears the
                        // preview.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        hinhanh_mon_new = bitmap;
                        im_mon_sua.setImageBitmap(hinhanh_mon_new);
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case OPEN_CAMERA:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle ext = data.getExtras();
                    // Without an output URI, the camera app returns a small thumbnail in the
                    // "data" extra, which `save_update` then scales to 170×170.
                    hinhanh_mon_new = (Bitmap) ext.get("data");
                    im_mon_sua.setImageBitmap(hinhanh_mon_new);
                }
                break;
        }
    }
}
