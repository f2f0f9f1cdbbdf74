package com.example.nhat64.bigbuy2009017.item;

/**
 * One orderitems row of a table: SLdaphucvu is the quantity already sent to the kitchen, SLchuaphucvu the one not yet sent.
 */
public class ItemchitietOder {
    public String MaOder, MaMon, TenMon, Dvt, Ghichu;
    public int DonGia, SLdaphucvu, SLchuaphucvu;

    public ItemchitietOder(String maOder, String maMon, String tenMon, String dvt, int donGia, String ghichu, int sLdaphucvu, int sLchuaphucvu) {
        this.MaOder = maOder;
        this.MaMon = maMon;
        this.TenMon = tenMon;
        this.Dvt = dvt;
        this.DonGia = donGia;
        this.Ghichu = ghichu;
        this.SLdaphucvu = sLdaphucvu;
        this.SLchuaphucvu = sLchuaphucvu;
    }
}
