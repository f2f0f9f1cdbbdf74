/*
 * One bill line for preview whose ThanhTien is fixed at construction as price times quantity, e.g.
 * 20000 × 2 = 40000; later changes to DonGia or SLuong leave it as it was.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemchitietHD_preview {
    public String MaMon, TenMon, Dvt;
    public int DonGia, SLuong, ThanhTien;

    public ItemchitietHD_preview(String maMon, String tenMon, String dvt, int donGia, int sLuong) {
        this.MaMon = maMon;
        this.TenMon = tenMon;
        this.Dvt = dvt;
        this.DonGia = donGia;
        this.SLuong = sLuong;
        this.ThanhTien = donGia * sLuong;
    }
}
