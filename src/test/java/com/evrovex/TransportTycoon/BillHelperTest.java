/*
 * Tests BillHelper with a billing client that ends every purchase flow in USER_CANCELED. Where a
 * paid purchase or a non-empty history is needed, the test swaps the client by reflection. Cases
 * cover a lost store connection, paying before SKU details arrive, the reward, consumption and
 * revenue reports of a paid purchase, and restoring owned SKUs.
 */
package com.evrovex.TransportTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.evrovex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillHelperTest {
    /**
     * Success result handed to listeners that the test calls directly.
     */
    private static final BillingResult OK = new BillingResult(BillingClient.BillingResponseCode.OK, "");

    @Test
    public void unpaidStoreEndsInUserCancelAfterAReconnect() {
        TestApp.start();
        BillHelper bill = BillHelper.getInstance();
        // After a lost connection, the next googlePay is expected to toast the region message
        // instead of starting a flow.
        bill.onBillingServiceDisconnected();
        bill.googlePay(3);
        assertEquals("Current region does not support Google payments", ShadowToast.getTextOfLatestToast());

        // Running the queued main-thread tasks delivers the client's posted answers. The second
        // googlePay then starts a flow that ends in USER_CANCELED, which is toasted as User
        // cancel, and nothing is sent to Unity.
        TestApp.runMainLooper(0);
        bill.googlePay(3);
        TestApp.runMainLooper(0);
        assertEquals("User cancel", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.logs("UnityPlayer", "").isEmpty());
    }

    @Test
    public void payBeforeTheSkuListArrivesToastsNetworkError() {
        GameActivity activity = TestApp.start();
        // Drops the helper made by TestApp.start and builds a fresh one whose client answers are
        // still queued.
        ReflectionHelpers.setStaticField(BillHelper.class, "instance", null);
        BillHelper.getInstance().init(activity, activity);
        // runOneTask runs only the oldest queued task, so the SKU details answer is still pending
        // when googlePay runs.
        shadowOf(Looper.getMainLooper()).runOneTask();
        BillHelper.getInstance().googlePay(3);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseRewardsConsumesAndReports() throws Exception {
        GameActivity activity = TestApp.start();
        BillHelper bill = BillHelper.getInstance();
        List<String> consumed = new ArrayList<>();
        // This client records the consumed token instead of answering, so the test can check what
        // was consumed.
        ReflectionHelpers.setField(bill, "mBillingClient", new BillingClient(bill) {
            @Override
            public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
                consumed.add(params.getPurchaseToken());
            }
        });
        bill.googlePay(3);
        // Delivers one purchase, order GPA.1 with token token-1, straight to the listener as if
        // googlePay(3) had been paid.
        bill.onPurchasesUpdated(OK, List.of(new Purchase(
                "{\"orderId\":\"GPA.1\",\"purchaseState\":1,\"purchaseToken\":\"token-1\"}", "sig-1")));

        // Unity calls in order: the reward for index 3, then the order id, SKU and "gp" joined by
        // &, so index 3 maps to SKU 4.99cash3.
        assertEquals(List.of("AdManager.OnBuy(3)", "NetWorkUtil.PostPaymentInfo(GPA.1&4.99cash3&gp)"),
                TestApp.logs("UnityPlayer", ""));
        assertEquals(List.of("token-1"), consumed);
        // 4.99 must reach Firebase as IAP_revenue, add one Ad_IAP_revenue event, and reach Tenjin
        // as a USD transaction of quantity 1.
        assertTrue(TestApp.logs("FirebaseAnalytics", "IAP_revenue").get(0).contains("value=4.99"));
        assertEquals(1, TestApp.logs("FirebaseAnalytics", "Ad_IAP_revenue").size());
        assertFalse(TestApp.logs("TenjinSDK", "transaction 4.99cash3 USD 1 4.99 {").isEmpty());
    }

    @Test
    public void restoreSendsTheIndexesOfKnownSkus() throws Exception {
        TestApp.start();
        BillHelper bill = BillHelper.getInstance();
        // With the client that answers an empty history, no restore message may reach Unity.
        bill.purchaseHistory();
        TestApp.runMainLooper(0);
        assertTrue(TestApp.logs("UnityPlayer", "").isEmpty());

        List<PurchaseHistoryRecord> history = new ArrayList<>();
        for (String sku : new String[]{"4.99cash3", "0.99diamonds", "retired_sku"}) {
            history.add(new PurchaseHistoryRecord("{\"productId\":\"" + sku + "\"}", "sig"));
        }
        ReflectionHelpers.setField(bill, "mBillingClient", new BillingClient(bill) {
            @Override
            public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
                // Answers at once, so the result is handled before purchaseHistory returns and no
                // looper run is needed.
                listener.onPurchaseHistoryResponse(OK, history);
            }
        });
        bill.purchaseHistory();
        // Known SKUs 4.99cash3 and 0.99diamonds map to indexes 3 and 7, joined by a comma;
        // retired_sku is unknown and is left out.
        assertEquals(List.of("AdManager.PurchaseRestore(3,7)"), TestApp.logs("UnityPlayer", ""));
    }
}
