/*
 * Runs the app's home dashboard: it inflates the tile layout, binds the tiles and wires a click
 * listener to each, and each listener switches MainActivity to another screen. Most tiles pass
 * three gates in turn: the shared static flag MainActivity.enbale_dashboard, a permission code
 * looked up in User.type, and kiemtra_dangky.duocphepsudung. After that the listener hides
 * MainActivity.Layout_Dashboard, shows the target layout and calls loaders on fragments held in
 * MainActivity's static fields. The info tile instead swaps the tile table for an in-fragment info
 * panel filled by refresh_soft_status, and backpress swaps it back. backpress and
 * refresh_soft_status use views bound in onCreateView, so they depend on that having run first.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;

/**
 * Every handler dereferences MainActivity's static fragments, layouts and actionBar directly, so
 * all of them must be set before any tile is tapped or the click throws a NullPointerException.
 */
public class frag_daboard_code extends Fragment{
    /**
     * The tile grid. Only the info tile and backpress change its visibility; the other tiles hide
     * the whole MainActivity.Layout_Dashboard instead.
     */
    TableLayout tb_dashboard;
    LinearLayout btn_menu_Banhang,btn_menu_hoadon_trongngay, btn_menu_his_tory,btn_menu_Setup, btn_menu_baocao,btn_thongtin,btn_menu_thuchi;
    /**
     * Its visibility is the state backpress reads to decide whether a back press belongs to this
     * fragment.
     */
    public LinearLayout ln_thongtin_nguoidung;
    TextView tv_thongtin_banquyen,tv_tt_loaiinbill,tv_tt_loaiinbep,tv_tt_diachiinbill,tv_tt_diachiinbep,tv_tt_teninbill,tv_tt_teninbep,tv_tt_tennguoidangnhap_status;
    TextView tv_tt_mayinbill_using_status,tv_tt_mayinbep_using_status,tv_tt_trangthaiketnoibill,tv_tt_trangthaiketnoibep;

   /**
    * Permission codes, each tested with User.type.contains. "3" guards reports, "4" the stock
    * tile, "5" full setup and "6" printer-only setup; "1" and "2" guard the tiles below.
    */
   String phanquyen_banhang = "1";
   String phanquyen_hoadontrongngay = "2";
   String phanquyen_baocao = "3";
   String phanquyen_khohang = "4";
   String phanquyen_caidat = "5";
   String phanquyen_caidatmayin = "6";

    public frag_daboard_code() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to container itself.
        View view  =inflater.inflate(R.layout.frag_dasboard,container,false);
        btn_menu_Banhang = (LinearLayout)view.findViewById(R.id.ll_orders_list_);
        btn_menu_Setup =(LinearLayout) view.findViewById(R.id.ll_Setup_);
        btn_menu_baocao = (LinearLayout)view.findViewById(R.id.ll_report_);
        btn_menu_hoadon_trongngay = (LinearLayout)view.findViewById(R.id.ll_inday_bill_list_);
        btn_thongtin = (LinearLayout) view.findViewById(R.id.ll_guide_);
        btn_menu_thuchi= (LinearLayout)view.findViewById(R.id.ll_thuchi_);
        ln_thongtin_nguoidung = (LinearLayout)view.findViewById(R.id.ln_tt_thongtinnguoidung);
        tb_dashboard = (TableLayout)view.findViewById(R.id.table_dashboard);
        tv_thongtin_banquyen = (TextView)view.findViewById(R.id.thongtin_banquyen_nguoidung);


        tv_tt_mayinbep_using_status = (TextView)view.findViewById(R.id.tv_tt_mayinbep_using_status);
        tv_tt_tennguoidangnhap_status = (TextView)view.findViewById(R.id.tv_tennguoidangnhap);
        tv_tt_mayinbill_using_status = (TextView)view.findViewById(R.id.tv_tt_mayinbill_using_status);
        tv_tt_teninbep=(TextView)view.findViewById(R.id.tv_tt_tenmaybep);
        tv_tt_loaiinbep=(TextView)view.findViewById(R.id.tv_tt_loaimaybep);
        tv_tt_diachiinbep=(TextView)view.findViewById(R.id.tv_tt_diachimaybep);
        tv_tt_teninbill=(TextView)view.findViewById(R.id.tv_tt_tenmaybill);
        tv_tt_loaiinbill=(TextView)view.findViewById(R.id.tv_tt_loaimaybill);
        tv_tt_diachiinbill=(TextView)view.findViewById(R.id.tv_tt_diachimaybill);
        // This tile checks no permission code. The registration check runs before the
        // enbale_dashboard gate, so the toast can appear even while the gate is closed.
        btn_menu_thuchi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kiemtra_dangky.duocphepsudung!=true){
                    Toast.makeText(getActivity(),"Vào cài đặt >> đăng ký sử dụng",Toast.LENGTH_SHORT).show();
                }else {
                    // Closing the gate before switching screens makes a second tap, or a tap on
                    // another tile, return early until something sets the flag back to true.
                    if(MainActivity.enbale_dashboard ==false)return;
                    MainActivity.enbale_dashboard=false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.actionBar.setTitle("Sổ thu chi");
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_thuchi.setVisibility(View.VISIBLE);
                    MainActivity.f_thuchi.showThuchiDefault();
                    MainActivity.f_hd_preview.an_xacnhan_thanhtoan();
                    MainActivity.f_hd_preview.load_footer_len_hoadon();
                }


            }
        });
        // The info tile checks neither a permission code nor kiemtra_dangky.duocphepsudung, so it
        // opens for every user.
        btn_thongtin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.enbale_dashboard ==false)return;
                // This runs before refresh_soft_status, which reads f_setup's printer fields, so
                // whatever this call loads into f_setup is what the panel shows.
                MainActivity.f_setup.getPrinterlist_andSetting();
                refresh_soft_status();
                MainActivity.enbale_dashboard=false;
                // Only the tile table inside this fragment is hidden;
                // MainActivity.Layout_Dashboard stays visible so the info panel can show in its
                // place.
                tb_dashboard.setVisibility(View.GONE);
                MainActivity.actionBar.show();
                MainActivity.hide_all_item_actionbar();
                MainActivity.actionBar.setTitle("BB cafe " + getResources().getString(R.string.version));
                ln_thongtin_nguoidung.setVisibility(View.VISIBLE);
                // The text is built from kiemtra_dangky's static fields at click time, so it
                // reflects their values at that moment; a null field would print as "null" through
                // string concatenation.
                String temp = "  "+kiemtra_dangky.str_tenquan_ddk+"\n  "+kiemtra_dangky.str_diachi_ddk+"\n  Ngày đăng ký "+
                        kiemtra_dangky.date_ngaydangky_gannhat_ddkDMY+"\n Thời hạn sử dụng "+kiemtra_dangky.thoiluongSD_ddk+" ngày kể từ ngày đăng ký. ";
                        tv_thongtin_banquyen.setText(temp);
            }
        });
        // This must be bound before prepare_loadApdata runs, because that method sets its
        // listener; moving it later would throw a NullPointerException there.
        btn_menu_his_tory = (LinearLayout) view.findViewById(R.id.ll_payhis_);
        prepare_loadApdata();
        return view;
    }
    /**
     * Returns true only when the info panel was open and has now been closed, which restores the
     * tile table, reopens the gate and hides the action bar. False means the caller should handle
     * the back press itself.
     */
    public boolean backpress(){
        if(ln_thongtin_nguoidung.getVisibility()==View.VISIBLE){
            tb_dashboard.setVisibility(View.VISIBLE);
            MainActivity.enbale_dashboard=true;
            MainActivity.actionBar.hide();
            ln_thongtin_nguoidung.setVisibility(View.GONE);
return true;
        }else return false;
    }
    /**
     * Wires the permission-checked tiles. It is called from onCreateView after all their views are
     * bound, because each setOnClickListener dereferences its tile.
     */
    public void prepare_loadApdata() {
        btn_menu_hoadon_trongngay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.enbale_dashboard ==false)return;
             // For example, if User.type is "1,2", then contains("2") is true and this tile opens,
             // while contains("3") is false and the report tile shows the denial toast.
             if(User.type.contains(phanquyen_hoadontrongngay)){
                 if(kiemtra_dangky.duocphepsudung!=true){
                     Toast.makeText(getActivity(),"Vào cài đặt >> đăng ký sử dụng",Toast.LENGTH_SHORT).show();
                 }else {
                     // The gate closes only after both the permission and registration checks
                     // pass, so a denied tap leaves the dashboard usable.
                     MainActivity.enbale_dashboard=false;
                     MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                     MainActivity.actionBar.show();
                     MainActivity.hide_all_item_actionbar();
                     // hide_all_item_actionbar is called first, so this menu item is the one left
                     // visible. Swapping the two calls would hide it again.
                     MainActivity.itemMenu_switch_to_day.setVisible(true);
                     MainActivity.actionBar.setTitle("Hóa đơn hôm nay");
                     MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                     MainActivity.Layout_bill_today.setVisibility(View.VISIBLE);
                     MainActivity.f_bill_today.ShowBillToday();
                     MainActivity.f_setup.getPrinterlist_andSetting();
                     MainActivity.f_hd_preview.an_xacnhan_thanhtoan();
                     MainActivity.f_hd_preview.load_footer_len_hoadon();
                 }
             }else {
                 Toast.makeText(getActivity(),"Không được quyền truy cập chức năng này",Toast.LENGTH_SHORT).show();
             }
            }
        });

        btn_menu_Banhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.enbale_dashboard ==false)return;
                // Code "1" guards the sales tile. A failed permission check and a failed
                // registration check each end with a toast and leave enbale_dashboard true.
                if(User.type.contains(phanquyen_banhang)){
                    if(kiemtra_dangky.duocphepsudung!=true){
                        Toast.makeText(getActivity(),"Vào cài đặt >> đăng ký sử dụng",Toast.LENGTH_SHORT).show();
                    }else {
                    MainActivity.enbale_dashboard=false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.actionBar.setTitle(getResources().getString(R.string.TenPhanMem));
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_tables_khuvuc.setVisibility(View.VISIBLE);
                    MainActivity.f_menuOder_main.Show_TennhomChinh();
                    MainActivity.f_menuOder_main.ShowGhichu();
                    MainActivity.f_CT_oder_main.ShowGhichu();
                    // Reloads the areas and tables using the area name that f_table_khuvuc itself
                    // reports, so the previously selected area is redisplayed.
                    MainActivity.f_table_khuvuc.Show_Areas_and_Tables(MainActivity.f_table_khuvuc.GetTenKhuVuc());
                    MainActivity.f_setup.getPrinterlist_andSetting();
                        MainActivity.f_hd_preview.load_footer_len_hoadon();
                }
                }else {
                    Toast.makeText(getActivity(), "Không được quyền truy cập chức năng này", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Neither setup branch checks kiemtra_dangky.duocphepsudung, so setup can be opened
        // without it.
        btn_menu_Setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.enbale_dashboard == false) return;
                // Code "5" takes precedence: any User.type containing "5" opens the full setup
                // screen here, whether or not it also contains "6".
                if(User.type.contains(phanquyen_caidat)){
                    MainActivity.enbale_dashboard=false;
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.actionBar.setTitle("Cài đặt");
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_setup.setVisibility(View.VISIBLE);

                }else if (User.type.contains(phanquyen_caidatmayin) && !User.type.contains(phanquyen_caidat) ){
                    // printer-settings-only permission: open the setup screen on the printer page
                    MainActivity.enbale_dashboard=false;
                    MainActivity.actionBar.show();
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_setup.setVisibility(View.VISIBLE);
                    // Opens setup on its menu entry 4. This branch neither calls
                    // hide_all_item_actionbar nor sets a title, so the action bar keeps whatever
                    // items and title it already had.
                    MainActivity.f_setup.selectMenusetup(4);


                }else if (User.type.contains(phanquyen_caidatmayin) && User.type.contains(phanquyen_caidat) ){

                }
                else {
                    // Reached when User.type contains neither "5" nor "6". The gate stays open.
                    Toast.makeText(getActivity(), "Không được quyền truy cập chức năng này", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_menu_his_tory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.enbale_dashboard ==false)return;
                // Code "4" guards this tile, which shows MainActivity.Layout_tonkho_pay_his and
                // calls Show_pays_hisM.
                if(User.type.contains(phanquyen_khohang)) {
                    if(kiemtra_dangky.duocphepsudung!=true){
                        Toast.makeText(getActivity(),"Vào cài đặt >> đăng ký sử dụng",Toast.LENGTH_SHORT).show();
                    }else {

                    MainActivity.enbale_dashboard=false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.actionBar.setTitle("Kho hàng");
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_tonkho_pay_his.setVisibility(View.VISIBLE);
                    MainActivity.f_tonkho_pay_his.Show_pays_hisM();
                }}else{
                    Toast.makeText(getActivity(),"Không được quyền truy cập chức năng này",Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_menu_baocao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MainActivity.enbale_dashboard ==false)return;
                // Code "3" guards the report tile.
                if(User.type.contains(phanquyen_baocao)) {
                    if(kiemtra_dangky.duocphepsudung!=true){
                        Toast.makeText(getActivity(),"Vào cài đặt >> đăng ký sử dụng",Toast.LENGTH_SHORT).show();
                    }else {


                    MainActivity.enbale_dashboard=false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    // As with the today-bills tile, this item is shown after
                    // hide_all_item_actionbar so that it stays visible.
                    MainActivity.itemMenu_switch_select_day.setVisible(true);
                    MainActivity.actionBar.setTitle("Thống kê bán hàng");
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_billSelectDay_full.setVisibility(View.VISIBLE);
                    MainActivity.f_bill_selectDays.show_bill_selectDay_default();
                    MainActivity.f_setup.getPrinterlist_andSetting();
                    MainActivity.f_hd_preview.an_xacnhan_thanhtoan();
                        MainActivity.f_hd_preview.load_footer_len_hoadon();
                }
                }else{
                    Toast.makeText(getActivity(),"Không được quyền truy cập chức năng này",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    /**
     * Copies the login name and the bill and kitchen printer settings into the info panel. Printer
     * type 0 shows IP, 1 Bluetooth and 2 ZKC. No printer chosen (-1) leaves that line's earlier
     * text in place.
     */
    public void refresh_soft_status(){
        // Reads frag_setup_code's static type indexes and MainActivity.f_setup's instance fields,
        // so f_setup must be set. Values are shown as they stand when the method is called.
        tv_tt_tennguoidangnhap_status.setText("  Ta\u0300i khoa\u0309n \u0111\u0103ng nh\u00e2\u0323p: "+MainActivity.Tendangnhap_main);
        if(frag_setup_code.index_loaiinbill==0)
        tv_tt_loaiinbill.setText("  Loa\u0323i ma\u0301y: IP");
        if(frag_setup_code.index_loaiinbill==1)
        tv_tt_loaiinbill.setText("  Loa\u0323i ma\u0301y: Bluetooth");
        if(frag_setup_code.index_loaiinbill==2) tv_tt_loaiinbill.setText("  Loa\u0323i ma\u0301y: ZKC");
        if(frag_setup_code.index_loaiinbep==0)
        tv_tt_loaiinbep.setText("  Loa\u0323i ma\u0301y: IP");
        if(frag_setup_code.index_loaiinbep==1)
        tv_tt_loaiinbep.setText("  Loa\u0323i ma\u0301y: Bluetooth");
        if(frag_setup_code.index_loaiinbep==2) tv_tt_loaiinbep.setText("  Loa\u0323i ma\u0301y: ZKC");
        // Addresses and names are concatenated without checks, so an empty field leaves only the
        // label and a null one shows "null".
        tv_tt_diachiinbep.setText("  \u0110i\u0323a chi\u0309 ma\u0301y: "+MainActivity.f_setup.diachi_inbep);
        tv_tt_diachiinbill.setText("  \u0110i\u0323a chi\u0309 ma\u0301y: "+MainActivity.f_setup.diachi_inbil);
        tv_tt_teninbep.setText("  T\u00ean ma\u0301y: "+MainActivity.f_setup.teninbep);
        tv_tt_teninbill.setText("  T\u00ean ma\u0301y: "+MainActivity.f_setup.teninbill);
        // Each printer's on/off flag picks one of two fixed labels, so both status lines are
        // always rewritten, unlike the type lines above.
        if(MainActivity.f_setup.turnonBillprint)
            tv_tt_mayinbill_using_status.setText("CO\u0301");
        else tv_tt_mayinbill_using_status.setText("KHÔNG");
        if(MainActivity.f_setup.turnonBepprint)
            tv_tt_mayinbep_using_status.setText("CO\u0301");
        else tv_tt_mayinbep_using_status.setText("KHÔNG");
    }
}
