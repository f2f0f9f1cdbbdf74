/*
 * Collects a new menu item's code, name, unit, price, main category, sub-group and picture, checks
 * them against the menuitems table, and then inserts a row or rewrites an existing one. Control
 * runs from the save button through button_themmon_click, which validates, to save_monmoi, either
 * directly or from the second button of ShowalarmDialog3 when no sub-group was typed. save_monmoi
 * picks update_new_mon or insert_new_mon, then refreshes the item list on
 * MainActivity.f_nhom_loai_sub_code. The chosen category lives in static fields set by the
 * category picker or ReceiveInfo_them, and the picture lives in the static image view filled by
 * onActivityResult. Each picker's button text marks its state: ":" while its list is open, "..."
 * while closed.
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

public class frag_create_new_mon_code extends Fragment {
    /**
     * Containers that picker rows are inflated into; emptying one is what closes that picker.
     */
    GridLayout LayoutCategory,Layout_sub_Category;
    LinearLayout Layout_button_category, Layout_button_sub_category;

    /**
     * Trimmed field values captured by button_themmon_click and read later by save_monmoi, so a
     * save started from the ShowalarmDialog3 button uses the values as they were when validation
     * ran.
     */
    String themten_, themmamon_, themgia_, themdonvi_, themCateName_;
    EditText editText_tenmon, editText_donvi, editText_price, editText_mamon, editText_cate_name, editText_nhomcon;
    Button btn_ok, btn_shownhomcon, btn_showCate;
    /**
     * Static, so the view and the last picture from the camera or the gallery can be reached
     * without an instance; save_monmoi reads the picture back from the view's drawable.
     */
    public static ImageView imageView_mon_new;
    public static Bitmap hinhanh_mon_new;
    AlertDialog alertthemOk, alertDialogthemFail;
    ImageButton im_btn_opencamera, im_btn_open_galery;
    /**
     * Static, so the chosen category outlives a fragment instance and is written back into the
     * read-only field on the next onCreateView.
     */
    static String NAME_ofCategory_current = "", CODE_ofCategory_current = "";
    String title_thongbao1 = "Tạo món mới";
    /**
     * tempval holds the result of the latest name lookup by code; themnhomcon_ is the sub-group
     * (tag) for the item.
     */
    String tempval = "", themnhomcon_;
    static String[] SubCategory;
    /**
     * Filled in save_monmoi from the picture resized to 170 by 170, and bound as the image blob.
     */
    byte[] themhinh = null;
    String searchString = "";
    /**
     * The two request codes must differ, because onActivityResult tells the camera result from the
     * gallery result only by this number.
     */
    public static final int OPEN_CAMERA = 18;
    static final int REQUEST_CODE_GALLERY = 1;

    /**
     * Hides this screen and shows the category manager; both layouts are static views on
     * MainActivity.
     */
    public void backPress() {
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
        MainActivity.Layout_create_new_mon.setVisibility(View.GONE);
    }

    /**
     * The permission request and the picker start in the same call; the chosen image comes back in
     * onActivityResult under REQUEST_CODE_GALLERY.
     */
    private void Opengalery() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_GALLERY);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    private void OpenCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The intent is started only when some installed activity can handle it; otherwise the tap
        // does nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, OPEN_CAMERA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_create_new_mon, container, false);
        LayoutCategory = (GridLayout) view.findViewById(R.id.Layout_Ten_nhom_chinh1);
        Layout_sub_Category = (GridLayout) view.findViewById(R.id.Layout_sub_cate);

        //set edittext
        editText_tenmon = (EditText) view.findViewById(R.id.edt_ten_mon_themmoi);
        editText_donvi = (EditText) view.findViewById(R.id.edt_donvi_themmoi);
        editText_mamon = (EditText) view.findViewById(R.id.edt_mamon_moi);
        editText_cate_name = (EditText) view.findViewById(R.id.edt_readonly_tennhomchinh);
        // Restores the last chosen category name, which survives in the static field.
        editText_cate_name.setText(NAME_ofCategory_current);
        editText_nhomcon = (EditText) view.findViewById(R.id.edt_nhomcon);
        editText_price = (EditText) view.findViewById(R.id.edt_price);

        //set button
        btn_showCate = (Button) view.findViewById(R.id.btn_show_selectCate);

        // Opening or closing the main picker always closes the sub-group picker and resets its
        // button, so at most one list is open at once.
        btn_showCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_shownhomcon.setText("...");
                Layout_sub_Category.removeAllViews();

                // A button reading ":" means its list is open, so this tap closes it; any other
                // text opens it.
                if (btn_showCate.getText().toString().equals(":")) {
                    LayoutCategory.removeAllViews();
                    btn_showCate.setText("...");
                } else {
                    Show_Category();
                    btn_showCate.setText(":");
                }
            }
        });

        btn_shownhomcon = (Button) view.findViewById(R.id.btn_show_subCate);
        btn_shownhomcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_showCate.setText("...");
                LayoutCategory.removeAllViews();
                // Mirrors the main picker's toggle, with the two lists swapped.
                if (btn_shownhomcon.getText().toString().equals(":")) {
                    Layout_sub_Category.removeAllViews();
                    btn_shownhomcon.setText("...");
                }
                else {
                   // Lists the tags of CODE_ofCategory_current, so the choices follow the main
                   // category picked last; with none picked, the code is an empty string.
                   Show_SubCategory();
                    btn_shownhomcon.setText(":");
                }

            }
        });
        btn_ok=(Button)view.findViewById(R.id.btn_save_new_mon);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_themmon_click();
            }
        });

        // When saving, the view must hold a BitmapDrawable, because save_monmoi casts its drawable
        // to one.
        imageView_mon_new = (ImageView) view.findViewById(R.id.img_menu_mon_new);
        im_btn_opencamera = (ImageButton) view.findViewById(R.id.btn_open_camera);
        im_btn_opencamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenCameraIntent();
            }
        });
        im_btn_open_galery = (ImageButton) view.findViewById(R.id.btn_open_galery);
        im_btn_open_galery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Opengalery();
            }
        });
        return view;
    }

    /**
     * Checks run in a fixed order and the first failure shows an alert and returns: price, name
     * present, name not held by a live item, code present, code not held by a live item, then
     * sub-group. The code is upper-cased before both lookup and saving, so "ab1" and "AB1" count
     * as one code.
     */
    private void button_themmon_click() {
        themten_ = editText_tenmon.getText().toString().trim();
        themmamon_ = editText_mamon.getText().toString().trim().toUpperCase();
        themgia_ = editText_price.getText().toString().trim();

        if (themgia_.trim().length() > 0) {
            // Only a price above zero goes on; "0", "000", a negative value or one that is not a
            // whole int gets the same alert as an empty field.
            int gia;
            try {
                gia = Integer.parseInt(themgia_);
            } catch (NumberFormatException e) {
                gia = 0;
            }
            if (gia > 0) {
                themdonvi_ = editText_donvi.getText().toString().trim();
                themCateName_ = editText_cate_name.getText().toString().trim();
                if (themten_.trim().length() == 0) {
                    ShowalarmDialog("Chưa có tên món", title_thongbao1, alertDialogthemFail);
                    return;
                }
                // Exact match against live rows (del=0), so "Cà phê" and "Ca phe" count as
                // different names.
                if (GetItemCode(themten_).length() > 0) {
                    ShowalarmDialog("Tên này đã tồn tại", title_thongbao1, alertDialogthemFail);
                    return;
                }
                if (themmamon_.trim().length() == 0) {
                    ShowalarmDialog("Chưa có mã món", title_thongbao1, alertDialogthemFail);
                    return;
                }

                // Only live rows block a code here; a row with this code that is marked deleted
                // passes, and save_monmoi then rewrites it in place.
                tempval = GetItemName(themmamon_).trim();

                if (tempval.length() > 0) {
                    ShowalarmDialog("Mã món " + themmamon_ + " đã được dùng cho " + tempval + "."
                            , title_thongbao1, alertDialogthemFail);
                    return;
                }
                themnhomcon_ = editText_nhomcon.getText().toString().trim();
                // Search key is the upper-case code, a bar, then the name without combining marks,
                // e.g. code "AB1" and name "Cà phê" give "AB1|Ca phe"; đ, which has no
                // decomposition, becomes d.
                searchString = themmamon_.toUpperCase() + "|" + removeAccent(themten_);
                // A blank sub-group does not stop the save: ShowalarmDialog3 lets the user go back
                // to fill it in or save without one.
                if (themnhomcon_.trim().length() > 0) {
                    save_monmoi();
                } else {
                    ShowalarmDialog3("Nhập tên phân nhóm cho món mới", title_thongbao1);
                }
            } else {
                ShowalarmDialog("Kiểm tra lại giá bán", title_thongbao1, alertDialogthemFail);
            }

        } else {
            ShowalarmDialog("Kiểm tra lại giá bán", title_thongbao1, alertDialogthemFail);
        }
    }

    /**
     * Resets name, unit and code, and sets price to "000", which fails the price check if saved
     * unchanged. Category, sub-group and picture are kept, so several items in a row can share
     * them.
     */
    void clearScreen() {
        editText_tenmon.setText("");
        editText_donvi.setText("");
        editText_price.setText("000");
        editText_mamon.setText("");
    }

    /**
     * Rewrites every column of the row with this code. Setting del=0 and sync=0 brings a deleted
     * row back as a live item, price2 and price3 become 0, and kind becomes 1. Bind indexes follow
     * the placeholders in order, with the code last for the where clause.
     */
    public void update_new_mon(String themmamon_, String themten_, String themdonvi_, String themgia_, String CODE_ofCategory_current, String themnhomcon_, String searchString, byte[] themhinh) {
        String updateQuery = "update menuitems set name=?,unit=?,price1=?,price2=0,price3=0," +
                "kind=1,category=?,tag=?,word=?, del=0,sync=0,image=? where code=?";
        SQLiteStatement statement = frag_login_code.database.compileStatement(updateQuery);
        statement.clearBindings();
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
        // Called after each write, here and in insert_new_mon.
        Database.updateversion_menu();
    }

    /**
     * GetItemName1 ignores del, so any row with this code, deleted or not, is updated, and only an
     * unused code is inserted. Coming from button_themmon_click, which has already rejected codes
     * of live items, the update branch catches rows marked deleted.
     */
    void save_monmoi() {
        themhinh = Utils.changBipmapToByte(Utils.ResizedBitmap(((BitmapDrawable) imageView_mon_new.getDrawable()).getBitmap(), 170, 170));
        tempval = GetItemName1(themmamon_).trim();
        if (tempval.length() > 0) {
            try {
                update_new_mon(themmamon_, themten_, themdonvi_, themgia_, CODE_ofCategory_current, themnhomcon_, searchString, themhinh);
                ShowalarmDialog("Cập nhật thành công món", title_thongbao1, alertthemOk);
                clearScreen();
                // Refreshes the other fragment's item list for the category that just changed.
                MainActivity.f_nhom_loai_sub_code.ShowMenudetail(CODE_ofCategory_current);
            } catch (Exception e) {
                ShowalarmDialog("Có lỗi trong quá trình cập nhật", title_thongbao1, alertDialogthemFail);
            }
        } else {
            insert_new_mon(themmamon_, themten_, themdonvi_, themgia_, CODE_ofCategory_current, themnhomcon_, searchString, themhinh);
            ShowalarmDialog("Thêm thành công.", title_thongbao1, alertthemOk);
            clearScreen();
            MainActivity.f_nhom_loai_sub_code.ShowMenudetail(CODE_ofCategory_current);
        }
    }

    /**
     * price2, price3 and kind are bound as numbers 0, 0 and 1; del and sync are not in the column
     * list, so they take whatever the table defines for them.
     */
    public void insert_new_mon(String themmamon_, String themten_, String themdonvi_, String themgia_, String CODE_ofCategory_current, String themnhomcon_, String searchString, byte[] themhinh1) {
        String insertQuery = "insert into menuitems (code,name,unit,price1,price2,price3,kind,category,tag,word,image) values (?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement statement = frag_login_code.database.compileStatement(insertQuery);
        statement.clearBindings();
        statement.bindString(1, themmamon_);
        statement.bindString(2, themten_);
        statement.bindString(3, themdonvi_);
        statement.bindString(4, themgia_);
        statement.bindDouble(5, 0);
        statement.bindDouble(6, 0);
        statement.bindDouble(7, 1);
        statement.bindString(8, CODE_ofCategory_current);
        statement.bindString(9, themnhomcon_);
        statement.bindString(10, searchString);
        statement.bindBlob(11, themhinh1);
        statement.executeInsert();
        statement.close();
        Database.updateversion_menu();
    }

    /**
     * NFD splits each accented letter into its base letter plus combining marks, and the regex
     * deletes every run of marks from the Combining Diacritical Marks block, e.g. "Phở" becomes
     * "Pho".
     */
    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
    }

    // lấy nhóm chính ra
    private void Show_Category() {
        ArrayList<ItemCategory> MainGroup;
        // Each main group becomes one tappable row; its STT number, shown as text, is what a tap
        // later stores as the category code.
        MainGroup = MainActivity.f_menuOder_main.Get_TenNhomMe();
        for (int k = 0; k < MainGroup.size(); k++) {
            View viewTemCate = LayoutInflater.from(getActivity()).inflate(R.layout.item_templet_category1, null);
            final TextView TVtennhom = (TextView) viewTemCate.findViewById(R.id.tv_ten_Category1);
            final TextView TV_STTnhom = (TextView) viewTemCate.findViewById(R.id.tv_stt_category1);
            // The field is overwritten on each pass, but every listener captures its own row's
            // TextViews through the final locals, so a tap reads the row that was tapped.
            Layout_button_category = (LinearLayout) viewTemCate.findViewById(R.id.layout_button_Category);
            Layout_button_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row sets both static category fields, shows the name and closes
                    // the list.
                    NAME_ofCategory_current = TVtennhom.getText().toString().trim();
                    CODE_ofCategory_current = TV_STTnhom.getText().toString().trim();
                    editText_cate_name.setText(NAME_ofCategory_current);
                    LayoutCategory.removeAllViews();
                    btn_showCate.setText("...");

                }
            });
            TV_STTnhom.setText("" + MainGroup.get(k).STT);
            TVtennhom.setText(MainGroup.get(k).TenCate.toString());
            LayoutCategory.addView(viewTemCate);
        }
    }

    /**
     * Lets other code preset the category and clear the form; the view must already exist, since
     * editText_cate_name is set in onCreateView.
     */
    public void ReceiveInfo_them(String Name, String Code) {
        NAME_ofCategory_current = Name;
        CODE_ofCategory_current = Code;
        editText_cate_name.setText(Name);
        clearScreen();
    }

    //lấy các nhóm nhỏ
    private void Show_SubCategory() {
        // Emptied first, so reopening never doubles the rows.
        Layout_sub_Category.removeAllViews();
        SubCategory = getSubCategory(CODE_ofCategory_current);
        for (int k = 0; k < SubCategory.length; k++) {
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

    // lấy nhóm phụ theo nhóm mẹ
    public String[] getSubCategory(String STT_cate) {
        // Distinct tags of the category are joined with bars and then split, and blank tags are
        // skipped, e.g. tags "Hot" and "Cold" give "Hot|Cold|" and then {"Hot","Cold"}, because
        // split drops the trailing empty string. With no tags, the empty string splits to one
        // empty entry, shown as one blank row. A tag that contains a bar comes out as separate
        // entries.
        String sql = "SELECT distinct tag FROM menuitems where category=?";
        String chuoi_nhomcon = "";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{STT_cate});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            if (name.trim().length() > 0) {
                chuoi_nhomcon += name + "|";
            }
        }
        cursor.close();
        return chuoi_nhomcon.split("\\|");
    }

    // lật ra được danh sách nhóm menu
    public String[] getCategory() {
        // Reads the first row of the configs entry keyed menucategorys and splits its text on bars
        // into category entries.
        String sqlSelect = "select string from configs where key='menucategorys'";
        Cursor cursor = frag_login_code.database.rawQuery(sqlSelect, null);
        cursor.moveToPosition(0);
        String[] CategoryDetail = cursor.getString(0).split("\\|");
        cursor.close();
        return CategoryDetail;
    }

    /**
     * Builds a new dialog on each call, with one button that cancels it; back or an outside tap
     * also closes it.
     */
    void ShowalarmDialog(String message, String title, AlertDialog dialog) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * The first button only closes the dialog so the sub-group can be filled in; the second saves
     * with the empty sub-group already stored in themnhomcon_.
     */
    void ShowalarmDialog3(String message, String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.setNegativeButton(
                "Không dùng nhóm con",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        save_monmoi();
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Returns the name of the first live (del=0) row with this code, or an empty string when there
     * is none; callers take an empty result to mean "not found".
     */
    public String GetItemName(String mamon) {
        String ten_mon_ = "";
        String query = "select name from menuitems where del=0 and  code=?";
        Cursor c = frag_login_code.database.rawQuery(query, new String[]{mamon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ten_mon_ = c.getString(0);
        }
        c.close();
        return ten_mon_;
    }

    /**
     * Reverse of GetItemName: the code of the first live row with exactly this name, or an empty
     * string.
     */
    public String GetItemCode(String tenmon) {
        String ma_mon_ = "";
        String query = "select code from menuitems where del=0 and  name=?";
        Cursor c = frag_login_code.database.rawQuery(query, new String[]{tenmon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ma_mon_ = c.getString(0);
        }
        c.close();
        return ma_mon_;
    }

    /**
     * Same as GetItemName but also matches rows marked deleted.
     */
    public String GetItemName1(String mamon) {
        String ten_mon_ = "";
        String query = "select name from menuitems where code=?";
        Cursor c = frag_login_code.database.rawQuery(query, new String[]{mamon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ten_mon_ = c.getString(0);
        }
        c.close();
        return ten_mon_;
    }

    /**
     * Same as GetItemCode but also matches rows marked deleted.
     */
    public String GetItemCode1(String tenmon) {
        String ma_mon_ = "";
        String query = "select code from menuitems where  name=?";
        Cursor c = frag_login_code.database.rawQuery(query, new String[]{tenmon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ma_mon_ = c.getString(0);
        }
        c.close();
        return ma_mon_;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code given when the activity was started; a cancel or a
        // missing intent leaves the current picture unchanged.
        switch (requestCode) {
            case OPEN_CAMERA:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    // The camera intent, started without an output location, returns a small
                    // bitmap in the "data" extra, and that thumbnail becomes the item picture.
                    hinhanh_mon_new = (Bitmap) extras.get("data");
                    imageView_mon_new.setImageBitmap(hinhanh_mon_new);
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    try {
                        // The gallery returns a content URI, which is decoded into a full bitmap;
                        // on IOException the trace is printed and the previous picture stays.
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        hinhanh_mon_new = bitmap;
                        imageView_mon_new.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
