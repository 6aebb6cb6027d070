/*
 * Bridges native game code to a Google Play billing lifecycle object through static state. init
 * copies the SKU list, creates an empty ownership map and passes SKUs and prices to the
 * BillingClientLifecycle; start must follow before billing is used. syncProductsStatus starts a
 * purchase query on the UI thread, guarded by mIsPurchaseSyncing. The Java overloads
 * onProductsSyncCompleted(String, Boolean) and onPurchaseCompleted(String) record ownership in
 * mSKUPurchaseMap and then invoke the matching native callbacks on the GL thread.
 * isProductPurchased answers from that map only.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.gooleplay.billing.BillingClientLifecycle;
import org.cocos2dx.lib.Cocos2dxActivity;

public class IAPServiceLibrary {
    /**
     * Set by init; every method that posts to the UI or GL thread dereferences it, so init must
     * run first.
     */
    static Cocos2dxActivity mActivity;

    static List<String> mSKUList;
    /**
     * Product to owned flag; a missing key reads as not purchased in isProductPurchased.
     */
    static Map<String, Boolean> mSKUPurchaseMap;

    static String mBaseKey;

    static final int RC_REQUEST = 10001;
    static final String Key_OnceStup = "iap_once";

    /**
     * Set when a query starts and cleared only on the GL thread after a sync completes, so sync
     * requests made in between are dropped, not queued.
     */
    static boolean mIsPurchaseSyncing;

    static final String TAG = "IAPServiceLibrary";

    private static BillingClientLifecycle billingClientLifecycle;

    /**
     * The loop copies skuLists, so later edits to the caller's list do not reach mSKUList; each
     * call also replaces the ownership map with an empty one.
     */
    public static void init(AppActivity activity, String baseKey, List<String> skuLists, List<Double> skuPrice) {
        mActivity = activity;

        mSKUList = new ArrayList<String> ();
        for (String sku : skuLists) {
            mSKUList.add(sku);
        }

        mSKUPurchaseMap = new HashMap<String, Boolean>();

        mBaseKey = baseKey;

        // start is a separate step and must follow this, since start dereferences
        // billingClientLifecycle without a null check.
        billingClientLifecycle = BillingClientLifecycle.getInstance(activity);
        billingClientLifecycle.init(mSKUList,skuPrice);

    }

    public static void start(){
        billingClientLifecycle.start();
    }

    public static native void onIAPSetupCompleted(boolean success);
    public static native void onProductsSyncCompleted();
    public static native void onPurchaseCompleted(String productID, boolean success);
    public static native void onPurchaseFailed();

    /**
     * type is passed unchanged to queryPurchasesAsync; the call returns silently if init has not
     * set mActivity.
     */
    public static void syncProductsStatus(final int type){
        if(mActivity == null)
            return ;

        Log.i(TAG, "syncProductsStatus");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (billingClientLifecycle == null || !billingClientLifecycle.isSetupDone() || mIsPurchaseSyncing) {
                        // Logs only the first failing condition of the guard above, in the same
                        // order.
                        Log.i(TAG,billingClientLifecycle == null?"billingClientLifecycle==null":!billingClientLifecycle.isSetupDone()?"!billingClientLifecycle.isSetupDone()":mIsPurchaseSyncing?"mIsPurchaseSyncing":"");
                        return;
                    }

                    mIsPurchaseSyncing = true;

                    Log.i(TAG, "syncProductsStatus" + type);

                    billingClientLifecycle.queryPurchasesAsync(type);

                } catch (Exception e) {
                    Log.e(TAG, "Error querying inventory: " + e.getMessage());

                }
            }
        });

    }

    /**
     * Removing and then putting leaves the entry equal to hasPurchased, e.g. a stored true with
     * hasPurchased false ends as false; the native callback then runs after the sync flag is
     * cleared.
     */
    public static void onProductsSyncCompleted(String product,Boolean hasPurchased){
        Log.i(TAG, "onProductsSyncCompleted");
        Boolean existedPurchase = mSKUPurchaseMap.get(product);
        Log.i(TAG, "onProductsSyncCompleted:" + product);
        if (existedPurchase != null) {
            if (existedPurchase) {
                mSKUPurchaseMap.remove(product);
            }
        }
        Log.i(TAG, "onProductsSyncCompleted: 000000000000000000");
        mSKUPurchaseMap.put(product, hasPurchased);
        Log.i(TAG, "onProductsSyncCompleted: 2222222222222222");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                mIsPurchaseSyncing = false;
                Log.i(TAG, "onProductsSyncCompleted11111111");
                onProductsSyncCompleted();
            }
        });
    }

    public static boolean isProductPurchased(String product) {
        Log.i(TAG, "isProductPurchased");
        // Null before init, so queries made that early return false instead of throwing.
        if (mSKUPurchaseMap == null) {
            return false;
        }

        Boolean existedPurchase = mSKUPurchaseMap.get(product);
        Log.i(TAG, "isProductPurchased:" + product);
        return existedPurchase != null ? existedPurchase : false;
    }

    /**
     * Any failure, whether setup is not done or startPurchase throws, reaches native code as
     * onPurchaseCompleted(product, false) on the GL thread; success arrives later through the
     * one-argument overload.
     */
    public static void purchaseProduct(final String product){
        try {
            if (billingClientLifecycle == null || !billingClientLifecycle.isSetupDone()) {
                Log.e(TAG, "Error IAP not setup success!");
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onPurchaseCompleted(product, false);
                    }
                });

                return;
            }

            Log.e(TAG, "purchaseProduct start");
            billingClientLifecycle.startPurchase(product);

        } catch (Exception e) {

            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onPurchaseCompleted(product, false);
                }
            });

            Log.e(TAG, "Error launching purchase flow.");
            e.printStackTrace();
        }

    }

    /**
     * Marks the product owned whatever its previous entry, then reports success to native code on
     * the GL thread.
     */
    public static void onPurchaseCompleted(final String product){
        Boolean existedPurchase = mSKUPurchaseMap.get(product);
        Log.i(TAG, "onPurchaseCompleted:" + product);
        if (existedPurchase != null) {
            if (existedPurchase) {
                mSKUPurchaseMap.remove(product);
            }
        }

        mSKUPurchaseMap.put(product, true);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onPurchaseCompleted(product, true);
            }
        });
    }

}
