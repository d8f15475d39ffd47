/*
 * Stand-in for the iapppay billing SDK's order builder: the order text is the JSON of the fields set
 * (no signature, the stand-in checks none).
 */
package com.iapppay.sdk.main;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPayOrderUtils {
    private final JSONObject order = new JSONObject();

    private void set(String name, Object value) {
        try {
            order.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    public void setAppid(String appid) {
        set("appid", appid);
    }

    public void setWaresid(int waresid) {
        set("waresid", waresid);
    }

    public void setCporderid(String cporderid) {
        set("cporderid", cporderid);
    }

    public void setAppuserid(String appuserid) {
        set("appuserid", appuserid);
    }

    public void setPrice(float price) {
        set("price", price);
    }

    public void setNotifyurl(String notifyurl) {
        set("notifyurl", notifyurl);
    }

    /**
     * key is ignored here; the real iapppay builder signs the order with this private key.
     */
    public String getTransdata(String key) {
        return order.toString();
    }
}
