package com.lanreLio;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One payment: what the game asked for (id, price, desc, tag, userdata) and, once finished, its
 * result (0 paid, 1 failed, -2 agent not inited), reason and reason code.
 */
public class PayParams {
    private int payId;
    private int payPrice;
    private String payCode;
    private String payDesc;
    private String payTag;
    private int payType;
    private String userdata;
    private String orderId;
    private int payResult;
    private String reason;
    private String reasonCode;
    private BasePayAgent payAgent;

    public PayParams() {
    }

    /** Rebuilds a saved payment from toMap's entries. */
    public PayParams(Map<String, String> map) {
        payId = parseInt(map.get("payId"));
        payPrice = parseInt(map.get("payPrice"));
        payType = parseInt(map.get("payType"));
        payCode = map.get("payCode");
        payDesc = map.get("payDesc");
        payTag = map.get("payTag");
        userdata = map.get("userdata");
    }

    /** The request's fields as text (empty ones left out); the code is the resolved one. */
    public static Map<String, String> toMap(PayParams params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("payId", "" + params.payId);
        map.put("payPrice", "" + params.payPrice);
        map.put("payType", "" + params.payType);
        putText(map, "payCode", params.getPayCode());
        putText(map, "payDesc", params.payDesc);
        putText(map, "payTag", params.payTag);
        putText(map, "userdata", params.userdata);
        return map;
    }

    private static void putText(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * The product code. A request made through PayManager has none of its own: it is the code of
     * its agent's fee item with this id and price.
     */
    public String getPayCode() {
        if (TextUtils.isEmpty(payCode) && payAgent != null && payAgent.feeInfo != null) {
            FeeInfo.FeeItem item = payAgent.feeInfo.findFeeItem(payId, payPrice);
            if (item != null) {
                return item.getCode();
            }
        }
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getPayTag() {
        return payTag;
    }

    public void setPayTag(String payTag) {
        this.payTag = payTag;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setPayAgent(BasePayAgent payAgent) {
        this.payAgent = payAgent;
    }
}
