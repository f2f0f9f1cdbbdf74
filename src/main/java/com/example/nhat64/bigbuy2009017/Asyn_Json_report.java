package com.example.nhat64.bigbuy2009017;

import android.os.AsyncTask;

import com.example.nhat64.bigbuy2009017.Library.Database;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a text (today's report, a registration) to the shop's server off the main thread and
 * gives back the server's answer, or null when it can't be reached.
 */
public class Asyn_Json_report extends AsyncTask<String, Void, String> {
    /**
     * The server's address is the configs row 'server'; without one it is this machine.
     */
    public static final String SERVER_MACDINH = "http://127.0.0.1:8765";
    String duongdan = "/report";

    public Asyn_Json_report() {
    }

    public Asyn_Json_report(String duongdan) {
        this.duongdan = duongdan;
    }

    public static String diachi_server() {
        return Database.lay_chuoi("server", SERVER_MACDINH);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(diachi_server() + duongdan).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(params[0].getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) answer.write(buffer, 0, length);
            in.close();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
