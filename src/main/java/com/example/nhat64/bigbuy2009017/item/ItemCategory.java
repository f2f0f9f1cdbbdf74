/*
 * Plain holder pairing a group's number with its name in public fields.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemCategory {
    public int STT;
    public String TenCate;

    public ItemCategory(int stt, String tenCate) {
        this.STT = stt;
        this.TenCate = tenCate;
    }
}
