/*
 * Keeps every field as a string except the category number, each copied from the constructor
 * argument in the same order, so a backup can hold items without picture bytes.
 */
package com.example.nhat64.bigbuy2009017.item;

/**
 * A menu item without its picture, as kept in a backup file.
 */
public class ItemMonAn_noimage {
    public String Mamon, Ten, Dvt, Gia, Gh_chu_Oder, SL_oder, Ten_subcate, tonkho;
    public int code_category;

    public ItemMonAn_noimage(String maMon, String ten, String dvt, String gia, String GC_oder, String SL_Oder, String ten_subcate, String ton_kho, int codecategory) {
        this.Mamon = maMon;
        this.Ten = ten;
        this.Dvt = dvt;
        this.Gia = gia;
        this.Gh_chu_Oder = GC_oder;
        this.SL_oder = SL_Oder;
        this.Ten_subcate = ten_subcate;
        this.tonkho = ton_kho;
        this.code_category = codecategory;
    }
}
