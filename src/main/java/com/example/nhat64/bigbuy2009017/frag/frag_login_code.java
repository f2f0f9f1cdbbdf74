/*
 * Opens the database whenever the view is created. The login button checks the typed name and
 * password against the users table, then stores the session in static fields: User.type for
 * permissions, MainActivity's name, password and loginOK, and the licence results in
 * kiemtra_dangky. On success the login layout is hidden and the dashboard is shown.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;

/**
 * Login screen. It opens the app's database, which every other screen reads through the static
 * database field.
 */
public class frag_login_code extends Fragment {
    public static final String DATABASE_NAME = "bbcafe.db";
    /**
     * Set in onCreateView, so it stays null until the login view has been created.
     */
    public static SQLiteDatabase database;
    EditText edt_tendangnhap, edt_matkhau;
    Button btn_dangnhap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs every time the view is created, replacing the earlier reference.
        database = Database.initDatabase(getActivity(), DATABASE_NAME);
        View view = inflater.inflate(R.layout.frag_login, container, false);
        edt_tendangnhap = (EditText) view.findViewById(R.id.edt_tendangnhap);
        edt_matkhau = (EditText) view.findViewById(R.id.edt_matkhau);
        btn_dangnhap = (Button) view.findViewById(R.id.btn_dangnhap);
        btn_dangnhap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dangnhap();
            }
        });
        return view;
    }

    /**
     * Checks the name and password against the users table, reads the licence and opens the
     * dashboard. Empty fields or a wrong password leave the login screen with a message.
     */
    void dangnhap() {
        String ten = edt_tendangnhap.getText().toString().trim();
        String matkhau = edt_matkhau.getText().toString();
        // Either field empty stops the login. The name is trimmed, but the password is compared
        // exactly as typed.
        if (ten.length() == 0 || matkhau.length() == 0) {
            Toast.makeText(getActivity(), "Nhập tên đăng nhập và mật khẩu", Toast.LENGTH_SHORT).show();
            return;
        }
        // Name and password must match in the same row. If several rows match, only the first
        // row's type is used.
        Cursor cursor = database.rawQuery("select type from users where name=? and password=?", new String[]{ten, matkhau});
        if (!cursor.moveToFirst()) {
            cursor.close();
            Toast.makeText(getActivity(), "Sai tên đăng nhập hoặc mật khẩu", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read before the cursor is closed, because a closed cursor can't be read.
        User.type = cursor.getString(0);
        cursor.close();
        MainActivity.Tendangnhap_main = ten;
        MainActivity.Matkhau_main = matkhau;
        MainActivity.loginOK = true;
        // The licence time is checked only when layThongtinDangky returns true. The duration is
        // trimmed before parsing, so " 30 " gives 30. A non-numeric value sets duocphepsudung to
        // false instead of stopping the login.
        if (kiemtra_dangky.layThongtinDangky()) {
            try {
                kiemtra_dangky.checkTimeLicnet(kiemtra_dangky.date_ngaydangky_dautien_ddk,
                        kiemtra_dangky.date_ngaydangky_gannhat_ddk, Integer.parseInt(kiemtra_dangky.thoiluongSD_ddk.trim()));
            } catch (NumberFormatException e) {
                kiemtra_dangky.duocphepsudung = false;
            }
        }
        // Clearing the password and hiding the keyboard keep both off screen once the dashboard is
        // shown.
        edt_matkhau.setText("");
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt_matkhau.getWindowToken(), 0);
        MainActivity.layou_login_main.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.enbale_dashboard = true;
    }
}
