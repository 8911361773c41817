/* Stand-in for Google Play Billing (not served here): a store that answers unpaid. Called members only. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class PurchaseHistoryRecord {
    private final String mOriginalJson;
    private final JSONObject mJson;

    public PurchaseHistoryRecord(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mJson = new JSONObject(originalJson);
    }

    public List<String> getSkus() {
        return Collections.singletonList(mJson.optString("productId"));
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord: " + mOriginalJson;
    }
}
