/*
 * A singleton that wraps the Play Billing client for the game's consumable in-app products, each
 * one named by its position in priceArr. init must run first: it connects, and a successful setup
 * marks the client connected and loads product details for every id. googlePay(index) records the
 * index and the matching SkuDetails, then launches the purchase flow. onPurchasesUpdated uses that
 * recorded state to notify the listener, consume the purchase, send order data to Unity and report
 * the price from priceNumArr. Because mIndex and mSkuDetail hold one request at a time, each
 * result is credited to the most recent googlePay call. purchaseHistory maps past purchases back
 * to indices and sends them to Unity.
 */
package com.evrovex.TransportTycoon;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.firebase.GoogleAdsUtil;
import com.evrovex.LogUtil;
import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.ReportPurchaseToTenJinEvent;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 支付
 */

public class BillHelper implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "BillHelper";

    private static BillHelper instance;
    private BillingClient mBillingClient;

    /**
     * Stays null until a product-details query returns a non-empty list. googlePay treats null or
     * empty as a network error and queries again.
     */
    private List<SkuDetails> mSkuDetailList;
    /**
     * Rebuilt from priceArr before every query, so repeated init calls do not send duplicate ids.
     */
    private List<String> mSkuList = new ArrayList<>();
    /**
     * The product picked by the latest googlePay call. handlePurchase and reportTenJin read its id
     * and JSON.
     */
    private SkuDetails mSkuDetail;
    private Activity mContext;
    private OnRewardListener mListener;
    /**
     * Set only by the setup and disconnect callbacks. googlePay reconnects while it is false.
     */
    private boolean mIsConnect;
    /**
     * The position in priceArr and priceNumArr of the purchase in progress; it is also the value
     * passed to OnBuy.
     */
    private int mIndex;
    private String OrderId;

    /**
     * Positions here are the indices the game passes to googlePay and gets back from
     * purchaseHistory, so reordering entries changes which product an index means. priceNumArr is
     * read with the same index and has the same 28 entries, 0 to 27.
     */
    private String[] priceArr = {
            "0.99sales_new",                         //0
            "0.99cash1",                             //1
            "1.99cash2",                             //2
            "4.99cash3",                             //3
            "9.99cash4",                             //4
            "29.99cash5",                            //5
            "49.99cash6",                            //6

            "0.99diamonds",                          //7
            "1.99diamonds",                          //8
            "4.99diamonds",                          //9
            "8.99diamonds",                          //10
            "18.99diamonds",                         //11
            "99.99diamonds",                         //12

            "0.99monthlypass",                       //13

            "4.99vvipmonthlypass",                   //14
            "9.99noads1",                            //15
            "14.99manager1",                         //16
            "6.99gate",                              //17
            "0.99salepackage1",                      //18

            "2.99salepackage2",                      //19
            "37.99gemspackage2",                     //20
            "noad_gate_gems500",                     //21
            "8.99supergifts",                        //22
            "noad_gems500",                          //23

            "gate_gems500",                          //24
            "manager_gems500",                       //25
            "gate_manager_gems500",                  //26
            "noad_manager_gems500"                   //27
    };

    /**
     * 原生获取物品价格 price
     */
    private Double[] priceNumArr = {
            0.99,                               //0
            0.99,                               //1
            1.99,                               //2
            4.99,                               //3
            9.99,                               //4
            29.99,                              //5
            49.99,                              //6
            0.99,                               //7
            1.99,                               //8
            4.99,                               //9
            8.99,                               //10
            18.99,                              //11
            99.99,                              //12

            0.99,                               //13

            4.99,                               //14
            4.99,                               //15
            1.99,                               //16
            4.99,                               //17
            0.99,                               //18

            2.99,                               //19
            37.99,                              //20
            7.99,                               //21
            8.99,                               //22
            5.99,                               //23

            5.99,                               //24
            4.99,                               //25
            7.99,                               //26
            7.99                                //27
    };

    /**
     * Takes the class lock on every call, so concurrent first calls still create only one
     * instance.
     */
    public static BillHelper getInstance() {
        synchronized (BillHelper.class) {
            if (instance == null) {
                instance = new BillHelper();
            }
            return instance;
        }
    }

    /**
     * enablePendingPurchases lets purchases that are not yet paid be delivered as PENDING.
     * startConnection returns at once, and its result arrives in onBillingSetupFinished.
     */
    public void init(Activity context, OnRewardListener listener) {
        mSkuList.addAll(Arrays.asList(priceArr));
        mContext = context;
        mListener = listener;

        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        mBillingClient.startConnection(this);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.e(TAG, billingResult.getDebugMessage() + billingResult.getResponseCode());
        // Only an OK code with a non-null list is handled. Codes other than OK and USER_CANCELED
        // are only logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // The listener is notified at most once per update, even when several purchases are
            // PURCHASED, and with the index from the last googlePay call.
            boolean purchased = false;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                    break;
                }
            }

            if (purchased && null != mListener) {
                mListener.OnBuy(mIndex);
            }

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            // 交易取消
            Toast.makeText(mContext, "User cancel", Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Pending purchases are skipped here and get no consume call or report.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Consuming removes ownership so a consumable can be bought again. The request is
            // asynchronous and its result is ignored by the empty listener.
            if (!purchase.isAcknowledged()) {
                //消耗
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.consumeAsync(consumeParams, acknowledgePurchaseResponseListener);
            }

            String developerPayload = purchase.getDeveloperPayload();
            OrderId = purchase.getOrderId();
            String originalJSON = purchase.getOriginalJson();
            String packageName = purchase.getPackageName();
            String purchaseState = purchase.getPurchaseState() + "";
            String purchaseTime = purchase.getPurchaseTime() + "";
            String purchaseToken = purchase.getPurchaseToken();
            String signature = purchase.getSignature();    //签名（关键字段）

            // Order data and revenue are reported only when googlePay has chosen a product.
            if (mSkuDetail != null) {
                String skuName = mSkuDetail.getSku();
                String payTips = "orderId:" + OrderId + "&" + "goodsId:" + skuName + "&" + "payType:gp";
                LogUtil.e("payContent=" + payTips);
                // Sends the order id, product id and "gp" joined by "&" to the NetWorkUtil
                // object's PostPaymentInfo method; order "A1" for product "1.99cash2" sends
                // "A1&1.99cash2&gp".
                UnityPlayer.UnitySendMessage("NetWorkUtil", "PostPaymentInfo", OrderId + "&" + skuName + "&" + "gp");

                // The price comes from the parallel table, so index 2 reports 1.99.
                GoogleAdsUtil.onIPAReport(priceNumArr[mIndex]);
                reportTenJin(purchase);
            }
        }
    }

    private ConsumeResponseListener acknowledgePurchaseResponseListener = (billingResult, purchaseToken) -> {
    };

    /**
     * Posts an RxBus event with the product id, currency "USD", quantity 1, the table price, the
     * product-details JSON and the purchase signature. It needs mSkuDetail set, which
     * handlePurchase checks before calling it.
     */
    private void reportTenJin(Purchase purchase) {
        String productId = mSkuDetail.getSku();
        LogUtil.e("productId=" + productId);
        String purchaseData = mSkuDetail.getOriginalJson();
        LogUtil.e("purchaseData=" + purchaseData);
        String signature = purchase.getSignature();
        LogUtil.e("signature=" + signature);
        LogUtil.e("price=" + priceNumArr[mIndex]);
        //上报的是商品码的名字，不是价格
        RxBus.getInstance().post(new ReportPurchaseToTenJinEvent(productId, "USD", 1, priceNumArr[mIndex], purchaseData, signature));
    }

    private void getSkuList() {
        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
        mSkuList.clear();
        mSkuList.addAll(Arrays.asList(priceArr));
        params.setSkusList(mSkuList).setType(BillingClient.SkuType.INAPP);
        // The query is asynchronous. A result replaces the cached list only when it is OK and
        // non-empty, so an earlier good list survives an empty reply.
        mBillingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        if (skuDetailsList.size() > 0) {
                            mSkuDetailList = skuDetailsList;
                        }
                    } else {
                        Log.e(TAG, "getSkuList:" + billingResult.getDebugMessage());
                    }
                }
        );
    }

    /**
     * index must be 0..27, or priceArr[index] throws. There are three outcomes: when not
     * connected, the method shows a toast and reconnects; when connected without product details,
     * it queries again and asks the user to retry; otherwise it launches the flow for the matching
     * product.
     */
    public void googlePay(int index) {
        LogUtil.e("googlePay index=" + index);
        if (mIsConnect) {
            // Set before launching the flow so that onPurchasesUpdated credits the result to this
            // index.
            mIndex = index;
            if (mSkuDetailList != null && mSkuDetailList.size() > 0) {
                for (SkuDetails details : mSkuDetailList) {
                    Log.e(TAG, details.toString());
                    if (TextUtils.equals(details.getSku(), priceArr[index])) {
                        mSkuDetail = details;
                    }
                }

                if (mSkuDetail != null) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(mSkuDetail)
                            .build();
                    int responseCode = mBillingClient.launchBillingFlow(mContext, flowParams).getResponseCode();

                    // A non-OK launch code is shown in the toast, for example "3:Current region
                    // does not support Google payments".
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        Toast.makeText(mContext, responseCode + ":Current region does not support Google payments", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                getSkuList();
                Toast.makeText(mContext, "Network error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "Current region does not support Google payments", Toast.LENGTH_SHORT).show();
            if (mBillingClient != null) {
                mBillingClient.startConnection(this);
            }
        }
    }

    /**
     * Collects the priceArr index of each product found in past in-app purchases. Records for
     * "1.99cash2" and "0.99diamonds" give "2,7", and an index repeats if its product appears in
     * several records. Products not in priceArr are ignored.
     */
    public void purchaseHistory() {
        if (mBillingClient != null) {
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        StringBuilder builder = new StringBuilder();
                        if (list.size() > 0) {
                            for (PurchaseHistoryRecord record : list) {
                                for (int i = 0; i < priceArr.length; i++) {
                                    for (String sku : record.getSkus()) {
                                        if (TextUtils.equals(sku, priceArr[i])) {
                                            builder.append(i + ",");
                                            Log.e(TAG, "purchaseHistory: " + record.toString());
                                        }
                                    }
                                }
                            }

                            // Nothing is sent to Unity when no record matched a known product.
                            if (builder.length() < 1) {
                                return;
                            }
                            // Drops the trailing comma left by the loop.
                            builder.deleteCharAt(builder.length() - 1);
                            String tag = builder.toString();
                            Log.e(TAG, "purchaseHistory: " + tag);
                            UnityPlayer.UnitySendMessage("AdManager", "PurchaseRestore", tag);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Success starts the product-details query and marks the client usable. Failure leaves it
        // disconnected, so the next googlePay retries the connection.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The BillingClient is ready. You can query purchases here.
            //链接成功后首次获取商品码
            getSkuList();
            mIsConnect = true;
            Log.e("PayDiamondActivity", "谷歌支付链接成功");
        } else {
            Log.e("PayDiamondActivity", "" + billingResult.getResponseCode());
            mIsConnect = false;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The next googlePay call then shows the region toast and calls startConnection again.
        mIsConnect = false;
    }

    /**
     * Receives the priceArr index of the product once a purchase reaches the PURCHASED state.
     */
    public interface OnRewardListener {
        void OnBuy(int index);
    }
}
