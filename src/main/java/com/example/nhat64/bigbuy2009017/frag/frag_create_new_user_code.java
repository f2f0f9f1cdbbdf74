/*
 * Settings screen that lists the users table by name and permission string, and adds new users
 * through a dialog. them_user builds the permission string from the dialog's checkboxes and
 * rejects empty fields and a name already in use. It then inserts the row and redraws the list
 * with Show_DS_user. backPress returns to the settings layout.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.util.ArrayList;

public class frag_create_new_user_code extends Fragment {
    ListView lv_ds_user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_create_user, container, false);
        lv_ds_user = (ListView) view.findViewById(R.id.lv_ds_user);
        return view;
    }

    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_new_user.setVisibility(View.GONE);
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
    }

    public void Show_DS_user() {
        // Shows the add-user menu item each time the list is drawn.
        MainActivity.itemMenu_new_user.setVisible(true);
        ArrayList<String> ds_user = new ArrayList<>();
        // Only name and type are read, so passwords are not listed.
        Cursor cursor = frag_login_code.database.rawQuery("select name,type from users", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            ds_user.add(cursor.getString(0) + "   quyền: " + cursor.getString(1));
        }
        cursor.close();
        lv_ds_user.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ds_user));
    }

    /**
     * The permission digits are those of the ticked boxes, 1 to 6 in order.
     */
    public void them_user() {
        // The dialog's view is final so that the Save handler can read its fields when the button
        // is pressed.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_them_user, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Thêm người dùng");
        builder.setView(view);
        builder.setPositiveButton("Lưu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String ten = ((EditText) view.findViewById(R.id.edt_ten_user)).getText().toString().trim();
                // The name is trimmed but the password is not, so spaces in the password count.
                String matkhau = ((EditText) view.findViewById(R.id.edt_matkhau_user)).getText().toString();
                LinearLayout layout_quyen = (LinearLayout) view.findViewById(R.id.layout_quyen_user);
                // If no box is ticked, the permission string is empty and is still saved.
                String quyen = "";
                // Every child of layout_quyen is cast to CheckBox, so the layout must hold only
                // checkboxes. Each digit is the child's position plus one, so ticking the first
                // and third boxes gives "13".
                for (int i = 0; i < layout_quyen.getChildCount(); i++) {
                    if (((CheckBox) layout_quyen.getChildAt(i)).isChecked()) quyen += (i + 1);
                }
                // The positive button has already closed the dialog, so on any of these errors the
                // user must reopen it and type everything again.
                if (ten.length() == 0 || matkhau.length() == 0) {
                    Toast.makeText(getActivity(), "Nhập tên đăng nhập và mật khẩu", Toast.LENGTH_SHORT).show();
                } else if (DatabaseUtils.queryNumEntries(frag_login_code.database, "users", "name=?", new String[]{ten}) > 0) {
                    Toast.makeText(getActivity(), "Tên này đã có", Toast.LENGTH_SHORT).show();
                } else {
                    // The values are bound as parameters, so quotes in a name or password do not
                    // break the statement.
                    frag_login_code.database.execSQL("insert into users (name,password,type) values (?,?,?)", new Object[]{ten, matkhau, quyen});
                    Show_DS_user();
                }
            }
        });
        builder.setNegativeButton("Hủy", null);
        builder.create().show();
    }
}
