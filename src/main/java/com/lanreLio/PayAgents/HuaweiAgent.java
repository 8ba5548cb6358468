/*
 * Pay agent built on HMS account, game and in-app purchase services. init2 loads fee data, builds
 * dialogs, checks for app updates, connects the API client (whose callback starts login) and
 * routes PayManager requests into pay. A purchase runs through pay, checkBillingSupport,
 * EnvReadyListener (logging in first if needed), requestPurchaseIntent, onActivityResult and
 * consumePurchase. Params are stored per order under the developer payload so that
 * queryOwnedPurchases can settle purchases still owned after each sign-in. Login runs silent or
 * explicit sign-in, then fetches the player and checks it on a server, which sets loggedIn and
 * runs pendingCallback. pendingPayParams holds the one purchase in flight between the purchase
 * screen and its result.
 */
package com.lanreLio.PayAgents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.dmservice.Base64;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.game.ShowFloatWindowResult;
import com.huawei.hms.support.hianalytics.HiAnalyticsUtils;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.libSocial.SocialManagerNative;
import com.selnoVio.MmChnlManager;
import com.selnoVio.base.HttpUtil;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiAgent extends BasePayAgent
{
    /**
     * Reported to the framework through getChannelId, getPayType and getDataFileName at the end of
     * the class.
     */
    public final static int CHANNEL_CODE = 113;
    public final static int PAY_TYPE = 3;
    public final static String FEE_DATA_FILE = "feedata_huawei.xml";

    /**
     * Request code for the account sign-in screen; onActivityResult routes results carrying it to
     * handleSignInResult.
     */
    private final static int REQUEST_SIGN_IN = 8888;
    private final static String LOG_TAG = "Pay-HuaweiAgent";
    private final static int INVALID_VALUE = -1;
    private final static int DEFAULT_CODE = 0;

    /**
     * init2 overwrites all four of these from the loaded fee info.
     */
    private String companyName = "示例工作室";
    private String gameAppId = "YOUR_APP_ID";
    private String merchantId = "YOUR_MERCHANT_ID";
    private String configExtra = "";

    /**
     * Request codes for startResolutionForResult: 4001 for status 60050 resolutions and 4002 for
     * the purchase screen, whose result onActivityResult parses. resolutionCodeOther is both the
     * status code matched in requestPurchaseIntent and the request code used for its resolution.
     */
    private final int resolutionCodeLogin = 4001;
    private final int purchaseResultCode = 4002;
    private final int resolutionCodeOther = 60055;

    /**
     * Built and connected in init2, reconnected by onPause when not connected, and disconnected in
     * onDestroy.
     */
    private HuaweiApiClient apiClient;
    private AlertDialog realNameDialog;
    private AlertDialog loginDialog;
    /**
     * Set to true or false only by verifyPlayerLogin's server check and by failed sign-ins that
     * show the login dialog; EnvReadyListener reads it to decide whether to log in before buying.
     */
    boolean loggedIn = false;
    /**
     * Single slot: a later setPendingCallback replaces an earlier one, and verifyPlayerLogin runs
     * it once and clears it.
     */
    private LoginCallback pendingCallback;
    /**
     * Set by onResume when it shows the buoy; onPause hides the buoy only while this is true.
     */
    private boolean floatWindowShown;
    /**
     * Token of the last successful purchase read in onActivityResult.
     */
    private String purchaseToken = "";

    /**
     * Bound to the looper of the thread that constructs the agent; notifyLoginStatus runs native
     * callbacks on that thread.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Time in ms of the last pay call that got through the duplicate check.
     */
    private long lastPayTime = 0;

    /**
     * Parameters of the one purchase in flight, set just before the purchase screen launches and
     * read by onActivityResult. A second purchase launched before the first returns replaces it.
     */
    private PayParams pendingPayParams = null;

    /**
     * Asks IAP whether purchasing is possible; EnvReadyListener carries on after success. Only an
     * IapApiException failure reports the pay as failed, with the status code as the reason code;
     * other exceptions report nothing.
     */
    private void checkBillingSupport(final Activity activity, final PayParams params)
    {
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();

        task.addOnSuccessListener(new EnvReadyListener(this, params, activity)).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                if (e instanceof IapApiException)
                {
                    IapApiException apiException = (IapApiException) e;

                    Status status = apiException.getStatus();

                    params.setPayResult(1);
                    params.setReason("支付失败");
                    params.setReasonCode(""+status.getStatusCode());
                    onPayFinish(params);

                    // The pay has already been reported failed, and onActivityResult here does not
                    // handle the login request code. So finishing this resolution does not resume
                    // the payment.
                    if (status.getStatusCode() == 60050)
                    {
                        if (status.hasResolution())
                        {
                            try
                            {
                                status.startResolutionForResult(activity, resolutionCodeLogin);
                            } catch (IntentSender.SendIntentException exp)
                            {

                            }
                        }
                    }
                }
            }
        });

    }

    private void queryPurchaseHistory(final Activity activity)
    {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchaseRecord(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>()
        {
            @Override
            public void onSuccess(OwnedPurchasesResult result)
            {
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
            }
        });
    }

    /**
     * Writes every PayParams field to a preferences file named payparams_ plus the order.
     * queryOwnedPurchases can then rebuild the params from a purchase's developer payload, even in
     * a later session.
     */
    private void savePayParams(String order, PayParams params)
    {
        SharedPreferences.Editor preEditor = context.getSharedPreferences("payparams_" + order, Context.MODE_PRIVATE).edit();

        Map<String, String> map = PayParams.toMap(params);
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            preEditor.putString(entry.getKey(), entry.getValue());
        }

        // commit writes synchronously, so the file is in place before requestPurchaseIntent
        // launches the purchase screen.
        preEditor.commit();
    }

    /**
     * Empties the order's preferences, then deletes a file under that name in the app's
     * shared_prefs directory if one exists.
     */
    private void clearPayParams(String order)
    {
        SharedPreferences preference = context.getSharedPreferences("payparams_" + order, Context.MODE_PRIVATE);
        preference.edit().clear().commit();
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs", "payparams_" + order);
        if (file.exists())
            file.delete();
    }

    /**
     * Rebuilds PayParams from the order's preferences. It returns null when there are no entries,
     * as for an unknown or already cleared order.
     */
    private PayParams loadPayParams(String order)
    {
        SharedPreferences preference = context.getSharedPreferences("payparams_" + order, Context.MODE_PRIVATE);
        // getAll returns every stored entry; savePayParams wrote them all as strings, so copying
        // into a String map holds.
        Map map = preference.getAll();
        HashMap<String, String> hashMap = new HashMap<String, String>(map);
        if (hashMap.size() > 0)
            return new PayParams(hashMap);

        return null;
    }

    /**
     * Run after each successful sign-in to settle purchases the store still lists as owned. Each
     * one is consumed and reported through PayManager.notifyPayFinish rather than onPayFinish. A
     * failed query, or a null result or list, does nothing.
     */
    private void queryOwnedPurchases(final Activity activity)
    {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>()
        {
            @Override
            public void onSuccess(OwnedPurchasesResult result)
            {
                if (result != null)
                {
                    if (result.getInAppPurchaseDataList() != null)
                    {
                        // Each entry is handled on its own; a JSONException from one entry is
                        // printed, and the loop moves on to the next.
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++)
                        {
                            String dataJson = result.getInAppPurchaseDataList().get(i);
                            InAppPurchaseData inAppPurchaseDataBean = null;
                            try
                            {
                                inAppPurchaseDataBean = new InAppPurchaseData(dataJson);
                                final String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
                                final String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();

                                // The developer payload is the order string requestPurchaseIntent
                                // generated, which is also the key savePayParams stored under.
                                PayParams params = loadPayParams(developerPayload);
                                // No stored params: they are rebuilt from the first fee item whose
                                // code equals the product id. With no match, a failure carrying
                                // only the product code is reported.
                                if (params == null)
                                {
                                    PayParams lostOrderParams = null;
                                    for (FeeInfo.FeeItem feeitem : feeInfo.getFeeItems())
                                    {
                                        String id = feeitem.getCode();

                                        // 需要消耗商品
                                        if (TextUtils.equals(inAppPurchaseDataBean.getProductId(), id))
                                        {
                                            lostOrderParams = new PayParams();
                                            lostOrderParams.setPayId(feeitem.getId());
                                            lostOrderParams.setPayCode(id);
                                            lostOrderParams.setPayPrice(feeitem.getPrice());
                                            lostOrderParams.setPayDesc(feeitem.getDesc());
                                            // Counted as paid because the store still holds the
                                            // purchase as owned.
                                            lostOrderParams.setPayResult(0);
                                            lostOrderParams.setReasonCode("" + result.getReturnCode());
                                            break;
                                        }
                                    }
                                    if (lostOrderParams != null)
                                    {
                                        consumePurchase(purchaseToken, developerPayload, activity, lostOrderParams, false);
                                    } else
                                    {
                                        // Even a product missing from the fee data is consumed, so
                                        // it stops appearing among owned purchases; it is reported
                                        // as a failure.
                                        lostOrderParams = new PayParams();
                                        lostOrderParams.setPayCode(inAppPurchaseDataBean.getProductId());
                                        lostOrderParams.setPayResult(1);
                                        lostOrderParams.setReason("支付失败");
                                        lostOrderParams.setReasonCode("" + result.getReturnCode());
                                        consumePurchase(purchaseToken, developerPayload, activity, lostOrderParams, false);
                                    }

                                } else
                                {
                                    // Stored params exist, so the original request is reported as
                                    // paid, with the query's return code.
                                    params.setPayResult(0);
                                    params.setReasonCode("" + result.getReturnCode());
                                    consumePurchase(purchaseToken, developerPayload, activity, params, false);
                                }

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
            }
        });
    }

    private void verifyOrderOnServer(String purchaseToken, String productId, PayParams params)
    {
        String appid = com.google.extra.platform.Utils.get_appid();
        String prjid = com.google.extra.platform.Utils.get_prjid();
        String orderId = params.getOrderId();
        String money = params.getPayPrice() + "";
        String v_extra = "appid=" + appid + "&prjid=" + prjid + "&orderid=" + orderId + "&money=" + money + "&imei=" + com.google.extra.platform.Utils.get_imei() + "&paynote=" + "" + "&purchaseToken=" + purchaseToken + "&productId=" + productId;
        byte[] byteurl = v_extra.getBytes();
        String v_extra64 = Base64.encode(byteurl);
        String url = "https://cfg.gameserver.example/hwOrderVerify/v3?value=" + v_extra64;
        new Thread()
        {
            public void run()
            {
                HttpUtil.get(url);
            }
        }.start();
    }

    /**
     * Consumes a purchase by token, then reports it. With finishPay true, the live purchase path,
     * it reports pendingPayParams through onPayFinish and ignores params. Otherwise it hands
     * params, when not null, to PayManager.notifyPayFinish. On failure nothing is reported, and
     * the stored file for order stays for the next queryOwnedPurchases.
     */
    private void consumePurchase(String purchaseToken, final String order, final Activity activity, final PayParams params, final boolean finishPay)
    {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        req.setDeveloperChallenge("success");
        Iap.getIapClient(activity).consumeOwnedPurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>()
        {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result)
            {
                if (finishPay)
                    onPayFinish(pendingPayParams);
                else if (params != null)
                    PayManager.getInstance().notifyPayFinish(params);

                // Stored params are removed only after a successful consume.
                clearPayParams(order);
                // Cleared on both outcomes, whichever caller started the consume.
                pendingPayParams = null;

            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                pendingPayParams = null;
            }
        });
    }


    /////////////////////////////////////////////////////////////////////////////////////////////

    private void startSignIn(Activity activity)
    {
        // Explicit sign-in screen asking for ID and access tokens; its result returns through
        // onActivityResult under REQUEST_SIGN_IN.
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAccessToken()
                .createParams();
        HuaweiIdAuthService service = HuaweiIdAuthManager.getService(activity, authParams);
        Intent intent = service.getSignInIntent();
        activity.startActivityForResult(intent, REQUEST_SIGN_IN);
    }


    /**
     * Login entry point, reached through startLogin. On success it notifies native login status,
     * recovers owned purchases, then fetches the player for the server check. So native code hears
     * of the login before verifyPlayerLogin has run. Any failure falls back to the sign-in screen.
     */
    private void silentSignIn(final Activity activity) {
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);

        Task<AuthHuaweiId> task = authService.silentSignIn();

        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiAccount) {
                notifyLoginStatus();
                queryOwnedPurchases(activity);
                fetchPlayerInfo(activity, huaweiAccount);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 静默登录失败时拉起登录页面
                startSignIn(activity);
            }
        });
    }

    /**
     * Posts the native login-status call to mainHandler's thread. The arguments are fixed, so
     * every call reports the same values, including after failed sign-ins that show no dialog. Any
     * Throwable from the native call is caught and printed.
     */
    private void notifyLoginStatus()
    {
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                try
                {
                    SocialManagerNative.nativeOnLoginStatusChanged(-1, 1);
                } catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads versionName of the installed package com.huawei.hwid and returns true unless 3.0.3 is
     * greater than it; a missing package returns false. E.g. 3.0.2 gives false, while 3.0.3 and
     * 4.0 give true.
     */
    private boolean isHmsUpToDate(Context context)
    {
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
        } catch (PackageManager.NameNotFoundException e1)
        {
            e1.printStackTrace();
        }

        if (packageInfo == null)
        {
            return false;
        }

        String oldVersionName = "3.0.3";
        String newVersionName = packageInfo.versionName;

        //  oldVersionName: 旧版本名    newVersionName: 新版本名
        if (isVersionGreater(oldVersionName, newVersionName))
        {
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * On a pool thread, sends player id, sign timestamp, the player signature in Base64, level and
     * app id to the login-auth endpoint. The JSON reply is handled in onPostExecute on the UI
     * thread. A reply that is not JSON is printed, and loggedIn and pendingCallback stay as they
     * were.
     */
    private void verifyPlayerLogin(Player player, final Activity activity) {
        new AsyncTask<Void, Void, String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            protected String doInBackground(Void... params) {
                String playerId = player.getPlayerId();
                String ts = player.getSignTs();
                String playerSign = player.getPlayerSign();

                String playerSignNewStr = Base64.encode(playerSign.getBytes());

                String playerLevelNewStr = "" + player.getLevel();
                String appid = com.google.extra.platform.Utils.get_appid();

                String url = "https://cfg.gameserver.example/hwLoginAuth/v3?ts=" + ts + "&playerId=" + playerId + "&playerSSign=" + playerSignNewStr + "&playerLevel=" + playerLevelNewStr + "&appid=" + appid;
                String loginResult = HttpUtil.get(url);

                return loginResult;
            }

            @Override
            protected void onPostExecute(String resultStr) {
                super.onPostExecute(resultStr);
                try {
                    JSONObject jb = new JSONObject(resultStr);

                    // optInt gives 0 for a missing or non-numeric rtnCode, so such a reply counts
                    // as a success. A non-zero code also counts as a success unless the audit flag
                    // asks for the dialog.
                    if (jb.optInt("rtnCode") != 0 && isNeedShowLoginDialog()) {
                        loggedIn = false;
                        loginDialog.show();
                    } else {
                        loggedIn = true;

                        loginDialog.dismiss();

                        // The callback runs before it is cleared; EnvReadyCallbackImpl uses this
                        // to start the purchase that waited for login.
                        if (pendingCallback != null) {
                            pendingCallback.onComplete();
                            pendingCallback = null;
                        }

                        // Newer HMS launches the certification screen directly; older HMS shows
                        // only the instruction dialog.
                        if (isHmsUpToDate(activity))
                        {
                            checkRealNameCertification(true);
                        }else
                        {
                            checkRealNameCertification(false);
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Compares dot-separated numeric versions part by part and returns true only when
     * oldVersionName is strictly greater. An empty name returns false, and a non-numeric part
     * throws NumberFormatException. Equal versions fall through to false.
     */
    private boolean isVersionGreater(String oldVersionName, String newVersionName) {
        if (TextUtils.equals(oldVersionName, "") || TextUtils.equals(newVersionName, "")) {
            return false;
        }

        String[] oldNameArray = oldVersionName.split("\\.");

        String[] newNameArray = newVersionName.split("\\.");

        if (oldNameArray.length == newNameArray.length) {
            for (int i = 0; i < oldNameArray.length; i++) {
                if (Integer.parseInt(oldNameArray[i]) > Integer.parseInt(newNameArray[i])) {
                    return true;
                } else if (Integer.parseInt(oldNameArray[i]) < Integer.parseInt(newNameArray[i])) {
                    return false;
                }

            }
        } else if (oldNameArray.length > newNameArray.length) {
            for (int i = 0; i < newNameArray.length; i++) {
                if (Integer.parseInt(oldNameArray[i]) > Integer.parseInt(newNameArray[i])) {
                    return true;
                } else if (Integer.parseInt(oldNameArray[i]) < Integer.parseInt(newNameArray[i])) {
                    return false;
                } else if (Integer.parseInt(oldNameArray[i]) == Integer.parseInt(newNameArray[i])) {
                    if (newNameArray.length == 1)
                        continue;
                    else {
                        //newNameAray.length ：  1.0.1   1.0.0
                        if (i == newNameArray.length - 1) {
                            for (int j = i; j < oldNameArray.length; j++) {
                                if (Integer.parseInt(oldNameArray[j]) != 0) {
                                    return true;
                                }
                                if (j == oldNameArray.length - 1)
                                    return false;
                            }
                        }
                    }
                }
            }
        }
        //oldVersionName.length < newVersionName.length     1.0     1.0.1
        else {
            // Old name shorter: an equal shared prefix is never greater, e.g. 1.0 vs 1.0.1 gives
            // false.
            for (int i = 0; i < oldNameArray.length; i++) {
                if (Integer.parseInt(oldNameArray[i]) > Integer.parseInt(newNameArray[i])) {
                    return true;
                } else if (Integer.parseInt(oldNameArray[i]) < Integer.parseInt(newNameArray[i])) {
                    return false;
                } else if (Integer.parseInt(oldNameArray[i]) == Integer.parseInt(newNameArray[i])) {
                    if (oldNameArray.length == 1)
                        continue;
                    else {
                        if (i == oldNameArray.length - 1)
                            return false;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Fetches the current game player for verifyPlayerLogin. A failure ends the login chain
     * silently, with loggedIn and pendingCallback unchanged.
     */
    private void fetchPlayerInfo(final Activity activity, AuthHuaweiId account) {
        Games.getPlayersClient(activity).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player huaweiPlayer) {
                verifyPlayerLogin(huaweiPlayer, activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Opens the store purchase screen for the fee code in params. The order string passed as
     * developer payload ties the purchase back to the params stored under it. Failures report no
     * pay result here.
     */
    private void requestPurchaseIntent(final Activity activity, final PayParams params)
    {
        // Current millis plus a random fraction of 1000, joined as text: millis 12345 and random
        // 0.5 give "12345500.0".
        final String order = String.valueOf(System.currentTimeMillis()) + Math.random()*1000;
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(params.getPayCode());
        req.setPriceType(0);
        req.setDeveloperPayload(order);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result != null) {
                    Status status = result.getStatus();

                    try {
                        // pendingPayParams and the stored copy are set before the screen launches,
                        // so onActivityResult and a later queryOwnedPurchases both find them. If
                        // launching fails, only the stored copy is removed.
                        pendingPayParams = params;
                        savePayParams(order, pendingPayParams);
                        status.startResolutionForResult(activity, purchaseResultCode);
                    } catch (IntentSender.SendIntentException exp) {
                        clearPayParams(order);
                        exp.printStackTrace();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    // Statuses 60050 and resolutionCodeOther start their resolutions when one is
                    // available; 60051 is matched and left with no action.
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, resolutionCodeLogin);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (status.getStatusCode() == 60051) {
                    } else if (status.getStatusCode() == resolutionCodeOther) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, resolutionCodeOther);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens a game API connection through ConnectClientSupport and reads the player's
     * certification info. Only a zero status with hasAdault() equal to -1 goes further: show true
     * launches the certification screen, and false shows the instruction dialog. A null client or
     * a null result ends quietly.
     */
    private void checkRealNameCertification(final boolean show)
    {
        ConnectClientSupport.getInstance().connect(context, new ConnectClientSupport.ClientCallback()
        {
            @Override
            public void onClientReady(HuaweiApiClient client)
            {
                if (client != null)
                {
                    PendingResult<PlayerCertificationInfo> pendingResult = HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(client);
                    pendingResult.setResultCallback(new ResultCallback<PlayerCertificationInfo>()
                    {
                        @Override
                        public void onResult(PlayerCertificationInfo playerCertificationInfo)
                        {
                            if (playerCertificationInfo != null && playerCertificationInfo.getStatus() != null)
                            {
                                int rstCode = playerCertificationInfo.getStatus().getStatusCode();
                                if (rstCode == 0)
                                {
                                    if (playerCertificationInfo.hasAdault() == -1)
                                    {
                                        if (show) {
                                            HuaweiAgent.this.launchRealNameCertification();
                                        } else {

                                            realNameDialog.show();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Gets the certification intent on a new ConnectClientSupport connection and starts it with
     * the agent's context. A non-zero status or a null intent does nothing.
     */
    private void launchRealNameCertification()
    {
        ConnectClientSupport.getInstance().connect(context, new ConnectClientSupport.ClientCallback()
        {
            @Override
            public void onClientReady(HuaweiApiClient client)
            {
                if (client != null)
                {
                    PendingResult<CertificateIntentResult> pendingResult = HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(client);
                    pendingResult.setResultCallback(new ResultCallback<CertificateIntentResult>()
                    {
                        @Override
                        public void onResult(CertificateIntentResult certificateIntentResult)
                        {
                            if (certificateIntentResult != null && certificateIntentResult.getStatus() != null)
                            {
                                int rstCode = certificateIntentResult.getStatus().getStatusCode();
                                if (rstCode == 0)
                                {
                                    Intent realNameIntent = certificateIntentResult.getCertificationIntent();
                                    if (realNameIntent != null)
                                    {
                                        context.startActivity(realNameIntent);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    private String buildUserDataJson(PayParams params)
    {
        HashMap<String, Object> settings = new HashMap<String, Object>();
        settings.put("userdata", params.getUserdata());
        settings.put("prjid", com.google.extra.platform.Utils.get_prjid());
        settings.put("appid", com.google.extra.platform.Utils.get_appid());
        String rtnValue;
        JSONObject json = new JSONObject(settings);
        rtnValue = json.toString();
        try
        {
            rtnValue = new String(rtnValue.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            rtnValue = null;
        }
        return rtnValue;
    }

    private String formatPrice(int price)
    {
        String rtnPrice = "0";
        if (price>0 && price<10)
        {
            rtnPrice = "0.0"+ price;
        } else if(price>=10 && price<100)
        {
            rtnPrice = "0."+ price;
        } else if (price>=100)
        {
            rtnPrice = (price/100) + "." + (price%100/10) + (price%10);
        }

        return rtnPrice;
    }

    /**
     * One-shot hook run after a successful server login check, stored through setPendingCallback.
     */
    protected interface LoginCallback
    {
        void onComplete();
    }

    /**
     * Handles the sign-in screen result; null data returns with no status change. Success runs the
     * same three steps as a silent sign-in, with purchases queried before the native notify. A
     * failed task or a JSONException shows the login dialog when the audit flag is set, and
     * otherwise just notifies native login status.
     */
    private void handleSignInResult(Activity activity, Intent data) {
        if (data == null) {
            return;
        }
        try {
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                // 登录成功
                String resultInfo = "signIn result: " + huaweiAccount.toJson();
                queryOwnedPurchases(activity);
                notifyLoginStatus();
                fetchPlayerInfo(activity, huaweiAccount);
            } else {
                // 登录失败
                if (isNeedShowLoginDialog()) {
                    loggedIn = false;
                    loginDialog.show();
                } else {
                    notifyLoginStatus();
                }
            }
        } catch (JSONException e) {
            if (isNeedShowLoginDialog()) {
                loggedIn = false;
                loginDialog.show();
            } else {
                notifyLoginStatus();
            }
        }
    }

    /**
     * True only when the native channel value "audit" is exactly "1"; null or any other value
     * keeps the login dialog hidden.
     */
    private boolean isNeedShowLoginDialog()
    {
        boolean needShow = false;
        String audit = MmChnlManager.nativeGetValue("audit");
        if(audit!=null && audit.equals("1"))
        {
            needShow = true;
        }

        return needShow;
    }

    /**
     * Package-level entry used by ConnectedCallback, DelayedLoginTask, EnvReadyListener and the
     * login dialog.
     */
    final void startLogin(Activity activity)
    {
        silentSignIn(activity);
    }

    /**
     * Skips the environment check pay performs; every caller here reaches it only after isEnvReady
     * succeeded.
     */
    final void startPurchase(Activity activity, PayParams params)
    {
        requestPurchaseIntent(activity, params);
    }

    final void setPendingCallback(LoginCallback callback)
    {
        pendingCallback = callback;
    }

    /**
     * Non-cancellable dialog giving directions for real-name certification; its only button
     * dismisses it.
     */
    private void createRealNameDialog(final Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("为确保游戏服务正常，请到“华为帐号-个人信息-实名认证”页面进行实名认证。");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                realNameDialog.dismiss();
            }
        });
        realNameDialog = builder.create();
        realNameDialog.setCancelable(false);
    }

    /**
     * Non-cancellable, so the player leaves it only through its button, which restarts silent
     * sign-in and closes the dialog.
     */
    private void createLoginDialog(final Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("尚未登陆，请登录");
        builder.setNegativeButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startLogin(activity);
                loginDialog.dismiss();
            }
        });
        loginDialog = builder.create();
        loginDialog.setCancelable(false);
    }

    /**
     * Returns false and sets nothing up when the fee data fails to load. Dialogs are built before
     * the API client connects, since login results can show them. onInitFinish comes last, after
     * fee-derived settings are read.
     */
    @Override
    public boolean init2(final Activity activity) {
        if (loadFeeInfo(activity)) {
            HiAnalyticsUtils.getInstance().enableLog();
            createLoginDialog(activity);
            createRealNameDialog(activity);

            // Start time against which ConnectedCallback measures its minimum login delay.
            long time = System.currentTimeMillis();

            HuaweiMobileServicesUtil.setApplication(activity.getApplication());
            JosAppsClient appsClient = JosApps.getJosAppsClient(activity);

            appsClient.init();

            checkAppUpdate(activity);

            // Connecting this client triggers ConnectedCallback, which starts the login flow;
            // connection failures are ignored.
            apiClient = new HuaweiApiClient.Builder(activity)
                    .addApi(HuaweiGame.GAME_API)
                    .addConnectionCallbacks(new ConnectedCallback(this, activity, time))
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                        }
                    }).build();
            apiClient.connect(activity);

            PayManager.getInstance().setDefaultPayType(2);
            // Each PayManager request matching a fee item by id and price is passed to pay as a
            // fresh PayParams copy, with pay type 2 and this agent attached. Requests matching no
            // item are dropped without a result.
            PayManager.getInstance().setPayRequestListener(new PayManager.PayRequestListener() {
                @Override
                public void onPayRequest(PayParams payParams) {
                    FeeInfo.FeeItem feeItem = feeInfo.findFeeItem(payParams.getPayId(), payParams.getPayPrice());
                    if (feeItem != null) {
                        PayParams params = new PayParams();
                        params.setPayTag(payParams.getPayTag());
                        params.setPayId(payParams.getPayId());
                        params.setPayPrice(payParams.getPayPrice());
                        params.setPayDesc(payParams.getPayDesc());
                        params.setPayType(2);
                        params.setUserdata(payParams.getUserdata());
                        params.setPayAgent(HuaweiAgent.this);
                        HuaweiAgent.this.pay(activity, params);
                    }
                }
            });

            companyName = feeInfo.getCompany();
            gameAppId = feeInfo.getAppId();
            merchantId = feeInfo.getValue("merchantId");

            configExtra = feeInfo.getExtra();

            onInitFinish();
            return true;
        }
        return false;
    }


    //检查更新
    public void checkAppUpdate(final Activity activity) {
        // Asks the update service for an app update. When the callback intent carries
        // ApkUpgradeInfo under "updatesdk_update_info", it shows the update dialog without silent
        // download. Store errors are ignored.
        AppUpdateClient appsClient = JosApps.getAppUpdateClient(activity);
        CheckUpdateCallBack updateCallBack = new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent infoIntent) {
                if (infoIntent != null) {
                    Serializable info = infoIntent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        showUpdateDialog((ApkUpgradeInfo) info, activity, false);
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                // 获取应用商店错误码
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                // 检测更新错误码
            }
        };

        appsClient.checkAppUpdate(activity, updateCallBack);
    }

    public void showUpdateDialog(ApkUpgradeInfo info, Activity activity, boolean isSilenceDownload) {
        AppUpdateClient appsClient = JosApps.getAppUpdateClient(activity);
        appsClient.showUpdateDialog(activity, info, isSilenceDownload);
    }

    /**
     * Routes sign-in results to handleSignInResult and parses purchase results through IapClient.
     * Null purchase data returns, leaving pendingPayParams unreported.
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

        if (requestCode == REQUEST_SIGN_IN) {
            handleSignInResult(activity, data);
        }

        if (requestCode == purchaseResultCode) {
            if (data == null) {
                return;
            }
            IapClient iapClient = Iap.getIapClient(activity);
            PurchaseResultInfo buyResultInfo = iapClient.parsePurchaseResultInfoFromIntent(data);
            // Return code 0 consumes with finishPay true, so onPayFinish fires only after the
            // consume succeeds. Any other code reports failure at once and clears
            // pendingPayParams.
            switch (buyResultInfo.getReturnCode()) {
                //支付成功
                case 0: {
                    //消耗商品，使用开发者支付透传参数developerPayload标识订单
                    String developerPayload = null;
                    try {
                        JSONObject json = new JSONObject(buyResultInfo.getInAppPurchaseData());
                        // If the purchase data fails to parse, purchaseToken keeps its previous
                        // value and developerPayload stays null.
                        purchaseToken = json.getString("purchaseToken");
                        developerPayload = json.getString("developerPayload");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This object is the one requestPurchaseIntent stored; consumePurchase reports
                    // it through the field, not through its params argument.
                    pendingPayParams.setPayResult(0);
                    pendingPayParams.setReason("支付成功");
                    pendingPayParams.setReasonCode("" + buyResultInfo.getReturnCode());
                    consumePurchase(purchaseToken, developerPayload, activity, pendingPayParams, true);
                    break;
                }
                default:
                    //其他支付错误
                    pendingPayParams.setPayResult(1);
                    pendingPayParams.setReason("支付失败");
                    pendingPayParams.setReasonCode("" + buyResultInfo.getReturnCode());
                    onPayFinish(pendingPayParams);
                    pendingPayParams = null;
                    break;
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Runs on the UI thread, where onPause also uses apiClient.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The client was built with this activity.
                if (apiClient != null) {
                    apiClient.disconnect();
                }
            }
        });
    }

    @Override
    public void onPause(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiClient == null) {
                    return;
                }
                // A dropped client is reconnected instead, and the buoy is left as it is.
                if (apiClient.isConnected()) {
                    BuoyClient buoyClient = Games.getBuoyClient(activity);
                    if (buoyClient != null && floatWindowShown) {
                        floatWindowShown = false;
                        buoyClient.hideFloatWindow();
                    }
                } else {
                    apiClient.connect(activity);
                }
            }
        });
    }

    /**
     * Shows the buoy on every resume when a BuoyClient is available, without checking login, and
     * records that so onPause can hide it.
     */
    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);

        BuoyClient buoyClient = Games.getBuoyClient(activity);
        if (buoyClient != null) {
            floatWindowShown = true;
            buoyClient.showFloatWindow();
        }
    }

    private void showFloatWindow(final Activity activity) {
        if (!loggedIn) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiClient == null) {
                    return;
                }
                if (apiClient.isConnected()) {
                    PendingResult<ShowFloatWindowResult> pendingResult = HuaweiGame.HuaweiGameApi.showFloatWindow(apiClient, activity);
                    pendingResult.setResultCallback(new ResultCallback<ShowFloatWindowResult> () {
                        @Override
                        public void onResult(ShowFloatWindowResult result) {
                        }
                    });
                } else {
                    apiClient.connect(activity);
                }
            }
        });
    }

    /**
     * A pay before init finishes reports result -2 at once; otherwise the IAP environment check
     * begins. Results come later through onPayFinish.
     */
    @Override
    public void pay(Activity activity, PayParams params) {
        if (!isInited()) {
            params.setPayResult(-2);
            onPayFinish(params);
            return;
        }

        // 两秒内的重复支付请求被忽略
        if (System.currentTimeMillis() - lastPayTime < 2000) {
            return;
        }
        lastPayTime = System.currentTimeMillis();

        checkBillingSupport(activity, params);
    }

    @Override
    public String getDataFileName() {
        return FEE_DATA_FILE;
    }

    @Override
    public String getPlatformPackage() {
        return "com.huawei.gamebox";
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getChannelId() {
        return CHANNEL_CODE;
    }

}
