/*
 * A trimmed order line: name, unit, note and the unsent quantity that ItemchitietOder also holds.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemchitietOder_inbep {
    public String TenMon, Dvt, Ghichu;
    public int SLchuaphucvu;

    public ItemchitietOder_inbep(String tenMon, String dvt, String ghichu, int sLchuaphucvu) {
        this.TenMon = tenMon;
        this.Dvt = dvt;
        this.Ghichu = ghichu;
        this.SLchuaphucvu = sLchuaphucvu;
    }
}
