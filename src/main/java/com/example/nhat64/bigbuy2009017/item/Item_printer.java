package com.example.nhat64.bigbuy2009017.item;

/**
 * A printer: loai is 0 for IP (LAN), 1 for Bluetooth, 2 for the ZKC built-in printer; diachi is its IP or Bluetooth address.
 */
public class Item_printer {
    public String ten, diachi;
    public int loai;

    public Item_printer(String ten, int loai, String diachi) {
        this.ten = ten;
        this.loai = loai;
        this.diachi = diachi;
    }
}
