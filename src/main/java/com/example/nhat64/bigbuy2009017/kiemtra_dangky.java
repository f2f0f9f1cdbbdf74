/*
 * Keeps device registration state in static fields shared across the app. xulythongtin_trave
 * splits a pipe-separated server reply into the _tv fields and maps its status code to a user
 * message. For codes other than CDK and DKLR, it first saves the reply through
 * Database.luuthongtindangky. layThongtinDangky loads the stored 'banquyen' row from configs into
 * the _ddk fields. checkTimeLicnet compares the stored dates with today and sets duocphepsudung.
 * Both queries need frag_login_code.database to be open.
 */
package com.example.nhat64.bigbuy2009017;

import android.database.Cursor;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import java.util.Calendar;
import java.util.Date;

public class kiemtra_dangky {
    public static   String str_tenquan_ddk = "",
    str_nguoi_dangky_ddk= "",
    str_diachi_ddk= "",
    str_sodienthoai_ddk= "",
    str_mamay_ddk= "",
    date_ngaydangky_dautien_ddk = "",
    date_ngaydangky_gannhat_ddk = "",
    thoiluongSD_ddk = "";
    /**
     * strTT_ddk holds the split stored record, and strTT_dk_tv holds the split server reply.
     */
    public static String []strTT_ddk,strTT_dk_tv; //strTrangThai
    public static String str_trangthai_DK_ddk;
    public static String date_ngaydangky_gannhat_ddkDMY="";
    public static boolean duocphepsudung= false;


    public static String str_trangthai_DK_tv = "",
             str_tenquan_tv="",
             str_nguoi_dangky_tv= "",
             str_diachi_tv= "",
             str_sodienthoai_tv= "",
             str_mamay_tv= "",
             date_ngaydangky_tv = "",
             thoiluongSD_tv = "";

    static String thongtindangky = "";

    /**
     * Compares the bytes in the platform default charset: "ab" against "abc" fails on length
     * alone, and a null argument throws.
     */
    public static boolean sosanhchuoimoi2(String chuoi_1, String chuoi_2){
        // so sanh tung byte cua hai chuoi

        byte[] aaa = chuoi_1.getBytes();
        byte[] bbb = chuoi_2.getBytes();
        if(aaa.length != bbb.length){
            return false;
        }else {
            for(int i =0; i<aaa.length;i++){
                if(aaa[i] != bbb[i]){
                    return false;
                }
            }
        }
        return true;
    }

    public static String xulythongtin_trave(String ketqua_duoctrave){
        // The fields are cleared first so a short reply leaves the missing ones empty; for
        // example, "DDK|Quan A" fills only the status and name.
        str_tenquan_tv = "";
        str_nguoi_dangky_tv= "";
        str_diachi_tv= "";
        str_sodienthoai_tv= "";
        date_ngaydangky_tv = "";
        thoiluongSD_tv = "";
        strTT_dk_tv = ketqua_duoctrave.split("\\|"); // phai them dau | \\ de nhan biet do la phan tach char
        // The usage flag is cleared on every reply, before the reply is examined.
        duocphepsudung = false;

        for(int i = 0; i< strTT_dk_tv.length ; i++){
            if(i== 0){
                // Only the status field is trimmed, because the code comparisons below require an
                // exact match.
                str_trangthai_DK_tv = strTT_dk_tv[i].toString().trim();
            }
            if(i== 1){
                str_tenquan_tv = strTT_dk_tv[i];
            }
            if(i== 2){
                str_nguoi_dangky_tv = strTT_dk_tv[i];
            }
            if(i== 3){
                str_diachi_tv = strTT_dk_tv[i];
            }
            if(i== 4){
                str_sodienthoai_tv = strTT_dk_tv[i];
            }
            if(i== 5){
                date_ngaydangky_tv = strTT_dk_tv[i];
            }
            if(i== 6){
                thoiluongSD_tv = strTT_dk_tv[i];
            }
        }

        // CDK and DKLR are answered without saving anything. Every other code is saved first, and
        // if saving fails, the connection-error message is returned whatever the code was.
        if(sosanhchuoimoi(str_trangthai_DK_tv.toString(),"CDK")){
            return "Máy này chưa đăng ký, hãy nhập đủ thông tin và đăng ký";
        }else if(sosanhchuoimoi(str_trangthai_DK_tv.toString(),"DKLR")){
            return "Máy đã đăng ký - vui lòng chọn Phục hồi thông tin";
        }else if(Database.luuthongtindangky(ketqua_duoctrave)) {
            if (sosanhchuoimoi(str_trangthai_DK_tv.toString(), "HET")) {
                return "Thiết bị đã hết sử dụng \n Thông tin đăng ký:\n" + str_tenquan_tv + "\n" + str_diachi_tv + "\n" + str_sodienthoai_tv;
            } else if (sosanhchuoimoi(str_trangthai_DK_tv.toString(), "DDK")) {
                return "Đăng ký thành công \n Hãy đăng nhập lại để sử dụng";
            } else if (sosanhchuoimoi(str_trangthai_DK_tv.toString(), "DPH")) {
                return "Đăng phục hồi thành công \n Hãy đăng nhập lại để sử dụng";
            }else {
                return "khong biet";
            }
        }else {
            return "Có lỗi lúc đăng ký - kiểm tra kết nối internet";
        }

    }

    /**
     * Plain equals; a null first argument throws.
     */
    public static boolean sosanhchuoimoi(String chuoi_1, String chuoi_2){
        if (chuoi_1.equals(chuoi_2)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * True when configs has at least one 'banquyen' row.
     */
    public static boolean kiemtrakeyBQCSDL(){
        String qry_kiemtra = "select key,number,string from configs where key='banquyen'";
        Cursor cs_kiemtra = frag_login_code.database.rawQuery(qry_kiemtra, null);
        if(cs_kiemtra.getCount() == 0){
            return false;
        }
        return  true;
    }
    /**
     * Only the first matching row is read. Indexes 1–4 are the name, registrant, address and
     * phone, 6 and 7 are the first and latest registration dates, 8 is the usage duration and 9 is
     * the device code. Indexes 0 and 5 are skipped. Fields whose index is missing from the record
     * keep their previous values. When no row exists, all fields are emptied, except the duration,
     * which becomes "0".
     */
    public static boolean layThongtinDangky(){
        // doc thong tin dang ky luu trong bang configs
        String qry = "select key,number,string from configs where key='banquyen'";
        Cursor cs = frag_login_code.database.rawQuery(qry, null);
        if(cs.getCount()==0){

            str_tenquan_ddk = "";
            str_nguoi_dangky_ddk= "";
            str_diachi_ddk= "";
            str_sodienthoai_ddk= "";
            str_mamay_ddk= "";
            date_ngaydangky_dautien_ddk = "";
            date_ngaydangky_gannhat_ddk = "";
            thoiluongSD_ddk = "0";

            return false;
        }else {
            cs.moveToPosition(0);
            thongtindangky = cs.getString(2);
            strTT_ddk = thongtindangky.split("\\|");
            for (int i = 0; i < strTT_ddk.length; i++) {
                if (i == 1) {
                    str_tenquan_ddk = strTT_ddk[i];
                }
                if (i == 2) {
                    str_nguoi_dangky_ddk = strTT_ddk[i];
                }
                if (i == 3) {
                    str_diachi_ddk = strTT_ddk[i];
                }
                if (i == 4) {
                    str_sodienthoai_ddk = strTT_ddk[i];
                }
                if (i == 6) {
                    date_ngaydangky_dautien_ddk = strTT_ddk[i];
                }
                if (i == 7) {
                    date_ngaydangky_gannhat_ddk = strTT_ddk[i];
                }
                if (i == 8) {
                    thoiluongSD_ddk = strTT_ddk[i];
                }
                if (i == 9) {
                    str_mamay_ddk = strTT_ddk[i];
                }
            }
            return true;
        }
    }

    /**
     * The parameters shadow the static fields of the same names. The cutoff is today minus
     * thoiluong days. With thoiluong 30 and a latest date 40 days ago, the cutoff falls after the
     * latest date, so the first branch runs if today is also after the first date. With a latest
     * date 10 days ago, the else branch runs.
     */
    public static String checkTimeLicnet(String date_ngaydangky_dautien_ddk, String date_ngaydangky_gannhat_ddk, int thoiluong){
        Calendar mycalend = Calendar.getInstance();

        String x ="";
        try {

            // Strict parsing makes impossible dates such as month 13 throw and land in the catch;
            // this changes the shared formatter for every other user of it.
            MainActivity.fortmat_to_ymd.setLenient(false);
            Date currentTime = mycalend.getTime();
            Date ngaybatdau = MainActivity.fortmat_to_ymd.parse(date_ngaydangky_dautien_ddk);
            Date ngaygannhat = MainActivity.fortmat_to_ymd.parse(date_ngaydangky_gannhat_ddk);
            // The latest date is stored again in day-month-year form for display elsewhere.
            date_ngaydangky_gannhat_ddkDMY= MainActivity.fortmat_to_dmy.format(ngaygannhat);

            mycalend.add(Calendar.DAY_OF_YEAR,0-thoiluong);

            Date ngayngay = mycalend.getTime();
            if(ngayngay.after(ngaygannhat) && currentTime.after(ngaybatdau)){
                duocphepsudung = false;
                x = x + "licent ok" ;
            }else{
                x = x + "\n licent khong hop le";
                duocphepsudung = true;
            }
            // The returned text also carries both compared dates, rendered by Date.toString.
            return x + "ngayngay"+ngayngay.toString() + "gan nhat" + ngaygannhat.toString();
        }catch (Exception e){
            // Any parse failure, including a null date string, clears the flag and returns a fixed
            // message.
            duocphepsudung = false;
            return "khong kiem tra duoc ban quyen";
        }




    }

}
