/*
 * Sends analytics events and startup milestones, and relays ad callbacks to ADEventReport. Each
 * event report is JSON with project, lsn, app id, the DEFAULT_IMEI value, the event id, an MD5
 * sign and a params object, Base64-encoded and posted on a new thread with up to three attempts.
 * reportLevel turns increasing startup levels into named events carrying the CPU ABI and the time
 * elapsed since the first accepted level. fetchUrl is a plain POST-and-read helper that hands the
 * body to a callback.
 */
package com.selnoVio;

import android.os.Build;
import android.util.ArrayMap;

import com.google.dmservice.Base64;
import com.google.extra.platform.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VigameReport {
    public interface ResponseCallback{
        void onResponse(String jsonString);
    }
    static final String LOG_TAG = "DNReport";
    /**
     * Cap on reported elapsed time: 600000 ms, which is ten minutes.
     */
    private static final int MAX_TIMES_MS = 600000;
    /**
     * Elapsed times are rounded down to a multiple of this step.
     */
    private static final int TIME_STEP_MS = 100;
    private static final int MAX_RETRY = 3;
    static final String DEFAULT_IMEI = "000";
    /**
     * Below every defined level, so the first reportLevel call with any of them passes the check.
     */
    private static final int LEVEL_UNKNOWN = -2;


    static final int LEVEL_APP_START                = -1;
    static final int LEVEL_APPLICATION_CREATE       = 0;
    static final int LEVEL_START_ACTIVITY_CREATE    = 1;
    static final int LEVEL_LAUNCH_ACTIVITY          = 2;
    static final int LEVEL_RESERVED                 = 3;

    static final String EVENT_URL = "https://data.reportsvc.example/v3/eventpostpoint";
    /**
     * Set on the first accepted level and not reset afterwards; every elapsed time is measured
     * from it.
     */
    private static long startTimeMillis = 0;
    private static int  currentLevel = LEVEL_UNKNOWN;

    /**
     * MD5 of lsn, app id, project id, imei and event id followed by the key, joined with no
     * separators; these are the same values reportEventWithParams puts into the JSON next to the
     * sign.
     */
    private static String buildSign(String eventId) {
        String imei = DEFAULT_IMEI;
        String prjid = Utils.get_prjid();
        String uuid_lsn = "" + Utils.get_uuid_lsn();
        String key = "YOUR_SIGN_KEY";
        return MD5Util.md5(uuid_lsn + Utils.get_appid() + prjid +
                imei + eventId + key);
    }

    /**
     * Tries the POST up to MAX_RETRY times on one new thread with no pause between tries; a 200
     * reply ends the loop, while a non-200 status or an IOException uses up one try.
     * Content-Length and the write use data.length(), which equals the byte count for the ASCII
     * Base64 body from reportEventWithParams.
     */
    private static void postWithRetry(final String url, final String data) {
        new Thread(){
            private int retries = MAX_RETRY;
            @Override
            public void run() {
                while (retries > 0){
                    HttpURLConnection urlCon = null;
                    try {
                        urlCon = (HttpURLConnection) new URL(url).openConnection();
                        urlCon.setConnectTimeout(3000);
                        urlCon.setReadTimeout(3000);
                        urlCon.setDoInput(true);
                        urlCon.setDoOutput(true);
                        urlCon.setRequestMethod("POST");
                        urlCon.setUseCaches(false);

                        urlCon.setRequestProperty("Content-Type","application/octet-stream");
                        urlCon.setRequestProperty("Content-Length", String.valueOf(data.length()));

                        urlCon.connect();

                        OutputStream os = urlCon.getOutputStream();

                        os.write(data.getBytes(), 0, data.length());

                        int responseCode = urlCon.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // 获得输入流
                            InputStream in = urlCon.getInputStream();
                            StringBuilder response = new StringBuilder();
                            // 读取
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                response.append(line);
                            }
                            reader.close();
                            VigameLog.log(LOG_TAG, "netPostReport  SUCCESS  ret " +  response.toString());
                            return;
                        } else {
                            VigameLog.log(LOG_TAG, "netPostReport  CONNECTED ERROR");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        VigameLog.log(LOG_TAG, "netPostReport  CONNECTED Exception...");
                    }
                    finally {
                        // In finally so every attempt counts, including the successful one that
                        // returns.
                        --retries;
                        if(urlCon != null) {
                            urlCon.disconnect();
                        }
                    }
                }

            }
        }.start();
    }

    /**
     * Sends a POST with no body on a new thread and passes the reply lines, joined without
     * newlines, to callback only on a 200 reply; on other statuses or an IOException the callback
     * is not called.
     */
    public static void fetchUrl(final String url, final ResponseCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoInput(true);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("POST");
                    int code = conn.getResponseCode();

                    if (code == HttpURLConnection.HTTP_OK){
                        InputStream in = conn.getInputStream();
                        StringBuilder response = new StringBuilder();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        if (callback != null){
                            callback.onResponse(response.toString());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null){
                        conn.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Every call except a load result with errorCode 2 goes to ADEventReport. Splash load results
     * also go to mDataTJManager as "fail" for code 0, "success" for code 1, and "load" for any
     * other code, including 2.
     */
    public static void reportAd(String adSid, String adType, String openType, String adPos,
                                int what, int errorCode, String adInfo){

        // what 0 is a load result
        if (what != 0 || errorCode != 2){
            ADEventReport.getInstance().reportAdEvent(adSid, adType, openType, adPos, what, errorCode, adInfo);
        }
        if (VigameLoader.mDataTJManager != null && adPos.equals("splash") && what == 0){
            String isSuccess = "load";
            if (errorCode == 0){
                isSuccess = "fail";
            }
            else if (errorCode == 1){
                isSuccess = "success";
            }
            VigameLoader.mDataTJManager.reportAdLoad(adSid, adPos, adType, isSuccess, "");
        }

    }

    /**
     * Uses the event id as both the only param key and its value.
     */
    public static void reportEventId(String eventId) {
        reportEventParam(eventId, eventId);
    }

    public static void reportEventParam(String eventId, String param) {
        ArrayMap<String, String> param_map = new ArrayMap<>(1);
        param_map.put(eventId, param);
        reportEventWithParams(eventId, param_map);
    }

    /**
     * A JSONException is printed, and the partly built object is still encoded and sent.
     */
    public static void reportEventWithParams(String eventId, Map<String, String> param_map) {

        VigameLog.log(LOG_TAG, "reportEvent  eventId ： " + eventId );

        JSONObject json_data = new JSONObject();
        try {
            json_data.put("pid", Utils.get_prjid());
            json_data.put("lsn", "" + Utils.get_uuid_lsn());
            json_data.put("appid", Utils.get_appid());
            json_data.put("imei", DEFAULT_IMEI);
            json_data.put("eventId", eventId);
            json_data.put("sign", buildSign(eventId));

            JSONObject params = new JSONObject();
            for (Map.Entry<String, String> entry : param_map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            json_data.put("params", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is Base64 text of the JSON's default-charset bytes.
        postWithRetry(EVENT_URL, Base64.encode(json_data.toString().getBytes()));
    }

    /**
     * Accepts only levels above the last accepted one, so each milestone reports once and
     * out-of-order calls are dropped; e.g. calls with 0, then 2, then 1 report 0 and 2 only.
     */
    public static void reportLevel(int level) {
        if (level <= currentLevel) {
            return;
        }
        currentLevel = level;
        if (startTimeMillis == 0){
            startTimeMillis = System.currentTimeMillis();
        }
        String eventName = "";

        switch (currentLevel){
            case LEVEL_APP_START:
                eventName = "app_start";
                break;
            case LEVEL_APPLICATION_CREATE:
                eventName = "sdk_application_create";
                break;
            case LEVEL_START_ACTIVITY_CREATE:
                eventName = "sdk_start_activity_create";
                break;
            case LEVEL_LAUNCH_ACTIVITY:
                eventName = "sdk_launch_activity";
                break;
            // LEVEL_RESERVED and higher values still raise currentLevel but send nothing.
            default:
                break;
        }
        if (eventName.length() > 0) {
            ArrayMap<String, String> param_map = new ArrayMap<>(1);
            param_map.put("cpu" , Build.CPU_ABI);
            long timeElapsed = System.currentTimeMillis() - startTimeMillis;

            // Example: 1234 ms becomes 1200, anything over 600000 is capped at 600000, and a
            // negative value, which a wall clock set backwards can produce, becomes -1.
            if (timeElapsed > MAX_TIMES_MS){
                timeElapsed = MAX_TIMES_MS;
            }
            else if(timeElapsed < 0){
                timeElapsed = -1;
            }
            else{
                timeElapsed = (timeElapsed / TIME_STEP_MS) * TIME_STEP_MS;
            }
            param_map.put("times", "" + timeElapsed);
            // The start-activity level also sends app_start_show with the same params, before its
            // own event.
            if (eventName.equals("sdk_start_activity_create")){
                reportEventWithParams("app_start_show", param_map);
            }
            reportEventWithParams(eventName, param_map);
        }
    }


}
