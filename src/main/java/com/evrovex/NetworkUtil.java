/*
 * Fetches the ad configuration for this build's channel from a remote endpoint on a new thread,
 * parses the JSON body into a NetEntity with Gson, and reports the outcome through NetCallBack.
 * is2String turns the response stream into one trimmed string.
 */
package com.evrovex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.unity3d.player.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {

    public static final String TAG = "NetworkUtil";

    // 获取网络配置
    public static void getConfig(NetCallBack back, final Context context) {
        // Each call starts its own thread, and both callbacks run on that thread, so any UI work
        // in them must be posted to the main thread.
        new Thread(() -> {
              try {
                  String url = "https://api.example/analyze/online/adv/config?app=tycoon&chn=" + context.getString(R.string.channel);
                  HttpURLConnection conn = (HttpURLConnection) new URL(url) .openConnection();
                  conn.setRequestMethod("GET");
                  conn.setConnectTimeout(3000);
                  conn.connect();
                  if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                      InputStream is = conn.getInputStream();
                      String result = is2String(is);
                      is.close();
                      // An empty body, which includes the "" that is2String returns on a read
                      // error, is reported as a failure rather than passed to Gson.
                      if (back != null && !TextUtils.isEmpty(result)) {
                          NetEntity netEntity = new Gson().fromJson(result, NetEntity.class);
                          back.success(netEntity);
                      } else if (back != null) {
                          back.failure();
                      }
                  } else {
                      if (back != null) {
                          back.failure();
                      }
                  }
                  conn.disconnect();
              } catch (Exception e) {
                  e.printStackTrace();
                  if (back != null) {
                      back.failure();
                  }
              }
        }).start();
    }

    /**
     * Reads the stream as UTF-8 line by line and joins the lines with no separators, so a body of
     * "a" and "b" on two lines becomes "ab". On any read error the method returns "". The caller
     * is expected to close the stream.
     */
    public static String is2String(InputStream is) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder builder = new StringBuilder();

            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }

            String result = builder.toString().trim();
            Log.e(TAG, result);
            return result;
        } catch (Exception e) {

        }

        return "";
    }


    /**
     * Only one of the two methods is called per getConfig request, and the call happens on the
     * worker thread.
     */
    public interface NetCallBack {
        void success(NetEntity netEntity);

        void failure();
    }

}
