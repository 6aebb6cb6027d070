/*
 * Drives billing end to end against the billing-client stub. Before each test, startGame clears
 * the shared statics and builds AppActivity, whose onCreate starts billing. Assertions check the
 * native calls that the NativeCalls shadows record, log lines, and the stub client's state, which
 * is read through reflection.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.gooleplay.billing.BillingClientLifecycle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    static final String SKU = "remove_ads";

    private BillingClientLifecycle billing;

    @Before
    public void startGame() {
        NativeCalls.startGame();
        // The lifecycle object is the one the game screen's start already connected, as the
        // recorded setup call in the first test shows.
        billing = BillingClientLifecycle.getInstance(null);
    }

    private BillingClient client() {
        // The client is private to the lifecycle; reflection reads it so tests can see its ready
        // flag and owned purchases.
        return ReflectionHelpers.getField(billing, "billingClient");
    }

    @Test
    public void setupReportsReadyThenDisconnect() {
        // The stub connects synchronously, so by now the single setup result is already recorded.
        assertEquals(Arrays.asList("onIAPSetupCompleted true"), NativeCalls.calls);
        assertTrue(billing.isSetupDone());

        // Calling the callback directly acts as a dropped connection: a second setup call with
        // false is recorded, and the setup flag clears.
        billing.onBillingServiceDisconnected();
        assertEquals("onIAPSetupCompleted false", NativeCalls.calls.get(1));
        assertFalse(billing.isSetupDone());
    }

    @Test
    public void syncReportsTheSkuAtThatIndex() {
        NativeCalls.calls.clear();
        // Index 0 is the first entry of AppActivity's SKU list, remove_ads. The stub owns nothing,
        // so its entry is recorded as not purchased.
        IAPServiceLibrary.syncProductsStatus(0);
        assertEquals(Arrays.asList("onProductsSyncCompleted"), NativeCalls.calls);
        assertEquals(Boolean.FALSE, IAPServiceLibrary.mSKUPurchaseMap.get(SKU));
        assertFalse(IAPServiceLibrary.isProductPurchased(SKU));
    }

    @Test
    public void nothingWorksBeforeSetup() {
        billing.onBillingServiceDisconnected();
        NativeCalls.calls.clear();
        IAPServiceLibrary.syncProductsStatus(0);
        // With no connection, a sync produces no native call at all, whereas the purchase below
        // reports failure at once.
        assertTrue(NativeCalls.calls.isEmpty());

        IAPServiceLibrary.purchaseProduct(SKU);
        assertEquals(Arrays.asList("onPurchaseCompleted " + SKU + " false"), NativeCalls.calls);
        assertFalse(IAPServiceLibrary.isProductPurchased(SKU));
    }

    @Test
    public void unpaidPurchaseGrantsNothing() {
        NativeCalls.calls.clear();
        IAPServiceLibrary.purchaseProduct(SKU);
        // Without payNextFlow, the stub's flow reports a cancel, so the game is told nothing and
        // nothing becomes owned.
        assertTrue(NativeCalls.calls.isEmpty());
        assertFalse(IAPServiceLibrary.isProductPurchased(SKU));
        assertTrue(client().queryPurchases("inapp").getPurchasesList().isEmpty());
    }

    @Test
    public void paidPurchaseIsGrantedAcknowledgedThenConsumed() {
        NativeCalls.calls.clear();
        BillingClient.payNextFlow();
        IAPServiceLibrary.purchaseProduct(SKU);
        // A paid flow is granted and acknowledged before purchaseProduct returns.
        assertTrue(IAPServiceLibrary.isProductPurchased(SKU));
        assertEquals(Arrays.asList("onPurchaseCompleted " + SKU + " true"), NativeCalls.calls);
        List<Purchase> owned = client().queryPurchases("inapp").getPurchasesList();
        assertEquals(1, owned.size());
        assertTrue(owned.get(0).isAcknowledged());

        // The consume is deferred: the purchase is still owned straight after the flow, and is
        // gone once two seconds of the main looper's posted work have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(client().queryPurchases("inapp").getPurchasesList().isEmpty());
    }

    @Test
    public void failedSkuDetailsReportShopEvents() {
        // The purchase comes first, so its SKU appears in the events that the two failing
        // responses then log, one event per response code.
        IAPServiceLibrary.purchaseProduct(SKU);
        billing.onSkuDetailsResponse(new BillingResult(BillingResponseCode.USER_CANCELED, "canceled"), null);
        billing.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "unavailable"), null);
        assertEquals(1, NativeCalls.logged("FunctionLibrary", "event: shop_buy_" + SKU + "_failure_cancel"));
        assertEquals(1, NativeCalls.logged("FunctionLibrary", "event: shop_buy_" + SKU + "_failure_item_unavailable"));
    }

    @Test
    public void destroyClosesTheConnection() {
        assertTrue(client().isReady());
        // destroy ends the connection, which clears the stub client's ready flag.
        billing.destroy();
        assertFalse(client().isReady());
    }
}
