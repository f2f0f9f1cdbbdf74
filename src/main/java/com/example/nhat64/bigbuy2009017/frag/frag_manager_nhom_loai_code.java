package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

public class frag_manager_nhom_loai_code extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_manager_nhom_loai, container, false);
    }

    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_manager_nhom_loai.setVisibility(View.GONE);
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
    }

    public void Show_DS_nhom() {
    }

    public void themNhom() {
    }
}
