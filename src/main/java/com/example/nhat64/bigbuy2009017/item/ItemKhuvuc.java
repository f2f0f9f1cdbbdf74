/*
 * Plain holder pairing an area's number with its name, both public.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemKhuvuc {
    public int STT;
    public String TenKV;

    public ItemKhuvuc(int stt, String tenKV) {
        this.STT = stt;
        this.TenKV = tenKV;
    }
}
