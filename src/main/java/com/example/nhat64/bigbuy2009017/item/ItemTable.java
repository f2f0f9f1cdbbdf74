/*
 * Public-field record of a table's three strings and two ints, set by its constructor.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemTable {
    public String table_name,table_code,trangthai;
    public int Giamgia,areacode;

    /**
     * The name comes before the code here, unlike the field order.
     */
    public ItemTable(String tablename,String tablecode, String trang_thai,int giamgia,int area_code)
    {
        this.table_code=tablecode;
        this.table_name=tablename;
        this.trangthai=trang_thai;
        this.Giamgia=giamgia;
        this.areacode=area_code;
    }
}
