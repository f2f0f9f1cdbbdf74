/*
 * Mutable public-field record holding one entry's strings, an int category code and image bytes,
 * all filled by its constructor.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemMonAn {
    public String Ten,Dvt,Gia,Mamon, SL_oder,Gh_chu_Oder,Ten_subcate,tonkho;
    public int code_category;
    public byte[] image_Blob;
    /**
     * Parameter order differs from field order (maMon first, GC_oder before SL_Oder), so swapped
     * String arguments still compile.
     */
    public ItemMonAn(String maMon, String ten, String dvt, String gia, String GC_oder, String SL_Oder,String ten_subcate,String ton_kho, int codecategory, byte[] Image_Blob)
    {
        this.Ten = ten;
        this.Dvt = dvt;
        this.Gia = gia;
        this.Mamon = maMon;
        this.SL_oder = SL_Oder;
        this.Gh_chu_Oder = GC_oder;
        this.Ten_subcate=ten_subcate;
        this.tonkho=ton_kho;
        this.code_category=codecategory;
        this.image_Blob=Image_Blob;
    }
}
