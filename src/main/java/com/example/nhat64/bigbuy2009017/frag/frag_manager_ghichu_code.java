/*
 * Settings screen with twelve text fields created in code, one for each preset note.
 * Show_ghichu_setup fills them from frag_ct_oder_code.getGhichu. luu_ghichu joins the notes with
 * "|", saves the result through Database.luu_cauhinh and makes both order screens redraw their
 * note buttons.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

/**
 * The twelve preset notes of the note buttons (btn_it … btn_chua), kept "|"-separated in configs
 * MenuItemExtra.
 */
public class frag_manager_ghichu_code extends Fragment {
    /**
     * The fields are created in onCreateView, so Show_ghichu_setup and luu_ghichu need the view to
     * exist first.
     */
    EditText[] edt_ghichu = new EditText[12];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_setup_ghichu, container, false);
        LinearLayout layout_ds_ghichu = (LinearLayout) view.findViewById(R.id.layout_ds_ghichu);
        for (int i = 0; i < edt_ghichu.length; i++) {
            edt_ghichu[i] = new EditText(getActivity());
            layout_ds_ghichu.addView(edt_ghichu[i]);
        }
        view.findViewById(R.id.btn_luu_ghichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luu_ghichu();
            }
        });
        return view;
    }

    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_setup_ghichu.setVisibility(View.GONE);
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
    }

    public void Show_ghichu_setup() {
        String[] ghichu = frag_ct_oder_code.getGhichu();
        for (int i = 0; i < edt_ghichu.length; i++) {
            // If fewer notes are stored than there are fields, the remaining fields are cleared.
            // Stored notes beyond the twelfth are not shown.
            edt_ghichu[i].setText(i < ghichu.length ? ghichu[i] : "");
        }
    }

    // Reading back splits on "|": a note holding one would become two, and empty last notes vanish.
    void luu_ghichu() {
        String chuoi = "";
        for (int i = 0; i < edt_ghichu.length; i++) {
            String ghichu = edt_ghichu[i].getText().toString().trim();
            // Saving stops at the first empty note or note containing "|", names it by its 1-based
            // number, and writes nothing.
            if (ghichu.length() == 0 || ghichu.contains("|")) {
                Toast.makeText(getActivity(), "Ghi chú " + (i + 1) + " trống hoặc có dấu |", Toast.LENGTH_SHORT).show();
                return;
            }
            // The separator goes only between notes, so notes A, B and C join as "A|B|C".
            chuoi += (i == 0 ? "" : "|") + ghichu;
        }
        Database.luu_cauhinh("MenuItemExtra", 0, chuoi);
        // Both order screens redraw, so the new notes appear without reopening them.
        MainActivity.f_menuOder_main.ShowGhichu();
        MainActivity.f_CT_oder_main.ShowGhichu();
        Toast.makeText(getActivity(), "Đã lưu", Toast.LENGTH_SHORT).show();
    }
}
