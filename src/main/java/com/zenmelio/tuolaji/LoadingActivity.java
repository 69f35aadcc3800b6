/*
 * Splash step that fetches the category list over HTTP on a worker thread and parses it with Gson
 * into Constant.imageList. It also caches the raw reply in the "jiaguzzl_share" preferences, so a
 * later failed fetch can reuse it. When that thread has succeeded, fallen back or found nothing,
 * it posts to a main-thread Handler that opens MA and closes this screen. A second worker thread
 * fetches an ad key in parallel and is not waited for, so Constant.adkey may still be unset when
 * MA starts.
 */
package com.zenmelio.tuolaji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenmelio.tuolaji.bean.IB;
import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.util.HttpConnectionManager;

import java.util.List;

public class LoadingActivity extends Activity {
    private SharedPreferences shared;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        shared = getSharedPreferences("jiaguzzl_share", MODE_PRIVATE);
        final Gson gson = new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String urls = "http://wallpaper-server.example:8080/walltone/getCategoryInfo";
                    String dataFromHttp = HttpConnectionManager.getDataFromHttp(urls);
                    // The reply is parsed before it is kept. A reply that is no category list
                    // (a parse failure, or an empty body that parses to null) drops to the catch
                    // block, which reloads the last cached copy, still untouched.
                    Constant.imageList = gson.fromJson(dataFromHttp, new TypeToken<List<IB>>(){}.getType());
                    if (Constant.imageList == null) {
                        throw new JsonParseException("no category list");
                    }
                    // The raw text is stored only after it parsed to a non-null list, so the copy
                    // cached here is always one that parsed.
                    Constant.DATA_FROM_SERVER = dataFromHttp;
                    shared.edit().putString("GetCategoryImages", dataFromHttp).commit();
                }catch(Exception e){
                    // fall back to the last cached category data
                    if (shared.getString("GetCategoryImages", null)!= null) {
                        Constant.DATA_FROM_SERVER = shared.getString("GetCategoryImages", null);
                        Constant.imageList = gson.fromJson(Constant.DATA_FROM_SERVER, new TypeToken<List<IB>>() {}.getType());
                    }
                    e.printStackTrace();
                    Log.d("debug",e.toString());
                }
                // Reached after success and after the fallback, including when neither the server
                // nor the cache gave data; Constant.imageList then holds null or whatever it held
                // before.
                handler.sendEmptyMessage(0);
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String urls = Constant.getAdmob;
                    String dataFromHttp = HttpConnectionManager.getDataFromHttp(urls);
                    // Keeps the text from two characters after the last colon up to three before
                    // the end: for a 20-character reply whose last colon is at index 8, characters
                    // 10 to 16 are kept. A null reply, or one too short for these bounds, throws
                    // and lands in the catch.
                    Constant.adkey = dataFromHttp.substring(dataFromHttp.lastIndexOf(":") + 2,dataFromHttp.length() - 3);
                    shared.edit().putString("adkey", Constant.adkey).commit();
                }catch(Exception e){
                    // Falls back to the last stored key, or to an empty string if none was ever
                    // stored.
                    Constant.adkey = shared.getString("adkey", "");
                }
            }
        }).start();
    }
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * can start an activity; the message code is not read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(LoadingActivity.this, MA.class);
            startActivity(intent);
            finish();
        }
    };

}
