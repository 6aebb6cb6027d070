package org.cocos2dx.cpp.gooleplay.billing;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.IAPServiceLibrary;
import org.cocos2dx.cpp.utils.Tools;
import org.json.JSONException;

public class BillingClientLifecycle implements k, e, m {
    private static final String TAG = "BillingLifecycle";
    private static final String TAG2 = "QQQ";

    private final int consumeImmediately = 0;
    private final int consumeDelay = 1;
    private Handler handler;

    private Activity mActivity;
    boolean mSetupDone = false;

    public androidx.lifecycle.k<List<Purchase>> purchases = new androidx.lifecycle.k<>();

    public androidx.lifecycle.k<Map<String, SkuDetails>> skusWithSkuDetails = new androidx.lifecycle.k<>();

    public Map<String, Double> SkuDetailsPrice = new HashMap<>();

    private com.android.billingclient.api.c_2 billingClient;

    private static volatile BillingClientLifecycle INSTANCE;

    private List<String> LIST_OF_SKUS;

    private String purchaseSku = "";

    private BillingClientLifecycle(Activity activity) {
        mActivity = activity;
    }

    private void acknowledgementStatus(List<Purchase> purchases) {
        Tools.LogInfo(TAG2, "acknowledgementStatus 确认非消耗品购买");
        for (final Purchase purchase : purchases) {
            // 由 Google Play 交易的验证返回的购买状态。
            if (purchase.c() == 1) {// 已购买状态
                // 检查购买是否已得到确认
                if (!purchase.g()) {// 是否被确认
                    // 未确认：先确认，2 秒后再消耗
                    handleacknowledgePurchase(purchase);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handlePurchase(purchase, 1);
                        }
                    }, 2000);
                } else {
                    Log.d(TAG, "onPurchasesUpdated:purchaseState Already purchased");
                }
            }
        }
    }

    public static BillingClientLifecycle getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(activity);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Stores the SKUs and their prices (at most the first three) and builds the BillingClient.
     */
    public void init(List<String> LIST_OF_SKUS, List<Double> skuPrices) {
        Log.d(TAG, "ON_CREATE");
        Tools.LogInfo(TAG2, "init 初始化 BillingClient");
        handler = new Handler();
        this.LIST_OF_SKUS = new ArrayList<>();
        for (String str : LIST_OF_SKUS) {
            this.LIST_OF_SKUS.add(str);
        }
        int n = 0;
        for (Double skuPrice : skuPrices) {
            if (n < 3) {
                SkuDetailsPrice.put(this.LIST_OF_SKUS.get(n), skuPrice);
                Log.d(TAG, "init sku price:" + this.LIST_OF_SKUS.get(n) + "   with:" + skuPrice);
                n++;
            }
        }


        c_2.a_2 builder = com.android.billingclient.api.c_2.f(this.mActivity);
        builder.c(this);// 设置可购买品的监听
        builder.b();//启用待处理购买
        billingClient = builder.a();

    }

    /**
     * Closes the connection to Google Play if it is still open.
     */
    public void destroy() {
        Log.d(TAG, "ON_DESTROY");
        Tools.LogInfo(TAG2, "destroy");
        if (billingClient.d()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient 是一次性使用的 - 在一个 Activity 中终止并重新建立连接后，如果再次尝试使用这个实例的连接，将会返回 BILLING_UNAVAILABLE 响应代码
            billingClient.c();
        }
    }

    // 处理购买
    public void handlePurchase(Purchase purchase, int allow) {
        Tools.LogInfo(TAG2, "handlePurchase 处理采购");
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.toString());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + allow);
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.d());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.c());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.f());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.a());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.b());

        // 为 h 构建配置参数 对象 对特定购买商品进行寻址，以便进行消耗
        com.android.billingclient.api.h.a_2 builder = com.android.billingclient.api.h.b();
        builder.b(purchase.d());
        com.android.billingclient.api.h consumeParams = builder.a();

        // 创建一个监听器的实例以接收 onConsumeResponse 调用的结果
        com.android.billingclient.api.i onConsumeListener = new i() {
            @Override
            public void a(g billingResult, String outToken) {
                Tools.LogInfo(TAG2, "onConsumeResponse 该对象处理消费操作的结果");
                if (billingResult.b() == 0) {
                    // 使用 OK 响应代码处理购买。
                    Log.i(TAG, "handlePurchase=onConsumeResponse==" + billingResult.a());

                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.a());
                    if (allow == 1 && billingResult.a().contains("Server error, please try again")) {// 谷歌自己的服务器错误，再次请求一下
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryAndConsumePurchase();
                            }
                        }, 5000);
                    }
                }
            }
        };
        // 将购买令牌传递到 billingClient.consumeAsync() 和监听器
        billingClient.b(consumeParams, onConsumeListener);
    }

    public void handleacknowledgePurchase(Purchase purchase) {
        Tools.LogInfo(TAG2, "handleacknowledgePurchase");
        acknowledgePurchase(purchase.d());
    }

    public boolean isSetupDone() {
        Tools.LogInfo(TAG2, "isSetupDone");
        return mSetupDone;
    }

    /**
     * @Detail 创建请求参数对象发送买单请求
     */
    // 启动结算流程。此方法正常完成，并在操作完成时返回响应代码。出现任何错误将反映在响应代码中。
    public int launchBillingFlow(Activity activity, f flowParams) {
        Tools.LogInfo(TAG2, "launchBillingFlow 启动购买流程");
        String sku = flowParams.d();
        String oldSku = flowParams.a();
        Log.i(TAG, "launchBillingFlow: sku: " + sku + ", oldSku: " + oldSku);

        billingClient.d();
        // 创建参数设置对象以启动购买流程来构建要购买的商品的 SkuDetails 对象，然后调用 launchBillingFlow 并显示必要的付款 UI。
        com.android.billingclient.api.g result = billingClient.e(activity, flowParams);
        int responseCode = result.b();
        String debugMessage = result.a();
        String resultStr = result.toString();

        Log.d(TAG, "launchBillingFlow 购买结果: BillingResponse " + responseCode + " " + debugMessage);
        Log.d(TAG, "launchBillingFlow 购买结果: BillingResponse " + resultStr);
        return responseCode;
    }

    private boolean isUnchangedPurchaseList(List<Purchase> purchases) {
        Tools.LogInfo(TAG2, "isUnchangedPurchaseList");
        return false;
    }

    private void processPurchases(List<Purchase> purchasesList) {
        Tools.LogInfo(TAG2, "processPurchases");
        Log.d(TAG, "processPurchases: " + (null != purchasesList
                ? purchasesList.size() + " purchase(s)"
                : "with no purchases"));
        if (isUnchangedPurchaseList(purchasesList)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }
        purchases.g(purchasesList);
        if (null != purchasesList) {
            acknowledgementStatus(purchasesList);
        }
    }

    /**
     * Receives the result from {@link #querySkuDetails()}.
     * <p>
     * Stores the SkuDetails by SKU in skusWithSkuDetails; on failure reports a shop event for the current purchase SKU.
     */
    // 返回查询结果
    @Override
    public void onSkuDetailsResponse(g billingResult, List<SkuDetails> skuDetailsList) {
        Tools.LogInfo(TAG2, "onSkuDetailsResponse 显示可供购买的产品 - 回调");
        if (null == billingResult) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        switch (responseCode) {
            case 0: // OK
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (skuDetailsList == null) {
                    skusWithSkuDetails.g(Collections.<String, SkuDetails>emptyMap());
                    Log.e(TAG, "onSkuDetailsResponse: "
                            + "Expected " + LIST_OF_SKUS.size() + ", "
                            + "Found null SkuDetails. "
                            + "Check to see if the SKUs you requested are correctly published "
                            + "in the Google Play Console.");
                } else {
                    Map<String, SkuDetails> newSkusDetailList = new HashMap<String, SkuDetails>();
                    for (SkuDetails itemRes : skuDetailsList) {
                        newSkusDetailList.put(itemRes.c(), itemRes);
                        Log.i(TAG, "onSkuDetailsResponse: " + "skusWithSkuDetails" + itemRes.c());
                    }
                    skusWithSkuDetails.g(newSkusDetailList);

                    if (skusWithSkuDetails.d() == null) {
                        Log.i(TAG, "onSkuDetailsResponse: " + "skusWithSkuDetails==null");
                    } else {
                        Log.i(TAG, "onSkuDetailsResponse: " + "skusWithSkuDetails!=null");
                    }
                    int expectedSkuDetailsCount = LIST_OF_SKUS.size();
                    int foundSkuDetailsCount = newSkusDetailList.size();
                    if (foundSkuDetailsCount == expectedSkuDetailsCount) {
                        Log.i(TAG, "onSkuDetailsResponse: Found " + foundSkuDetailsCount + " SkuDetails");
                    } else {
                        Log.e(TAG, "onSkuDetailsResponse: "
                                + "Expected " + expectedSkuDetailsCount + ", "
                                + "Found " + foundSkuDetailsCount + " SkuDetails. "
                                + "Check to see if the SKUs you requested are correctly published "
                                + "in the Google Play Console.");
                    }
                }
                break;
            case -1: // SERVICE_DISCONNECTED
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_ser_disconnected");
                break;
            case 1: // USER_CANCELED
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_cancel");
                break;
            case 2: // SERVICE_UNAVAILABLE
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_ser_unavailable");
                break;
            case 3: // BILLING_UNAVAILABLE
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_bill_unavailable");
                break;
            case 4: // ITEM_UNAVAILABLE
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_item_unavailable");
                break;
            case 5: // DEVELOPER_ERROR
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_develop_error");
                break;
            case 6: // ERROR
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_error");
                break;
            case 7: // ITEM_ALREADY_OWNED
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_item_alr_own");
                break;
            case 8: // ITEM_NOT_OWNED
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_item_not_own");
                break;
            case -2: // FEATURE_NOT_SUPPORTED
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_fea_no_support");
                break;
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * Queries the SKU details of the inapp SKUs.
     * SKU details are useful for displaying item names and price lists to the user, and are required to
     * make a purchase.
     */
    // 普通查询
    public void querySkuDetails() {
        Tools.LogInfo(TAG2, "querySkuDetails 显示可供购买的产品");
        Log.d(TAG, "querySkuDetails");
        l.a_2 params = l.c();
        params.b(LIST_OF_SKUS).c("inapp");
        l skuParams = params.a();
        Log.i(TAG, "querySkuDetailsAsync");
        for (String sku : LIST_OF_SKUS) {
            Log.i(TAG, "querySkuDetails:" + sku);
        }
        billingClient.i(skuParams, this);
    }

    /**
     * Queries the cached inapp purchases and processes them.
     */
    public void queryPurchases() {
        Tools.LogInfo(TAG2, "queryPurchases");
        if (!billingClient.d()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchases: " + "SUBS");
        Purchase.a_2 result = billingClient.h("inapp");

        if (null == result) {
            Log.i(TAG, "queryPurchases: null purchase result");
            processPurchases(null);
        } else {
            if (null == result.a()) {
                Log.i(TAG, "queryPurchases: null purchase list");
                processPurchases(null);
            } else {
                processPurchases(result.a());
            }
        }
    }

    /**
     * Queries the cached inapp purchases and reports to the game whether any of them is purchased,
     * under the SKU at index n.
     */
    public void queryPurchasesAsync(int n) {
        Tools.LogInfo(TAG2, "queryPurchasesAsync");
        if (!billingClient.d()) {
            Log.e(TAG, "queryPurchasesAsync: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchasesAsync: " + "SUBS");
        Purchase.a_2 result = billingClient.h("inapp");

        if (null == result) {
            Log.i(TAG, "queryPurchasesAsync: null purchase result");
            processPurchases(null);
        } else {
            if (null == result.a()) {
                Log.i(TAG, "queryPurchasesAsync: null purchase list");
                processPurchases(null);
            } else {
                Boolean flag = false;
                for (Purchase purchase : result.a()) {
                    if (purchase.c() == 1) {
                        flag = true;
                    }
                }
                Log.i(TAG, "queryPurchasesAsync: remove_ads" + n);
                IAPServiceLibrary.onProductsSyncCompleted(LIST_OF_SKUS.get(n), flag);

            }
        }
    }

    /**
     * Queries the inapp purchase history; purchased items are consumed and, if needed, acknowledged.
     */
    // 查询购买历史记录
    private void queryAndConsumePurchase() {
        Tools.LogInfo(TAG2, "queryAndConsumePurchase");
        billingClient.g("inapp", new j() {
            @Override
            public void a(g billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                Log.e("PPdddddddddddP", billingResult.toString());
                if (billingResult.b() != 0 ||
                        purchaseHistoryRecordList == null) {
                    return;
                }
                for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {
                    try {
                        Purchase pur = new Purchase(purchase.a(), purchase.c());
                        Log.e("PPPPPPPP", pur.toString());
                        if (pur.c() == 1) {
                            handlePurchase(pur, 0);
                            if (!pur.g()) {
                                handleacknowledgePurchase(pur);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * @Detail Acknowledge a purchase.
     * 当您授予用户购买内容时，您应向 Google Play 做出确认。
     */
    // acknowledgePurchase
    public void acknowledgePurchase(String purchaseToken) {
        Tools.LogInfo(TAG2, "acknowledgePurchase");
        Log.d(TAG, "acknowledgePurchase");
        a_2.a_3 params = a_2.b();
        params.b(purchaseToken);
        a_2 acknowledgePurchaseParams = params.a();
        billingClient.a(acknowledgePurchaseParams, new b_2() {
            @Override
            public void a(g billingResult) {
                Log.d(TAG, "acknowledgePurchase: " + billingResult.b() + " " + billingResult.a());
                billingResult.b();
            }
        });
    }

    public void start() {
        Tools.LogInfo(TAG2, "start 建立与 Google Play 的连接");
        if (!billingClient.d()) {
            Log.d(TAG, "BillingClient: Start connection...");
            if (mSetupDone == true) {
                throw new IllegalStateException("BillingClient is already set up.");
            } else {
                // 建立与 Google Play 的连接。连接建立后，它可以接收来自Google Play 的信息。
                billingClient.j(this);
            }
        }
    }

    public void startPurchase(String purchaseSku) {
        Tools.LogInfo(TAG2, "startPurchase");
        Log.i(TAG, "startPurchase");
        if (skusWithSkuDetails.d() != null) {
            SkuDetails skuDetails = skusWithSkuDetails.d().get(purchaseSku);
            this.purchaseSku = purchaseSku;
            f.a_2 builder = f.f();
            builder.b(skuDetails);
            f flowParams = builder.a();
            launchBillingFlow(mActivity, flowParams);
        } else {
            Log.i("startPurchase", "skusWithSkuDetails.getValue() == null");
        }
    }

    // 初始化の回调
    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.g billingResult) {
        Tools.LogInfo(TAG2, "onBillingSetupFinished 完成-建立与 Google Play 的连接");
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        boolean isReady = false;
        if (responseCode == 0) {
            // The billing client is ready. You can query purchases here.
            queryAndConsumePurchase();
            isReady = true;
            querySkuDetails();
            queryPurchases();
        }
        mSetupDone = isReady;
        // 通知游戏 IAP 初始化结果
        IAPServiceLibrary.onIAPSetupCompleted(isReady);
    }

    @Override
    public void onBillingServiceDisconnected() {
        Tools.LogInfo(TAG2, "onBillingServiceDisconnected 实现重试逻辑来处理丢失的与 Google Play 的连接");
        Log.d(TAG, "onBillingServiceDisconnected");
        IAPServiceLibrary.onIAPSetupCompleted(false);
        mSetupDone = false;
    }

    // 购买结果回调
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.g billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        Tools.LogInfo(TAG2, "onPurchasesUpdated 购买操作的结果");
        if (null == billingResult) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage" + responseCode);
        Log.d(TAG, "onPurchasesUpdated: " + debugMessage.toString());
        switch (responseCode) {
            case 0: // OK
                Log.d(TAG, "onPurchasesUpdated: ok");
                if (null == purchases) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    for (com.android.billingclient.api.Purchase puchase : purchases) {
                        if (puchase.c() == 1) {
                            IAPServiceLibrary.onPurchaseCompleted(puchase.f());
                            Log.d(TAG, "PurchaseEvent" + puchase.f());
                            Log.d(TAG, "skusWithSkuDetails price:" + skusWithSkuDetails.d().get(puchase.f()).b() / 1000000L);
                            Log.d(TAG, "SkuDetailsPrice price:" + SkuDetailsPrice.get(puchase.f()));
                        }
                    }
                    processPurchases(purchases);
                }
                break;
            case 1: // USER_CANCELED
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case 7: // ITEM_ALREADY_OWNED
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case 5: // DEVELOPER_ERROR
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play "
                        + "does not recognize the configuration. If you are just getting started, "
                        + "make sure you have configured the application correctly in the "
                        + "Google Play Console. The SKU product ID must match and the APK you "
                        + "are using must be signed with release keys."
                );
                break;
        }
    }
}
