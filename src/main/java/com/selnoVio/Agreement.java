/*
 * Fetches an agreement flag and two page URLs from a remote config, caches them in volatile
 * fields, and returns the flag through a listener. The request carries app id, channel and project
 * id and goes through VigameReport.fetchUrl. parseConfig fills the fields only while the flag is
 * still unset, so the first flag parsed sticks for the life of the instance.
 */
package com.selnoVio;

import android.text.TextUtils;

import com.google.extra.platform.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Agreement {
    private static final String CONFIG_URL = "https://cfg.configsvc.example/getMmparam/v1?";
    public  interface ResultListener{
        void onResult(int agreementFlag);
    }
    /**
     * Marks that no flag has been parsed yet; hasAgreementFlag compares against it.
     */
    public static final int FLAG_NONE = -1;
    public static final int FLAG_MAX = 6;

    private static final Agreement instance = new Agreement();

    private volatile int agreementFlag = FLAG_NONE;
    private volatile String policyUrl = "https://pro.gamesite.example/pro/gamePrivate.html";
    private volatile String agreementUrl = "https://pro.gamesite.example/pro/agreement.html";

    public Agreement() {
    }

    public static Agreement getInstance(){
        return instance;
    }

    public int getAgreementFlag() {
        return agreementFlag;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public boolean hasAgreementFlag(){
        return agreementFlag != FLAG_NONE;
    }

    /**
     * Once a flag is known, the listener runs at once on the caller's thread; otherwise it runs on
     * fetchUrl's worker thread after the reply. An empty reply still calls it, with FLAG_NONE, but
     * a failed request or non-200 status calls nothing, since fetchUrl then skips its callback.
     */
    public void fetchAgreement(final ResultListener listener){
        if (agreementFlag != FLAG_NONE){
            if (listener != null){
                listener.onResult(agreementFlag);
            }
            return;
        }
        String url = CONFIG_URL + "appid=" + Utils.get_appid();
        url += "&cha_id=" + Utils.getChannel();
        url += "&pid=" + Utils.get_prjid();
        VigameReport.fetchUrl(url, new VigameReport.ResponseCallback() {
            @Override
            public void onResponse(String jsonString) {
                if(!TextUtils.isEmpty(jsonString)){
                    parseConfig(jsonString);
                }
                if (listener != null){
                    listener.onResult(agreementFlag);
                }
            }
        });
    }

    /**
     * The flag is read with getString then parsed, e.g. a value of "2" sets 2; a value that does
     * not parse is caught, leaving the flag at FLAG_NONE while URLs already read keep their new
     * values.
     */
    private void parseConfig(String jsonString){
        if (agreementFlag != FLAG_NONE){
            return;
        }
        if (jsonString.length() <= 0){
            return;
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            if(obj.has("policyUrl")){
                policyUrl=obj.getString("policyUrl");
            }
            if(obj.has("agreementUrl")){
                agreementUrl=obj.getString("agreementUrl");
            }
            if (obj.has("agreementFlag")){
                agreementFlag = Integer.parseInt(obj.getString("agreementFlag"));
            }
        }
        catch (JSONException | NumberFormatException e){
            e.printStackTrace();
        }
    }
}
