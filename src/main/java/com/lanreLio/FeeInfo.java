package com.lanreLio;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The agent's fee data from assets: every element under the root is a named value (company,
 * appid, merchantId, extra, ...) except &lt;item id code price desc/&gt;, which are the fee items.
 */
public class FeeInfo {
    private final Map<String, String> values = new HashMap<String, String>();
    private final List<FeeItem> feeItems = new ArrayList<FeeItem>();

    /** Reads assets/fileName, or answers null when it is missing or unreadable. */
    public static FeeInfo load(Context context, String fileName) {
        FeeInfo info = new FeeInfo();
        try {
            InputStream in = context.getAssets().open(fileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                    continue;
                }
                if ("item".equals(parser.getName())) {
                    info.feeItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                            parser.getAttributeValue(null, "code"),
                            Integer.parseInt(parser.getAttributeValue(null, "price")),
                            parser.getAttributeValue(null, "desc")));
                } else {
                    info.values.put(parser.getName(), parser.nextText().trim());
                }
            }
            in.close();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The named value, or "" when the file has none. */
    public String getValue(String name) {
        String value = values.get(name);
        return value == null ? "" : value;
    }

    public String getCompany() {
        return getValue("company");
    }

    public String getAppId() {
        return getValue("appid");
    }

    public String getExtra() {
        return getValue("extra");
    }

    public List<FeeItem> getFeeItems() {
        return feeItems;
    }

    /** The item with this id and price, or null. */
    public FeeItem findFeeItem(int id, int price) {
        for (FeeItem item : feeItems) {
            if (item.getId() == id && item.getPrice() == price) {
                return item;
            }
        }
        return null;
    }

    public static class FeeItem {
        private final int id;
        private final String code;
        private final int price;
        private final String desc;

        FeeItem(int id, String code, int price, String desc) {
            this.id = id;
            this.code = code;
            this.price = price;
            this.desc = desc;
        }

        public int getId() {
            return id;
        }

        /** The store's product id. */
        public String getCode() {
            return code;
        }

        /** In fen. */
        public int getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }
    }
}
