/*
 * Collects ad events into a JSON batch, saves the batch to a per-session file under an events
 * directory, and posts it in the background to a reporting endpoint. Events normally go into
 * mainData. While a post is in flight (sending is true) they go into pendingData and its temp
 * file, and mergePendingEvents folds them back before the next send. A batch goes out when an
 * event name lacks "report" or the batch reaches five events. A successful reply clears the batch
 * and its cache file, then sendPending runs again to flush anything queued meanwhile, and the
 * first addEvent re-posts every file left in the events directory.
 */
package com.selnoVio;

import com.google.extra.platform.Utils;
import com.libTJ.DataTJManagerNative;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used through the shared instance from getInstance; its two JSON objects double as locks, and
 * wherever both are locked pendingData is taken first and mainData second, so threads never take
 * them in opposite orders.
 */
public class ADEventReport {

    static final String REPORT_URL = "https://data.reportsvc.example/v4/pushads";

    public interface ReportCallback {
        void onResponse(String s_ret);
    }

    /**
     * Created eagerly when the class loads, so the constructor's Utils calls and directory
     * creation happen at that moment.
     */
    static ADEventReport instance = new ADEventReport();

    /**
     * Batch being built or sent: header fields from the constructor plus an "events" array; it is
     * both the body posted by sendPending and the content of the cache file.
     */
    final JSONObject mainData = new JSONObject();
    /**
     * Holds events that arrive while mainData is being posted; it carries the same header fields,
     * so its temp file is a complete batch on its own.
     */
    final JSONObject pendingData = new JSONObject();

    /**
     * True from the moment sendPending snapshots mainData until its response callback runs;
     * addEvent uses it to route new events to pendingData.
     */
    boolean sending = false;
    /**
     * Makes the resend of leftover cache files happen once per instance, on the first addEvent.
     */
    boolean cacheChecked = false;
    /**
     * Set by addEvent when a batch should go out; sendPending returns without posting while it is
     * false.
     */
    boolean needSend = false;
    /**
     * Named after the construction time in milliseconds, e.g. a start time of 12345 gives
     * events/12345 and events/12345temp, so a later instance writes to different files and leaves
     * earlier ones for resendCachedEvents.
     */
    String cacheFilePath = "";
    String tempFilePath = "";

    String eventsDirPath = "";
    /**
     * Default label until setUserLabel replaces it in both JSON objects.
     */
    String userLabel = "all";

    /**
     * Copies the same header fields into both objects so either one, whether written to disk or
     * posted, carries the full header.
     */
    public ADEventReport() {
        try {
            mainData.put("appid", Utils.get_appid());
            mainData.put("pid", Utils.get_prjid());
            mainData.put("lsn", Utils.get_lsn());
            mainData.put("channel", Utils.getChannel());
            mainData.put("imei", Utils.get_only_imei());
            mainData.put("oaid", Utils.get_oaid());
            mainData.put("ver", Utils.get_app_ver());
            mainData.put("userLabel", userLabel);
            pendingData.put("appid", Utils.get_appid());
            pendingData.put("pid", Utils.get_prjid());
            pendingData.put("lsn", Utils.get_lsn());
            pendingData.put("channel", Utils.getChannel());
            pendingData.put("imei", Utils.get_only_imei());
            pendingData.put("oaid", Utils.get_oaid());
            pendingData.put("ver", Utils.get_app_ver());
            pendingData.put("userLabel", userLabel);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // get_wrt_path is concatenated directly, so it must end with a separator for the directory
        // to land inside it.
        eventsDirPath = Utils.get_wrt_path() + "events/";
        long millis = System.currentTimeMillis();
        cacheFilePath = eventsDirPath + millis;
        tempFilePath = cacheFilePath + "temp";

        File file = new File(eventsDirPath);
        if (!file.exists()) {
            // Only the last directory level is created, so the parent from get_wrt_path must
            // already exist.
            file.mkdir();
        }
    }

    /**
     * Returns the whole file as a string in the platform default charset, with the buffer sized
     * from available(); returns null when the file is missing or reading throws.
     */
    private String readFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                //file exists
                FileInputStream fis = new FileInputStream(path);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                return new String(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the body as UTF-8 and returns the reply lines, each followed by a newline; a non-200
     * status or any exception yields an empty string, never null, which callers check with
     * length().
     */
    private String postRequest(String url, String bodyData) {
        StringBuilder response = new StringBuilder();

        HttpURLConnection conn = null;
        DataOutputStream osw = null;
        BufferedReader reader = null;

        try {

            URL urlp = new URL(url);
            conn = (HttpURLConnection) urlp.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type","application/octet-stream");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            osw = new DataOutputStream(conn.getOutputStream());
            osw.write(bodyData.getBytes("UTF-8"));
            osw.flush();
            osw.close();

            if (conn.getResponseCode() == 200) {
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
                reader = new BufferedReader(isr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                    response.append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on every path, success or failure.
            if (conn != null)
                conn.disconnect();
        }
        return response.toString();

    }

    /**
     * Starts a new thread per call, trims the body, and hands the reply to callback on that worker
     * thread, not the caller's.
     */
    private void postAsync(String url, String body, ReportCallback callback) {

        final String datas = body.trim();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String s_ret = postRequest(url, datas);
                VigameLog.log("WBTJ","netPostReport  s_ret = " + s_ret);
                if (callback != null) {
                    callback.onResponse(s_ret);
                }
            }
        });
        thread.start();
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Overwrites path with content in the platform default charset; errors are printed and
     * swallowed, so callers cannot tell whether the file was written.
     */
    private void writeFile(String content, String path) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ADEventReport getInstance() {
        return instance;
    }

    /**
     * One ad event whose timeStamp is taken when the object is created, not when it is sent; as an
     * inner class it can only be built through an ADEventReport instance, as reportEvent does.
     */
    public class ReportEvent {
        String eventName = "";
        String adSid = "";
        String adPos = "";
        String adType = "";
        String openType = "";
        String param = "";
        String timeStamp = System.currentTimeMillis() + "";

        ReportEvent(String _eventName, String _adSid, String _adPos, String _adType, String _openType, String _param) {
            eventName = _eventName;
            adSid = _adSid;
            adPos = _adPos;
            adType = _adType;
            openType = _openType;
            param = _param;
        }

        public JSONObject toJson() {

            JSONObject json = new JSONObject();
            try {
                json.put("event_name", eventName);
                json.put("ad_sid", adSid);
                json.put("ad_pos", adPos);
                json.put("ad_type", adType);
                json.put("open_type", openType);
                json.put("param", param);
                json.put("timeStamp", timeStamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public String toJsonString() {
            return toJson().toString();
        }
    }

    /**
     * Appends the event to the current batch, saves that batch to disk, and starts a send if none
     * is in flight. Example: with no send running, four "reportSuccess" events leave needSend
     * false; a fifth makes the array length 5 and sets it, and sendPending posts all five. A
     * single "show" sets it at once because its name lacks "report".
     */
    public void addEvent(ReportEvent event) {
        // Runs before this instance's first file write, so the listing holds only files left by
        // earlier instances.
        if (!cacheChecked) {
            cacheChecked = true;
            resendCachedEvents();
        }

        try {
            JSONObject container = mainData;
            synchronized (pendingData){
                synchronized (mainData){
                    // New events go to pendingData during a send because a successful reply
                    // removes mainData's whole events array and would drop anything added after
                    // the snapshot.
                    if (sending){
                        container = pendingData;
                    }
                    else{
                        // Otherwise events held back during the last send are folded in first,
                        // keeping them ahead of the new event.
                        mergePendingEvents();
                    }

                    if (!container.has("events")){
                        container.put("events", new JSONArray());
                    }
                    if (event != null){
                        JSONArray events = container.getJSONArray("events");
                        events.put(event.toJson());

                        if (!event.eventName.contains("report") || events.length() >= 5){
                            needSend = true;
                        }
                    }

                    // Saves whichever object just changed so the batch survives a restart and can
                    // be posted by resendCachedEvents.
                    if (sending){
                        writeFile(pendingData.toString(), this.tempFilePath);
                    }
                    else{
                        writeFile(mainData.toString(), this.cacheFilePath);
                    }
                }
            }

            // sendPending rechecks needSend under the locks, so a call with nothing to send
            // returns at once.
            if (!sending){
                sendPending();
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Posts each file in the events directory as its own request, unparsed, and deletes a file
     * only when the reply contains an errCode of "200"; files that fail stay on disk until another
     * instance's first addEvent.
     */
    void resendCachedEvents(){
        File file = new File(eventsDirPath);
        if (file.exists()){
            String[] children = file.list();
            if (children != null && children.length > 0){
                for (String child : children){
                    String filePath = eventsDirPath + child;
                    String eventsJsonString = readFile(filePath);
                    if (eventsJsonString != null){
                        postAsync(getUrl(), eventsJsonString, new ReportCallback() {
                            @Override
                            public void onResponse(String s_ret) {
                                if (s_ret.length() > 0 && s_ret.contains("\"errCode\":\"200\"")){
                                    deleteFile(filePath);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Appends pendingData's events to mainData's and drops the temp file that held them. Callers
     * hold both locks.
     */
    private void mergePendingEvents() throws JSONException {
        if (pendingData.has("events")){
            JSONArray pendingEvents = pendingData.getJSONArray("events");
            if (pendingEvents.length() > 0){
                if (!mainData.has("events")){
                    mainData.put("events", new JSONArray());
                }
                JSONArray mainEvents = mainData.getJSONArray("events");
                for (int i = 0; i < pendingEvents.length(); i++){
                    mainEvents.put(pendingEvents.getJSONObject(i));
                }
                // Removing the array rather than emptying it lets addEvent recreate it when the
                // next pending event arrives.
                pendingData.remove("events");
                deleteFile(tempFilePath);
            }
        }
    }

    /**
     * Posts a snapshot of mainData if needSend is set, marking sending so later events queue in
     * pendingData. On a reply containing errCode "200" the batch and cache file are dropped; on
     * any other reply the events stay in mainData and go out with the next send. Either way the
     * callback calls this method again, which posts only if an addEvent during the flight set
     * needSend.
     */
    void sendPending(){
        String body;
        synchronized (pendingData){
            synchronized (mainData){
                if (!needSend)return;
                needSend = false;
                sending = true;
                try{
                    mergePendingEvents();
                }
                catch (JSONException e){
                    e.printStackTrace();
                }

                // The string is fixed here under the locks, so what goes out does not change if
                // mainData is modified during the post.
                body = mainData.toString();
            }
        }
        postAsync(getUrl(), body, new ReportCallback() {
            @Override
            public void onResponse(String s_ret) {
                // Under the same locks as addEvent, so no event is added between the two steps.
                synchronized (pendingData){
                    synchronized (mainData){
                        sending = false;
                        if (s_ret.length() > 0 && s_ret.contains("\"errCode\":\"200\"")){
                            mainData.remove("events");
                            deleteFile(cacheFilePath);
                        }
                    }
                }
                // Flushes events that arrived during the post and set needSend; otherwise it
                // returns without posting.
                sendPending();
            }
        });
    }

    /**
     * Maps what to an event name: -1 selfShow, 0 a load result, 1 show, 2 clicked; any other value
     * reports nothing. For a load result, errorCode 0 gives reportFail and any other code gives
     * reportSuccess.
     */
    public void reportAdEvent(String adSid, String adType, String openType, String  adPos, int what, int errorCode, String adInfo){
        String event_name = "";
        switch (what){
            case -1:{ // self show
                event_name = "selfShow";
                break;
            }
            case 0:{ // load result
                if (errorCode == 0){
                    event_name = "reportFail";
                }
                else{
                    event_name = "reportSuccess";
                }
                break;
            }
            case 1:{ // show
				event_name = "show";
                break;
            }
			case 2:{ // click
                event_name = "clicked";
                break;
            }
            default:
                return;
        }
        reportEvent(adSid, adType, openType, adPos, event_name, adInfo);
    }

    /**
     * Forwards show, clicked and selfShow to the native counters for every open type, then queues
     * the event for the server unless openType is "banner"; other names, such as the load results,
     * reach only the server batch.
     */
    public void reportEvent(String adSid, String adType, String openType, String adPos, String eventName, String adInfo){
        if(eventName.equals("show")){
            DataTJManagerNative.adShowTJ(adSid, adPos, adType, adInfo);
        }else if(eventName.equals("clicked")){
            DataTJManagerNative.adClickTJ(adSid, adPos, adType, adInfo);
        }else if(eventName.equals("selfShow")){
            DataTJManagerNative.adSelfShowTJ(adSid, adPos, adType, adInfo);
        }

        if(openType.equals("banner")) // 不上报banner到服务器统计
            return ;

        VigameLog.print("WBTJ", "eventName = " + eventName + " , adPositionName = " + adPos);
        addEvent(new ReportEvent(eventName, adSid, adPos, adType, openType, adInfo));
    }


    /**
     * Events already queued also go out under the new label, since it is a header field of the
     * whole batch rather than of each event.
     */
    public void setUserLabel(String value){
        userLabel = value;
        try {
            mainData.put("userLabel", userLabel);
            pendingData.put("userLabel", userLabel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Endpoint used by both resendCachedEvents and sendPending.
     */
    String getUrl(){
        return REPORT_URL;
    }
}
