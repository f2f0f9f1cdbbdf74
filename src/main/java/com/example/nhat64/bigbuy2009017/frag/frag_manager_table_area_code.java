/*
 * Manages areas and their tables stored in SQLite through frag_login_code.database. Areas appear
 * as a row of buttons, tapping one lists its tables in a grid, and one shared dialog handles
 * adding, renaming and deleting both kinds. onCreateView must run first, since it inflates both
 * layouts and calls Create_Basic_Dlog_option, which binds the dialog views and wires every handler
 * that Show_Areas and themTableArea rely on. Static current-area and current-table codes and
 * names, plus the flags themban, suaban and xoaban, carry the last selection into the dialog's
 * save buttons. Those buttons call the query methods, then redraw the areas or the grid, and each
 * successful write calls Database.updateversion_area or updateversion_table.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterTable;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

public class frag_manager_table_area_code extends Fragment {

    ArrayList<ItemKhuvuc> DanhSachKv;
    /**
     * Rebuilt from scratch on every ShowTable call and holds the rows behind the grid of the
     * currently shown area.
     */
    static      ArrayList<ItemTable> Listban ;
    /**
     * Set when an area button is tapped or long-pressed, so Update_khuvuc can relabel that exact
     * button after a rename.
     */
    static Button btn_Current_KV_selected;
    /**
     * The save handlers copy trimmed dialog input here so the parameterless query methods below
     * can read it, and each field holds only the latest attempt.
     */
    static String tenTable_them_moi="",
            tenTable_update="",
            tenKV_them_moi="",
            tenKV_update="";
    /**
     * Starts at -1, meaning no area yet. Show_Areas and area taps overwrite it, and it is the
     * area_code for new tables and the target of an area rename or delete.
     */
    public static int CODE_ofKhuvuc_current=-1;
    public static String NAME_ofKhuvuc_current;
    /**
     * Set only by ItemTable_click, and the target of Update_table and Delete_table.
     */
    public static int CODE_ofTable_current;
    public static String NAME_ofTable_current;
    Button btnKhuvuc,btn_close_dlog
            ,btn_huy_them,btn_huy_update,btn_huy_xoa
            ,btn_save_update,btn_save_them,btn_save_xoa;
    TextView edt_ten_xoa,tv_title,tv_tenKV_dangchon;
    EditText edt_ten_them,edt_ten_update;
    GirdExpnad girdExpnad_ds_table;
    LinearLayout   layout_them,layout_xoa,layout_sua,button_layout_sua,button_layout_xoa,button_layout_themTable;
    LinearLayout  button_layout_themArea,layout_them_KV;
    AlertDialog  Dlog_option;
    View view_dialog_option;
    LinearLayout layout_DanhSach_khuvuc,LayoutTable;
    RadioButton radioButtonSua,radioButtonXoa,radioButtonThemtb,radioButtonThemarea;
    /**
     * themban picks the table branch of the add save button, and suaban and xoaban pick the table
     * branch of rename and delete. False in each case means the area branch.
     */
    boolean themban= false;
    boolean suaban= false;
    boolean xoaban= false;
  /**
   * Hides every action panel and button row and empties both input fields. Each mode switch calls
   * it first and then shows only its own panel, so panels from an earlier mode never stay visible.
   */
  void reset_Dialog_Table(){
      button_layout_sua.setVisibility(View.GONE);
      button_layout_themTable.setVisibility(View.GONE);
      button_layout_themArea.setVisibility(View.GONE);

      button_layout_xoa.setVisibility(View.GONE);
      layout_sua.setVisibility(View.GONE);
      layout_them.setVisibility(View.GONE);
      layout_xoa.setVisibility(View.GONE);

     edt_ten_them.setText("");
     edt_ten_update.setText("");
  }
    /**
     * Binds every dialog view from view_dialog_option, attaches all handlers, then builds the
     * AlertDialog around that view. view_dialog_option must already be inflated, which
     * onCreateView does just before calling this.
     */
    private void Create_Basic_Dlog_option() {
        radioButtonThemtb= (RadioButton) view_dialog_option.findViewById(R.id.radio_themTablex);
        radioButtonThemarea= (RadioButton) view_dialog_option.findViewById(R.id.radio_themkhux);
        radioButtonXoa= (RadioButton) view_dialog_option.findViewById(R.id.radio_xoaTableAreax);
        radioButtonSua= (RadioButton) view_dialog_option.findViewById(R.id.radio_suaTableAreax);

        edt_ten_them= (EditText) view_dialog_option.findViewById(R.id.edt_tenTableAreax_them);
        edt_ten_update= (EditText) view_dialog_option.findViewById(R.id.edt_tenTableAreax_sua);
        edt_ten_xoa= (TextView) view_dialog_option.findViewById(R.id.edt_tenTableAreax_xoa);

        btn_close_dlog= (Button) view_dialog_option.findViewById(R.id.btn_close_dlogTableAreax);
        tv_title= (TextView) view_dialog_option.findViewById(R.id.tv_title_dlogx);

        btn_save_update= (Button) view_dialog_option.findViewById(R.id.btn_save_update_TableAreax);
        btn_save_them= (Button) view_dialog_option.findViewById(R.id.btn_save_them_TableAreax);
        btn_save_xoa= (Button) view_dialog_option.findViewById(R.id.btn_save_xoa_TableAreax);

        btn_huy_them= (Button) view_dialog_option.findViewById(R.id.btn_huy_them_TableAreax);
        btn_huy_update= (Button) view_dialog_option.findViewById(R.id.btn_huy_update_TableAreax);
        btn_huy_xoa= (Button) view_dialog_option.findViewById(R.id.btn_huy_xoa_TableAreax);

        button_layout_sua= (LinearLayout) view_dialog_option.findViewById(R.id.layout_button_sua_TableAreax);
        button_layout_themArea= (LinearLayout) view_dialog_option.findViewById(R.id.layout_button_them_khux);
        button_layout_themTable= (LinearLayout) view_dialog_option.findViewById(R.id.layout_button_them_Tablex);


        button_layout_xoa= (LinearLayout) view_dialog_option.findViewById(R.id.layout_button_xoa_TableAreax);

        layout_them= (LinearLayout) view_dialog_option.findViewById(R.id.layout_them_TableAreax);
        layout_xoa= (LinearLayout) view_dialog_option.findViewById(R.id.layout_xoa_TableAreax);
        layout_sua= (LinearLayout) view_dialog_option.findViewById(R.id.layout_sua_TableAreax);

        radioButtonThemarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_Dialog_Table();
                // With themban cleared, the add save button inserts an area rather than a table.
                themban=false;
                button_layout_themTable.setVisibility(View.GONE);
                layout_them.setVisibility(View.VISIBLE);
                tv_title.setText("Thêm khu vực");
            }
        });
        radioButtonThemtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_Dialog_Table();
                // Set before the area check, so it stays true even when the check fails and no add
                // panel is shown.
                themban=true;

                // Both checks are needed. Show_Areas leaves the code set to the last listed area,
                // but it empties the label, which only tapping an area fills, so the empty label
                // is what forces an explicit choice.
                if((CODE_ofKhuvuc_current!=-1)
                        &&(tv_tenKV_dangchon.getText().toString().length()!=0)
                        ) {
                    button_layout_themArea.setVisibility(View.GONE);
                    layout_them.setVisibility(View.VISIBLE);
                    tv_title.setText("Tạo điểm bán");
                }
                else {
                    Toast.makeText(getActivity(),"Chưa xác đjnh khu vực",Toast.LENGTH_SHORT).show();
                }
            }
        });

        radioButtonXoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_Dialog_Table();
                // xoaban chooses whose name is shown for confirmation: the tapped table's or the
                // current area's.
                if(xoaban){
                    edt_ten_xoa.setText(NAME_ofTable_current);
                    tv_title.setText("Xóa điểm bán");
                }
                else {
                    edt_ten_xoa.setText(NAME_ofKhuvuc_current);
                    tv_title.setText("Xóa khu vực");
                }
                button_layout_themTable.setVisibility(View.GONE);
                button_layout_sua.setVisibility(View.GONE);
                layout_xoa.setVisibility(View.VISIBLE);
            }
        });
        radioButtonSua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_Dialog_Table();
                if (suaban) {
                    // This runs after reset_Dialog_Table emptied the field, so the current name is
                    // refilled as the starting text to edit.
                    edt_ten_update.setText(NAME_ofTable_current);
                    tv_title.setText("Sửa tên điểm bán");
                } else {
                    edt_ten_update.setText(NAME_ofKhuvuc_current);
                    tv_title.setText("Sửa tên khu vực");
                }
                button_layout_themTable.setVisibility(View.GONE);
                button_layout_xoa.setVisibility(View.GONE);
                layout_sua.setVisibility(View.VISIBLE);

            }
        });

        btn_save_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(suaban)
                {
                    // The value is stored in the static field that Update_table reads. An
                    // all-blank entry trims to length 0 and is refused before any query.
                    tenTable_update=edt_ten_update.getText().toString().trim();
                    if(tenTable_update.length()>0) {
                        if (Update_table()) {
                            Dlog_option.dismiss();
                            // Redraws the still-selected area's grid so the renamed table shows.
                            ShowTable(CODE_ofKhuvuc_current);
                        } else
                            Toast.makeText(getActivity(), "Tên bàn đã có",Toast.LENGTH_SHORT).show();
                    }
                    else        Toast.makeText(getActivity(), "Tên Bàn không họp ",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    tenKV_update=edt_ten_update.getText().toString().trim();
                    if(tenKV_update.length()>0)
                    {
                        // Update_khuvuc relabels the selected area button itself, so the area row
                        // is not rebuilt here.
                        if (Update_khuvuc()) {
                            Dlog_option.dismiss();
                            ShowTable(CODE_ofKhuvuc_current);
                        }
                        else            Toast.makeText(getActivity(),"Tên khu vực đã có",Toast.LENGTH_SHORT).show();
                    }     else        Toast.makeText(getActivity(), "Tên KV không họp ",Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_save_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(themban){
                    tenTable_them_moi=edt_ten_them.getText().toString().trim();
                    if(tenTable_them_moi.length()>0){
                   // Themtable returns false only for a name that already exists, after showing
                   // its own toast.
                   if( Themtable() )   {
                       // The new table was inserted under CODE_ofKhuvuc_current, so redrawing that
                       // area's grid shows it.
                       ShowTable(CODE_ofKhuvuc_current);
                       Dlog_option.dismiss();}
                      else Toast.makeText(getActivity(),"Không thêm đuoc",
                              Toast.LENGTH_SHORT).show();
                    }
                    else  Toast.makeText(getActivity(),"Tên Table không hop lệ",
                        Toast.LENGTH_SHORT).show();
                }
                else {
                    tenKV_them_moi=edt_ten_them.getText().toString().trim();
                    if(tenKV_them_moi.length()>0){
                    if(  ThemKV()  )  {
                        // Rebuilding the buttons makes the new area appear, and it also clears the
                        // selected-area label and the grid.
                        Show_Areas();
                        Dlog_option.dismiss();}
                    else Toast.makeText(getActivity(),"Không thêm đuoc",
                        Toast.LENGTH_SHORT).show();
                }
                    else  Toast.makeText(getActivity(),"Tên KV không hop lệ",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_save_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(xoaban){
                    // Delete_table returns nothing, so the table branch has no failure path and
                    // the dialog always closes.
                    Delete_table();
                    Dlog_option.dismiss();
                    ShowTable(CODE_ofKhuvuc_current);
                }
                else {
                    // Delete_khuvuc refuses while any table still carries this area's code, which
                    // is the case the toast reports.
                    if(     Delete_khuvuc())
                    {
                        Dlog_option.dismiss();
                        // The deleted area's button disappears only with this rebuild.
                        Show_Areas();
                    }
                        else   Toast.makeText(getActivity(),"Xóa các bàn trong khu vuc truoc",
                    Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The three cancel buttons and the close button only dismiss. No field or flag is rolled
        // back, and the next mode switch resets the panels.
        btn_huy_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_option.dismiss();
            }
        });
        btn_huy_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_option.dismiss();
            }
        });
        btn_huy_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_option.dismiss();
            }
        });

        btn_close_dlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_option.dismiss();
            }
        });

        AlertDialog.Builder dialogBuider =new AlertDialog.Builder(getActivity());

        dialogBuider.setView(view_dialog_option);
                    Dlog_option =dialogBuider.create();
                    // With cancelable off, the back key does not close the dialog, so these
                    // buttons are the only way out.
                    Dlog_option.setCancelable(false);
    }

    /**
     * Returns MainActivity to the setup screen by toggling its static layouts and action bar. The
     * fragment itself is not removed here.
     */
    public void backPress(){
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
        MainActivity.Layout_table_khuvuc_manager.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragKhuVuc_Table=inflater.inflate(R.layout.frag_setup_table_area,container,false);
        // Inflated without attaching and kept apart from the fragment view, because it becomes the
        // AlertDialog's content in Create_Basic_Dlog_option.
        view_dialog_option=inflater.inflate(R.layout.dialog_option_table_area,container,false);

        tv_tenKV_dangchon= (TextView) fragKhuVuc_Table.findViewById(R.id.tv_ten_kv_dangchon);
        Create_Basic_Dlog_option();

        layout_DanhSach_khuvuc= (LinearLayout) fragKhuVuc_Table.findViewById(R.id.Layout_DS_Khuvuc_manager);
        girdExpnad_ds_table= (GirdExpnad) fragKhuVuc_Table.findViewById(R.id.Gird_table_of_KV);
        // AUTO_FIT lets the column count follow the column width that ShowTable sets.
        girdExpnad_ds_table.setNumColumns(GridView.AUTO_FIT);
        girdExpnad_ds_table.setExpanded(true);
        LayoutTable= (LinearLayout) fragKhuVuc_Table.findViewById(R.id.Layout_table_khuvuc);

       return  fragKhuVuc_Table;


    }

    /**
     * Opening step for adding: after a reset it shows both add rows and opens the dialog, and the
     * radio handlers then choose area or table and set themban.
     */
    public void themTableArea(){
        reset_Dialog_Table();
        button_layout_themArea.setVisibility(View.VISIBLE);
        button_layout_themTable.setVisibility(View.VISIBLE);
     Dlog_option.show();
         // The title is set after show, once the dialog is on screen.
         tv_title.setText("Thêm khu vực/bàn");
    }
    /**
     * Rebuilds the area buttons from the database. Each pass overwrites NAME_ofKhuvuc_current and
     * CODE_ofKhuvuc_current, so after the loop they hold the last area. With no areas, they keep
     * their earlier values. The chosen area's label and tables are cleared, so tables are shown
     * and added again only after an area is tapped.
     */
    public  void Show_Areas (){
        // Old buttons are removed first, otherwise each call would append another copy of every
        // area.
        layout_DanhSach_khuvuc.removeAllViews();
        tv_tenKV_dangchon.setText("");
        girdExpnad_ds_table.setAdapter(null);
        DanhSachKv =   GetTenKhuVuc();
        // The static current name and code double as loop temporaries for each button's text and
        // tag.
        for (int k = 0; k  <DanhSachKv.size(); k++) {
            ItemKhuvuc khuvuc = DanhSachKv.get(k);
            NAME_ofKhuvuc_current = khuvuc.TenKV;
            CODE_ofKhuvuc_current = khuvuc.STT;

            btnKhuvuc = new Button(getActivity());
            btnKhuvuc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handlers read the area back from the clicked view, not from loop values,
                    // because the statics end up holding only the last area. For example, area 3
                    // gets tag Integer 3, which toString and parseInt turn back into 3.
                    btn_Current_KV_selected=((Button)v);
                    CODE_ofKhuvuc_current= Integer.parseInt(v.getTag().toString());
                    NAME_ofKhuvuc_current=""+btn_Current_KV_selected.getText();
                    tv_tenKV_dangchon.setText(NAME_ofKhuvuc_current);
                    ShowTable(CODE_ofKhuvuc_current);

                }
            });
            btnKhuvuc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Selects the area just as a tap does, then clears suaban and xoaban so rename
                    // and delete act on the area. It opens the dialog with only those two rows
                    // visible.
                    reset_Dialog_Table();
                    suaban=false;
                    xoaban=false;
                     btn_Current_KV_selected=(Button)v;
                    CODE_ofKhuvuc_current= Integer.parseInt(v.getTag().toString());
                    NAME_ofKhuvuc_current=""+btn_Current_KV_selected.getText();
                    tv_tenKV_dangchon.setText(NAME_ofKhuvuc_current);
                    ShowTable(CODE_ofKhuvuc_current);
                    button_layout_sua.setVisibility(View.VISIBLE);
                    button_layout_xoa.setVisibility(View.VISIBLE);
                    Dlog_option.show();
                    tv_title.setText("Sửa/xóa khu vực");

                    return true;
                }
            });
            btnKhuvuc.setText(NAME_ofKhuvuc_current);
            // The tag keeps the area code as an Integer for the click handlers above.
            btnKhuvuc.setTag(CODE_ofKhuvuc_current);
            layout_DanhSach_khuvuc.addView(btnKhuvuc);
        }
    }

    /**
     * Receives the tapped grid cell, reads the table's name and code from that cell's two
     * TextViews and sets both table flags. It then prefills the rename and delete fields and opens
     * the dialog.
     */
    private void ItemTable_click(View  view){
        reset_Dialog_Table();
        suaban=true;
        xoaban=true;
        TextView txtname=(TextView) view.findViewById(R.id.txtTableName);
        TextView txtcode=(TextView) view.findViewById(R.id.txtTableCode);
        NAME_ofTable_current=(String)txtname.getText();

        edt_ten_update.setText(NAME_ofTable_current);
        edt_ten_xoa.setText(NAME_ofTable_current);
        // The code is shown in the cell as text and parsed back, so "12" becomes 12 for
        // Update_table and Delete_table.
        CODE_ofTable_current= Integer.parseInt(txtcode.getText().toString());

        button_layout_sua.setVisibility(View.VISIBLE);
        button_layout_xoa.setVisibility(View.VISIBLE);

        Dlog_option.show();
        tv_title.setText("Thêm khu vực");
        tv_title.setText("Sửa/xóa điểm bán");
 }
/**
 * Rebuilds the grid for one area. Each tables row with a matching area_code becomes an ItemTable
 * with colour "white" plus its offprice and area code, and the list goes to a fresh AdapterTable.
 */
private void ShowTable(int STT_khuvuc){
    Listban=new ArrayList<ItemTable>();
    Listban.clear();
    AdapterTable adapterTable=new AdapterTable(getActivity(),Listban);
    // Reads four columns by position: name and code as text, offprice and area_code as integers.
    String  sql="SELECT name,code,offprice,area_code FROM tables where area_code="+STT_khuvuc;

    Cursor cursor=frag_login_code.database.rawQuery(sql,null);
    // An empty result leaves the list empty, which clears the grid.
    for(int i=0;i<cursor.getCount();i++){
        cursor.moveToPosition(i);
        String name=cursor.getString(0);
        String code=cursor.getString(1);

        int offprice= cursor.getInt(2);
        int area_cod= cursor.getInt(3);

        Listban.add(new ItemTable(name,code,"white",offprice,area_cod));
    }
    cursor.close();
           // The item listener is attached again on each call and hands the tapped cell view to
           // ItemTable_click.
           girdExpnad_ds_table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ItemTable_click(view);
        }
    });

    girdExpnad_ds_table.setAdapter(adapterTable);
    // Column width is a quarter of MainActivity.Size_screen, so 1080 gives 270 and, with AUTO_FIT,
    // about four cells fit per row.
    girdExpnad_ds_table.setColumnWidth(MainActivity.Size_screen/4);

    adapterTable.notifyDataSetChanged();
}

    /**
     * Reads every areas row by column position, column 0 as the integer code and column 1 as the
     * name, so it depends on the column order of areas.
     */
    private ArrayList<ItemKhuvuc> GetTenKhuVuc(){
        String sql="SELECT * FROM areas";
        ArrayList<ItemKhuvuc> KhuVuc=new ArrayList<>();
        Cursor cursor=frag_login_code.database.rawQuery(sql,null);
        for (int i=0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            int STT=cursor.getInt(0);
            String name=cursor.getString(1);
            KhuVuc.add(new ItemKhuvuc(STT,name));
        }
        cursor.close();
        return KhuVuc;
    }

    /**
     * Refuses a name already present anywhere in areas. Otherwise it inserts the name with
     * unitmode 0, leaving code unset in the insert, and bumps the area version.
     */
    private boolean ThemKV(){
    String  sql_test="select * from areas where name=?";
     Cursor cursor=frag_login_code.database.rawQuery(sql_test,new String[]{tenKV_them_moi});
        int soluong=cursor.getCount();
        cursor.close();
        if(soluong>0) return false;
    String sql_insert="insert into areas (name,unitmode) values (?,0)";
    frag_login_code.database.execSQL(sql_insert,new Object[]{tenKV_them_moi});
        Database.updateversion_area();
    return true;
    }

    /**
     * The duplicate check covers every area, including the one being renamed, so saving an
     * unchanged name returns false.
     */
    private boolean Update_khuvuc(){
        String  sql_test="select * from areas where name=?";
        Cursor cursor=frag_login_code.database.rawQuery(sql_test,new String[]{tenKV_update});
        int soluong=cursor.getCount();
        cursor.close();
        if(soluong>0) return false;

        String sql_update="Update areas set name=? where code="+CODE_ofKhuvuc_current;
        frag_login_code.database.execSQL(sql_update,new Object[]{tenKV_update});
        // Relabels the selected button in place, and its tag keeps the unchanged code.
        btn_Current_KV_selected.setText(tenKV_update);
        Database.updateversion_area();
        return  true;

    }
    /**
     * Deletion is allowed only when no tables row references the area. For example, an area
     * holding two tables gives a count of 2 and returns false.
     */
    private boolean Delete_khuvuc(){
        String  sql_test="select area_code from tables where area_code='"+ CODE_ofKhuvuc_current+"'";
        Cursor cursor=frag_login_code.database.rawQuery(sql_test,null);
        int soluong=cursor.getCount();
        cursor.close();
        if(soluong>0) return false;
        String sql_delete="delete from areas where code='"+ CODE_ofKhuvuc_current +"'";
        frag_login_code.database.execSQL(sql_delete);
        Database.updateversion_area();

        return  true;

    }

    /**
     * Table names must be unique across all areas, since this check does not filter by area_code.
     */
    private  boolean Themtable()
    {
        String  sql_test="select * from tables where name=?";
        Cursor cursor=frag_login_code.database.rawQuery(sql_test,new String[]{tenTable_them_moi});
        int soluong=cursor.getCount();
        cursor.close();
        if(soluong>0){
                    Toast.makeText(getActivity(),"Tên này đã có",Toast.LENGTH_SHORT).show();
            return false;
        }
        // The new table takes the current area's code, and its other columns are left unset in the
        // insert.
        String sql_insert="insert into tables (area_code,name) values ('"+
                                            CODE_ofKhuvuc_current+"',?)";

        frag_login_code.database.execSQL(sql_insert,new Object[]{tenTable_them_moi});
        Database.updateversion_table();
        return  true;
    }

    /**
     * As with areas, the name check includes the table being renamed, so an unchanged name returns
     * false.
     */
    private boolean Update_table(){
        String  sql_test="select * from tables where name=? ";
        Cursor cursor=frag_login_code.database.rawQuery(sql_test,new String[]{tenTable_update});
        int soluong=cursor.getCount();
        cursor.close();
        if(soluong>0)return false;

        String   sql_update="update tables set name=? where code='"+ CODE_ofTable_current+"'";
        frag_login_code.database.execSQL(sql_update,new Object[]{tenTable_update});
        Database.updateversion_table();

        return  true;
    }

    /**
     * Deletes by CODE_ofTable_current without checking that the row exists, and always bumps the
     * table version.
     */
    private void Delete_table() {
        String sql_delete = "delete from tables where  code='" + CODE_ofTable_current + "'";
        frag_login_code.database.execSQL(sql_delete);
        Database.updateversion_table();
    }

}
