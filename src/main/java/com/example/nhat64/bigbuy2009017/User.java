package com.example.nhat64.bigbuy2009017;

/**
 * The logged-in user's permissions: one digit per permission (1 sales, 2 today's bills, 3 report,
 * 4 warehouse, 5 settings, 6 printer settings only).
 */
public class User {
    public static String type = "";
}
