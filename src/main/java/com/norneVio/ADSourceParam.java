package com.norneVio;

/**
 * The ad source the game configures for this channel: the Huawei ad app id.
 */
public class ADSourceParam {
    private final String appId;

    public ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
