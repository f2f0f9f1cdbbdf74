/*
 * Hosts a restaurant point-of-sale screen. All sub-screens live as fragments inside one activity
 * layout, and each has a LinearLayout container whose visibility decides which one shows. onCreate
 * looks up every container and fragment into public static fields, so fragments can reach one
 * another through this class. onCreateOptionsMenu does the same for the action-bar items;
 * fragments show or hide these items after hide_all_item_actionbar clears them. Back presses, the
 * home arrow and some print actions go through backPressAll, which hands control to the first
 * visible screen. The login state survives recreation through the saved instance Bundle.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.example.nhat64.bigbuy2009017.frag.frag_bill_selectDays_code;
import com.example.nhat64.bigbuy2009017.frag.frag_bill_today_code;
import com.example.nhat64.bigbuy2009017.frag.frag_create_new_mon_code;
import com.example.nhat64.bigbuy2009017.frag.frag_create_new_user_code;
import com.example.nhat64.bigbuy2009017.frag.frag_ct_hd_preview_code;
import com.example.nhat64.bigbuy2009017.frag.frag_ct_oder_code;
import com.example.nhat64.bigbuy2009017.frag.frag_daboard_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_ghichu_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_nhom_loai_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_nhom_loai_sub_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_table_area_code;
import com.example.nhat64.bigbuy2009017.frag.frag_menu_oder_code;
import com.example.nhat64.bigbuy2009017.frag.frag_setup_backup_data_code;
import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;
import com.example.nhat64.bigbuy2009017.frag.frag_sua_mon_code;
import com.example.nhat64.bigbuy2009017.frag.frag_table_khuvuc_code;
import com.example.nhat64.bigbuy2009017.frag.frag_thuchi_code;
import com.example.nhat64.bigbuy2009017.frag.frag_tonkho_pays_his_code;
import com.example.nhat64.bigbuy2009017.item.Item_printer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Static fields are set when onCreate and onCreateOptionsMenu run. A recreated activity overwrites
 * them, so holders always see the latest instance's views and fragments.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; both methods must use
     * the same strings for the login flag to survive recreation.
     */
    String keyName = "name", keyPas = "pas", keyAuthen = "authen";
    /**
     * Containers for each fragment screen, filled in onCreate. backPressAll picks the screen to go
     * back from by testing their visibility, so a screen counts as open exactly when its container
     * is VISIBLE.
     */
    public static LinearLayout Layout_CT_Oder, Layout_tables_khuvuc, Layout_menu_order, Layout_HD_preview,
            Layout_Dashboard, layou_login_main, Layout_setup, Layout_manager_nhom_loai,
            Layout_manager_nhom_loai_sub, Layout_create_new_mon, Layout_sua_mon,
            Layout_table_khuvuc_manager, Layout_bill_today, Layout_setup_ghichu,
            Layout_new_user, Layout_tonkho_pay_his, Layout_billSelectDay_full, Layout_thuchi,
            Layout_backup;

    /**
     * Action-bar items, filled in onCreateOptionsMenu. They stay null until the menu is inflated,
     * so hide_all_item_actionbar or any fragment touching them before then throws a
     * NullPointerException.
     */
    public static MenuItem itemMenu_mayin_cong, itemMenu_mayin_xoa, itemMenu_luucong, itemMenu_hoantat, itemMenu_search
            , itemMenu_print_bep,itemMenu_print_bill,itemMenu_print_to_day,itemMenu_print_select_day,
            itemMenu_switch_to_day, itemMenu_switch_select_day, itemMenu_them_order,itemMenu_them_nhommon,
            itemMenu_them_mon,itemMenu_them_KV_ban,itemMenu_new_user,itemMenu_printer_wifi_on,
            itemMenu_printer_wifi_off,itemMenu_ds_mayin
            ;

    /**
     * Reset to true on every backPressAll call. onRestoreInstanceState sets it to match the
     * restored login state.
     */
    public static boolean enbale_dashboard = true;
    AlertDialog.Builder confilm_exitApp;
    /**
     * Built once by tao_thong_bao_thoat_chuongtrinh in onCreate and shown by backPressAll when the
     * dashboard is the visible screen.
     */
    public static AlertDialog alert_exit;

    /**
     * Screen width in pixels, read once in onCreate. It is not updated if the width changes later,
     * for example on rotation, unless the activity is recreated.
     */
    public static int Size_screen = 0;
    /**
     * Only onSaveInstanceState reads this flag here, to decide whether the credentials and the
     * authen flag go into the Bundle.
     */
    public static boolean loginOK = false;

    public static String Tendangnhap_main = "", Matkhau_main = "";

    /**
     * Printers chosen for kitchen and bill output. They are stored statically so any fragment can
     * reach the current selection.
     */
    public static Item_printer objectinbep_select,objectinbill_select;

    //********************************************************************** Set Default Date
    public static SimpleDateFormat fortmat_to_ymd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Pattern gives two-digit day, two-digit month and four-digit year, separated by dashes; the
     * yyyy-MM-dd formatter above orders the same fields year first.
     */
    public static SimpleDateFormat fortmat_to_dmy = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * HH is the 24-hour clock, so afternoon times format as 13 to 23 with no AM/PM marker.
     */
    public static SimpleDateFormat fortmat_to_dmyHMN = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * Formats the current device time in the default time zone with the day-month-year pattern.
     */
    public static String getTodayDMY() {
        Calendar calendar = Calendar.getInstance();
        String today = fortmat_to_dmy.format(calendar.getTime());
        return today;
    }
    /**
     * Same as getTodayDMY, with seconds precision added, for timestamps.
     */
    public static String getTodayDMYhhmmss() {
        Calendar calendar = Calendar.getInstance();
        String today = fortmat_to_dmyHMN.format(calendar.getTime());
        return today;
    }

    /**
     * Builds the exit confirmation once. The negative button, labelled with the confirm text,
     * performs the exit, and the positive one only closes the dialog. Not cancelable, so the user
     * must pick one of the two buttons.
     */
    public void tao_thong_bao_thoat_chuongtrinh() {
        confilm_exitApp = new AlertDialog.Builder(this);
        confilm_exitApp.setCancelable(false);
        confilm_exitApp.setTitle("Thoát chương trình ?");
        confilm_exitApp.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The Bluetooth service is stopped only when the adapter is on and a service was
                // created. Otherwise stop() would be called on a null service.
                if (f_setup.mBluetoothAdapter.isEnabled()){
                    if (frag_setup_code.mBluetoothService != null){
                        frag_setup_code.mBluetoothService.stop();
                    }
                }
                // Sends the task to the background, finishes the activity, then kills the process
                // and exits the JVM. Any static state, including login, is therefore gone on the
                // next launch.
                MainActivity.this.moveTaskToBack(true);
                MainActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        confilm_exitApp.setPositiveButton("Không", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The created dialog is kept in the static alert_exit, so backPressAll can show it without
        // rebuilding.
        alert_exit = confilm_exitApp.create();
    }

    /**
     * Year-first form for the current day. Zero-padded yyyy-MM-dd strings sort in date order,
     * unlike the dd-MM-yyyy form.
     */
    public static String getTodayYMD() {
        Calendar calendar = Calendar.getInstance();
        String today = fortmat_to_ymd.format(calendar.getTime());
        return today;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each findItem result is kept in a static field, so fragments can change item visibility
        // later. A menu id missing from R.menu.menubar would leave its field null.
        getMenuInflater().inflate(R.menu.menubar, menu);
        itemMenu_mayin_cong = menu.findItem(R.id.menu_mayin_them);
        itemMenu_mayin_xoa = menu.findItem(R.id.menu_mayin_xoa);
        itemMenu_hoantat = menu.findItem(R.id.menu_hoantat);
        itemMenu_luucong = menu.findItem(R.id.menu_luucong);
        itemMenu_search = menu.findItem(R.id.menu_search);

        itemMenu_print_bep = menu.findItem(R.id.menu_print_bep);
        itemMenu_print_bill = menu.findItem(R.id.menu_print_bill);

        itemMenu_print_to_day = menu.findItem(R.id.menu_print_to_day);
        itemMenu_print_select_day = menu.findItem(R.id.menu_print_select_day);

        itemMenu_switch_to_day = menu.findItem(R.id.menu_switch_to_day);
        itemMenu_switch_select_day = menu.findItem(R.id.menu_switch_select_day);

        itemMenu_them_order = menu.findItem(R.id.menu_cong_new_order);
        itemMenu_them_nhommon = menu.findItem(R.id.menu_cong_new_nhom_mon);
        itemMenu_them_mon = menu.findItem(R.id.menu_cong_new_mon);
        itemMenu_them_KV_ban = menu.findItem(R.id.menu_cong_khuvuc_ban);
        itemMenu_new_user = menu.findItem(R.id.menu_cong_user);

        itemMenu_printer_wifi_on = menu.findItem(R.id.menu_mayin_wifi_on);
        itemMenu_printer_wifi_off = menu.findItem(R.id.menu_mayin_wifi_off);

        itemMenu_ds_mayin = menu.findItem(R.id.menu_ds_mayin);

        // The search item must have a SearchView action view. Otherwise this cast fails, or
        // searchView is null and the next call throws.
        searchView = (SearchView) itemMenu_search.getActionView();

        // Search filters live. Every keystroke goes to the order-menu fragment, and returning
        // false from both callbacks leaves any default handling to SearchView.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //refresh list
                f_menuOder_main.Show_All_filter_search(newText);// tìm toàn bộ
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public static ActionBar actionBar;

    public static SearchView searchView;


    /**
     * Forwards each handled item id to the fragment that owns that action. Ids with no case, such
     * as the kitchen print or wifi items, do nothing here. super's return value is always
     * returned, even after handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_cong_new_mon:
                f_nhom_loai_sub_code.themMon();
                break;
            case R.id.menu_cong_new_nhom_mon:
                f_nhom_loai.themNhom();
                break;
            case R.id.menu_cong_new_order:
                f_CT_oder_main.themOder();
                break;

            case R.id.menu_luucong:
                f_menuOder_main.luucong();
                break;
            case R.id.menu_hoantat:
                f_menuOder_main.hoantat();
                break;

            // Both print cases print the previewed bill through the preview fragment, then run the
            // same path as the back arrow to close the screen.
            case R.id.menu_print_to_day:
                f_hd_preview.inphieu();
                backPressAll();
                break;
            case R.id.menu_print_select_day:
                f_hd_preview.inphieu();
                backPressAll();
                break;
            case R.id.menu_switch_to_day:
                f_bill_today.switch_today();
                break;
            case R.id.menu_switch_select_day:
                f_bill_selectDays.switch_selectDay();
                break;
            case R.id.menu_print_bill:
                f_hd_preview.hien_xacnhan_thanhtoan();
                break;

            case R.id.menu_mayin_them:
                f_setup.showAddPrinter();
                break;
            case R.id.menu_mayin_xoa:
                f_setup.showDeletePrinter("aaaa");
                break;

            case R.id.menu_cong_khuvuc_ban:
                f_table_khuvuc_manager.themTableArea();
                break;
            case R.id.menu_cong_user:
                f_user.them_user();
                break;
            case R.id.menu_ds_mayin:
                f_setup.show_dachsachmayin();
                break;
            // The home-as-up arrow set up in onCreate shares the hardware back logic.
            case android.R.id.home: // back
                backPressAll();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fragment references found by id in onCreate. They are static, so other fragments call each
     * other's methods through MainActivity rather than through a fragment transaction.
     */
    public static frag_ct_oder_code f_CT_oder_main;
    public static frag_table_khuvuc_code f_table_khuvuc;
    public static frag_create_new_user_code f_user;
    public static frag_menu_oder_code f_menuOder_main;
    public static frag_ct_hd_preview_code f_hd_preview;
    public static frag_manager_table_area_code f_table_khuvuc_manager;

    public static frag_manager_nhom_loai_code f_nhom_loai;

    public static frag_manager_nhom_loai_sub_code f_nhom_loai_sub_code;

    public static frag_create_new_mon_code f_create_new_mon;
    public static frag_sua_mon_code f_sua_mon;
    public static frag_bill_today_code f_bill_today;
    public static frag_daboard_code f_dashboard;
    public static frag_manager_ghichu_code f_manager_ghichu;
    public static frag_tonkho_pays_his_code f_tonkho_pay_his;
    public static frag_bill_selectDays_code f_bill_selectDays;
    public static frag_setup_backup_data_code f_backup;
    public static frag_thuchi_code f_thuchi;
    public static frag_setup_code f_setup;

    /**
     * Hides every action-bar item, and also disables the kitchen print item. A fragment that opens
     * can then show only its own items. Must run after onCreateOptionsMenu, because every field
     * here is dereferenced without a null check.
     */
    public static void hide_all_item_actionbar(){
        itemMenu_mayin_cong.setVisible(false);
        itemMenu_mayin_xoa.setVisible(false);

        itemMenu_luucong.setVisible(false);
        itemMenu_hoantat.setVisible(false);
        itemMenu_search.setVisible(false);

        itemMenu_print_bep.setVisible(false);itemMenu_print_bep.setEnabled(false);
        itemMenu_print_bill.setVisible(false);
        itemMenu_print_select_day.setVisible(false);
        itemMenu_print_to_day.setVisible(false);

        itemMenu_printer_wifi_off.setVisible(false);
        itemMenu_printer_wifi_on.setVisible(false);

        itemMenu_switch_to_day.setVisible(false);
        itemMenu_switch_select_day.setVisible(false);

        itemMenu_them_order.setVisible(false);
        itemMenu_them_nhommon.setVisible(false);
        itemMenu_them_mon.setVisible(false);
        itemMenu_them_KV_ban.setVisible(false);
        itemMenu_new_user.setVisible(false);

        itemMenu_ds_mayin.setVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Width in pixels from the current display metrics, stored for fragments that size their
        // layouts from it.
        Size_screen = getResources().getDisplayMetrics().widthPixels;

        // The exit dialog is built before anything else, so alert_exit exists by the time any back
        // press can reach the dashboard branch.
        tao_thong_bao_thoat_chuongtrinh();
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back_);
        actionBar.setDisplayShowHomeEnabled(true);
        // The action bar is configured with a custom back arrow but starts hidden. The login
        // screen shows without it, and fragments call actionBar.show when needed.
        actionBar.hide();

        Layout_CT_Oder = (LinearLayout) findViewById(R.id.id_layoutfragment_Chitiet_oder);
        Layout_tables_khuvuc = (LinearLayout) findViewById(R.id.id_layoutfragment_table_khuvuc);
        Layout_menu_order = (LinearLayout) findViewById(R.id.id_layoutfragment_menuOder);
        layou_login_main = (LinearLayout) findViewById(R.id.id_layoutfragment_login);
        Layout_HD_preview = (LinearLayout) findViewById(R.id.id_layoutfragment_preview);

        Layout_Dashboard = (LinearLayout) findViewById(R.id.id_layoutfragment_daboard);
        Layout_setup = (LinearLayout) findViewById(R.id.id_layoutfragment_menu_setup);
        Layout_table_khuvuc_manager = (LinearLayout) findViewById(R.id.id_layoutfragment_manager_table_area);
        Layout_manager_nhom_loai = (LinearLayout) findViewById(R.id.id_layoutfragment_manager_nhom_loai);
        Layout_manager_nhom_loai_sub = (LinearLayout) findViewById(R.id.id_layoutfragment_manager_nhom_loai_sub);
        Layout_create_new_mon = (LinearLayout) findViewById(R.id.id_layout_create_new_mon);
        Layout_sua_mon = (LinearLayout) findViewById(R.id.id_layout_sua_mon);
        Layout_bill_today = (LinearLayout) findViewById(R.id.id_layout_bill_today);
        Layout_setup_ghichu = (LinearLayout) findViewById(R.id.id_layout_setup_ghichu);
        Layout_new_user = (LinearLayout) findViewById(R.id.id_layout_create_user);
        Layout_tonkho_pay_his = (LinearLayout) findViewById(R.id.id_layout_tonkho_payhis);
        Layout_billSelectDay_full = (LinearLayout) findViewById(R.id.id_layout_bill_selecDay);
        Layout_thuchi = (LinearLayout) findViewById(R.id.id_layout_thuchi);
        Layout_backup = (LinearLayout) findViewById(R.id.id_layout_backup);

        // Fragments come from the framework FragmentManager by their ids in activity_main, so they
        // are declared in the layout, not added by transactions. Each cast must match the class
        // declared for that id.
        f_setup = (frag_setup_code) getFragmentManager().findFragmentById(R.id.fragment_setup);
        f_menuOder_main = (frag_menu_oder_code) getFragmentManager().findFragmentById(R.id.fragment_menuOder);
        f_table_khuvuc = (frag_table_khuvuc_code) getFragmentManager().findFragmentById(R.id.fragment_table_khuvuc);
        f_CT_oder_main = (frag_ct_oder_code) getFragmentManager().findFragmentById(R.id.fragment_Chitiet_oder);
        f_hd_preview = (frag_ct_hd_preview_code) getFragmentManager().findFragmentById(R.id.fragment_preview);
        f_table_khuvuc_manager = (frag_manager_table_area_code) getFragmentManager().findFragmentById(R.id.fragment_table_khuvuc_manager);

        f_nhom_loai_sub_code = (frag_manager_nhom_loai_sub_code) getFragmentManager().findFragmentById(R.id.fragment_nhom_loai_sub_manager);
        f_create_new_mon = (frag_create_new_mon_code) getFragmentManager().findFragmentById(R.id.fragment_create_new_mon);
        f_sua_mon = (frag_sua_mon_code) getFragmentManager().findFragmentById(R.id.fragment_sua_mon);

        f_nhom_loai = (frag_manager_nhom_loai_code) getFragmentManager().findFragmentById(R.id.fragment_nhom_loai_manager);

        f_bill_today = (frag_bill_today_code) getFragmentManager().findFragmentById(R.id.fragment_bill_today);
        f_dashboard = (frag_daboard_code) getFragmentManager().findFragmentById(R.id.fragment_daboard);

        f_manager_ghichu = (frag_manager_ghichu_code) getFragmentManager().findFragmentById(R.id.fragment_setup_ghichu);

        f_tonkho_pay_his = (frag_tonkho_pays_his_code) getFragmentManager().findFragmentById(R.id.fragment_tonkho_payhis);

        f_bill_selectDays = (frag_bill_selectDays_code) getFragmentManager().findFragmentById(R.id.fragment_bill_selectDay);

        f_backup = (frag_setup_backup_data_code) getFragmentManager().findFragmentById(R.id.fragment_backup);

        f_thuchi = (frag_thuchi_code) getFragmentManager().findFragmentById(R.id.fragment_thuchi);

        f_user = (frag_create_new_user_code) getFragmentManager().findFragmentById(R.id.fragment_create_user);
    }


    /**
     * Delegates back navigation to the first container found VISIBLE, in the order tested here,
     * and stops there. If several containers are visible at once, the earlier check wins. For
     * example, with both detail order and menu order visible, only the detail fragment's backPress
     * runs. When none matches, nothing happens.
     */
    public void backPressAll() {
        // Set before the checks, so every exit path through this method leaves the dashboard flag
        // true.
        enbale_dashboard = true;

        if (Layout_CT_Oder.getVisibility() == View.VISIBLE) {
            f_CT_oder_main.backPress();
            return;
        }
        if (Layout_setup_ghichu.getVisibility() == View.VISIBLE) {
            f_manager_ghichu.backPress();
            return;
        }
        if (Layout_bill_today.getVisibility() == View.VISIBLE) {
            f_bill_today.backPress();
            return;
        }

        if (Layout_sua_mon.getVisibility() == View.VISIBLE) {
            f_sua_mon.backPress();
            return;
        }

        if (Layout_create_new_mon.getVisibility() == View.VISIBLE) {
            f_create_new_mon.backPress();
            return;
        }
        if (Layout_manager_nhom_loai_sub.getVisibility() == View.VISIBLE) {
            f_nhom_loai_sub_code.backPress();
            return;
        }
        if (Layout_table_khuvuc_manager.getVisibility() == View.VISIBLE) {
            f_table_khuvuc_manager.backPress();
            return;
        }
        if (Layout_manager_nhom_loai.getVisibility() == View.VISIBLE) {
            f_nhom_loai.backPress();
            return;
        }
        if (Layout_setup.getVisibility() == View.VISIBLE) {
            f_setup.backPress();
            return;
        }
        if (Layout_HD_preview.getVisibility() == View.VISIBLE) {
            f_hd_preview.backPress();
            return;
        }
        if (Layout_menu_order.getVisibility() == View.VISIBLE) {
            f_menuOder_main.backPress();
            return;
        }
        if (Layout_tables_khuvuc.getVisibility() == View.VISIBLE) {
            f_table_khuvuc.backPress();
            return;
        }

        if (Layout_new_user.getVisibility() == View.VISIBLE) {
            f_user.backPress();
            return;
        }
        if (Layout_tonkho_pay_his.getVisibility() == View.VISIBLE) {
            f_tonkho_pay_his.backPress();
            return;
        }
        if (Layout_billSelectDay_full.getVisibility() == View.VISIBLE) {
            f_bill_selectDays.backPress();
            return;
        }
        if (Layout_backup.getVisibility() == View.VISIBLE) {
            f_backup.backPress();
            return;
        }
        // On the dashboard the fragment gets the first chance to handle back; it returns true when
        // it consumed the press. Only otherwise does the exit dialog appear.
        if (Layout_Dashboard.getVisibility() == View.VISIBLE) {
            if (f_dashboard.backpress()) return;

            alert_exit.show();
            return;
        }
        // This check comes after the dashboard one, so it only runs when the dashboard container
        // is not visible.
        if (Layout_thuchi.getVisibility() == View.VISIBLE) {
            f_thuchi.backPress();
            return;
        }


    }


    /**
     * Chooses between the login screen and the dashboard from the saved authen flag.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean returns false when the key is absent. A Bundle saved while logged out, which
        // never stores keyAuthen, therefore restores to the login screen.
        boolean authen = savedInstanceState.getBoolean(keyAuthen); //default false
        if (authen) {
            layou_login_main.setVisibility(View.GONE);
            Layout_Dashboard.setVisibility(View.VISIBLE);
            enbale_dashboard = true;
        } else {
            layou_login_main.setVisibility(View.VISIBLE);
            Layout_Dashboard.setVisibility(View.GONE);
            enbale_dashboard = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The credentials and the authen flag are written only after a successful login. When
        // logged out, empty strings are stored for the name and password, and no authen key is
        // written.
        if (loginOK) {
            outState.putString(keyName, Tendangnhap_main);
            outState.putString(keyPas, Matkhau_main);
            outState.putBoolean(keyAuthen, true);
        } else {
            outState.putString(keyName, "");
            outState.putString(keyPas, "");
        }
    }

    /**
     * Hardware back uses the same visibility-based dispatch as the action-bar arrow, so
     * super.onBackPressed is never called and the activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        backPressAll();
    }
}
