/*
 * Holds three public Integer values, any of which may be null.
 */
package com.example.nhat64.bigbuy2009017.item;

public class item_version_backup {
    public Integer menuversion, areaversion, tableversion;
    /**
     * Takes areaversion first, though menuversion is declared first.
     */
    public item_version_backup(Integer areaversion,Integer menuversion,Integer tableversion)
    {
        this.areaversion=areaversion;
        this.menuversion=menuversion;
        this.tableversion=tableversion;
    }
}
