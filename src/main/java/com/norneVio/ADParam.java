package com.norneVio;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One ad request of the game: its id, the ad type ("banner", "video", ...), the slot code, how the
 * game opens it and at which position, and extra values such as x, y, width and height. The
 * agents record each result in its status, which the game reads through getStatus.
 */
public class ADParam implements Serializable {
    public static final int ADItemStaus_None = 0;
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opened = 3;
    public static final int ADItemStaus_OpenFail = 4;
    public static final int ADItemStaus_Closed = 5;

    private final int id;
    private final String type;
    private final String code;
    private final String openType;
    private final String positionName;
    private final HashMap<String, String> values = new HashMap<>();
    private int status = ADItemStaus_None;
    private int clickCount = 0;

    public ADParam(int id, String type, String code, String openType, String positionName, Map<String, String> values) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.openType = openType;
        this.positionName = positionName;
        if (values != null) {
            this.values.putAll(values);
        }
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPositionName() {
        return positionName;
    }

    /**
     * The value for key, or "" when the game gave none.
     */
    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public int getStatus() {
        return status;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setStatusLoadSuccess() {
        status = ADItemStaus_LoadSuccess;
    }

    public void setStatusLoadFail() {
        status = ADItemStaus_LoadFail;
    }

    public void openSuccess() {
        status = ADItemStaus_Opened;
    }

    public void openFail() {
        status = ADItemStaus_OpenFail;
    }

    public void setStatusClosed() {
        status = ADItemStaus_Closed;
    }

    public void onClicked() {
        clickCount++;
    }

    @Override
    public String toString() {
        return "ADParam{id=" + id + ", type=" + type + ", code=" + code + ", openType=" + openType
                + ", position=" + positionName + ", status=" + status + "}";
    }
}
