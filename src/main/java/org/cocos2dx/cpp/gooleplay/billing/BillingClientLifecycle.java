/*
 * Wraps the Google Play Billing client in a process-wide singleton that loads in-app product
 * details, runs purchases, then acknowledges and consumes them, and reports outcomes to the game
 * through IAPServiceLibrary and FunctionLibrary. init must come first because it builds the
 * BillingClient and the Handler; start then connects, and the setup callback queries history,
 * product details and cached purchases. A purchase runs through startPurchase, launchBillingFlow,
 * onPurchasesUpdated, processPurchases and then acknowledgementStatus, which acknowledges each
 * unacknowledged purchased item and consumes it two seconds later. A consume that fails with a
 * server error message reruns the history consumption after five seconds.
 */
package org.cocos2dx.cpp.gooleplay.billing;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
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
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.IAPServiceLibrary;
import org.cocos2dx.cpp.utils.Tools;
import org.json.JSONException;

/**
 * The instance is its own listener for purchase updates, connection state and SKU detail results,
 * so the same object is passed to the builder, to startConnection and to querySkuDetailsAsync.
 */
public class BillingClientLifecycle implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {
    private static final String TAG = "BillingLifecycle";
    private static final String TAG2 = "QQQ";

    /**
     * Passed as allow to handlePurchase to mark a consume with no retry; the history path uses it
     * so that a failing consume there does not schedule another history query.
     */
    private final int consumeImmediately = 0;
    /**
     * Marks a consume that may retry: when such a consume fails and its debug message contains the
     * server error text, handlePurchase schedules queryAndConsumePurchase after five seconds.
     */
    private final int consumeDelay = 1;
    /**
     * Created in init on the calling thread's Looper; acknowledgementStatus and the consume retry
     * post delayed work to it, so init must run before any purchase is processed.
     */
    private Handler handler;

    private Activity mActivity;
    /**
     * True only after a successful setup callback and reset on disconnect; start uses it to refuse
     * a second connection attempt while the client reports not ready.
     */
    boolean mSetupDone = false;

    /**
     * Holds the latest list handed to processPurchases, including null when a query returns
     * nothing.
     */
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();

    /**
     * Maps SKU to SkuDetails and is filled by onSkuDetailsResponse; startPurchase needs it to be
     * non-null before a billing flow can start.
     */
    public MutableLiveData<Map<String, SkuDetails>> skusWithSkuDetails = new MutableLiveData<>();

    /**
     * Local prices by SKU, paired by position in init; they are only logged next to the Play price
     * when a purchase completes.
     */
    public Map<String, Double> SkuDetailsPrice = new HashMap<>();

    private BillingClient billingClient;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile BillingClientLifecycle INSTANCE;

    /**
     * Private copy of the SKUs from init, used for detail queries, the expected-count check and
     * index lookups in queryPurchasesAsync.
     */
    private List<String> LIST_OF_SKUS;

    /**
     * SKU from the most recent startPurchase call; it is embedded in the event names sent when a
     * detail query fails.
     */
    private String purchaseSku = "";

    private BillingClientLifecycle(Activity activity) {
        mActivity = activity;
    }

    /**
     * Runs on each list passed in by processPurchases. For each PURCHASED entry not yet
     * acknowledged, it sends the acknowledgement and posts a consume with consumeDelay two seconds
     * later. Pending entries are skipped, and already acknowledged ones are only logged.
     */
    private void acknowledgementStatus(List<Purchase> purchases) {
        Tools.LogInfo(TAG2, "acknowledgementStatus 确认非消耗品购买");
        for (final Purchase purchase : purchases) {
            // 由 Google Play 交易的验证返回的购买状态。
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {// 已购买状态
                // 检查购买是否已得到确认
                if (!purchase.isAcknowledged()) {// 是否被确认
                    // 未确认：先确认，2 秒后再消耗
                    handleacknowledgePurchase(purchase);
                    // The Runnable captures the final loop variable, so each delayed consume
                    // targets its own purchase token.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handlePurchase(purchase, consumeDelay);
                        }
                    }, 2000);
                } else {
                    Log.d(TAG, "onPurchasesUpdated:purchaseState Already purchased");
                }
            }
        }
    }

    /**
     * Only the activity from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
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
        // Must run before start, destroy or any query, because billingClient and handler are only
        // created here. Prices pair with SKUs by position: SKUs [a, b, c, d] with prices [1.0,
        // 2.0, 3.0, 4.0] map a, b and c, and 4.0 is skipped because n stays at 3.
        Log.d(TAG, "ON_CREATE");
        Tools.LogInfo(TAG2, "init 初始化 BillingClient");
        // The no-argument Handler binds to the current thread's Looper, so init has to be called
        // on a thread that has one, such as the main thread.
        handler = new Handler();
        this.LIST_OF_SKUS = new ArrayList<>();
        for (String sku : LIST_OF_SKUS) {
            this.LIST_OF_SKUS.add(sku);
        }
        int n = 0;
        for (Double skuPrice : skuPrices) {
            if (n < 3) {
                SkuDetailsPrice.put(this.LIST_OF_SKUS.get(n), skuPrice);
                Log.d(TAG, "init sku price:" + this.LIST_OF_SKUS.get(n) + "   with:" + skuPrice);
                n++;
            }
        }


        // enablePendingPurchases lets Play deliver purchases in the PENDING state;
        // acknowledgementStatus and the history path act only on PURCHASED entries, so they skip
        // pending ones.
        billingClient = BillingClient.newBuilder(this.mActivity)
                .setListener(this)// 设置可购买品的监听
                .enablePendingPurchases()//启用待处理购买
                .build();

    }

    /**
     * Closes the connection to Google Play if it is still open.
     */
    public void destroy() {
        // Requires init to have run, since billingClient is dereferenced without a null check.
        Log.d(TAG, "ON_DESTROY");
        Tools.LogInfo(TAG2, "destroy");
        if (billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient 是一次性使用的 - 在一个 Activity 中终止并重新建立连接后，如果再次尝试使用这个实例的连接，将会返回 BILLING_UNAVAILABLE 响应代码
            billingClient.endConnection();
        }
    }

    // 处理购买
    public void handlePurchase(Purchase purchase, int allow) {
        // Consumes the purchase by its token and handles the outcome asynchronously in the
        // listener. allow selects the retry rule: with consumeDelay, a failure whose debug message
        // contains the server error text schedules queryAndConsumePurchase five seconds later;
        // with consumeImmediately, failures are only logged. Because the history path passes
        // consumeImmediately, a failure there does not schedule another history query.
        Tools.LogInfo(TAG2, "handlePurchase 处理采购");
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.toString());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + allow);
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.getPurchaseToken());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.getPurchaseState());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.getSku());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.getOriginalJson());
        Tools.LogInfo(TAG2, "handlePurchase 处理采购 " + purchase.getSignature());

        // 为 ConsumeParams 构建配置参数 对象 对特定购买商品进行寻址，以便进行消耗
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // 创建一个监听器的实例以接收 onConsumeResponse 调用的结果
        ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                Tools.LogInfo(TAG2, "onConsumeResponse 该对象处理消费操作的结果");
                // Success is only logged; no game callback is made from here.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // 使用 OK 响应代码处理购买。
                    Log.i(TAG, "handlePurchase=onConsumeResponse==" + billingResult.getDebugMessage());

                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                    // The match is a substring test on the debug message, so a server error
                    // reported with other wording is not retried. For example, allow = 1 with a
                    // matching message triggers the delayed query, while allow = 0 with the same
                    // message does nothing more.
                    if (allow == consumeDelay && billingResult.getDebugMessage().contains("Server error, please try again")) {// 谷歌自己的服务器错误，再次请求一下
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
        billingClient.consumeAsync(consumeParams, onConsumeListener);
    }

    /**
     * Forwards only the token; acknowledgePurchase's listener logs the result.
     */
    public void handleacknowledgePurchase(Purchase purchase) {
        Tools.LogInfo(TAG2, "handleacknowledgePurchase");
        acknowledgePurchase(purchase.getPurchaseToken());
    }

    public boolean isSetupDone() {
        Tools.LogInfo(TAG2, "isSetupDone");
        return mSetupDone;
    }

    /**
     * @Detail 创建请求参数对象发送买单请求
     */
    // 启动结算流程。此方法正常完成，并在操作完成时返回响应代码。出现任何错误将反映在响应代码中。
    public int launchBillingFlow(Activity activity, BillingFlowParams flowParams) {
        // Returns the immediate response code for starting the flow; the purchase outcome itself
        // arrives later in onPurchasesUpdated. getSku and getOldSku are read here only for
        // logging.
        Tools.LogInfo(TAG2, "launchBillingFlow 启动购买流程");
        String sku = flowParams.getSku();
        String oldSku = flowParams.getOldSku();
        Log.i(TAG, "launchBillingFlow: sku: " + sku + ", oldSku: " + oldSku);

        billingClient.isReady();
        // 创建参数设置对象以启动购买流程来构建要购买的商品的 SkuDetails 对象，然后调用 launchBillingFlow 并显示必要的付款 UI。
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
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
        // MutableLiveData.setValue must be called on the main thread, so every caller of
        // processPurchases has to run there.
        purchases.setValue(purchasesList);
        // A null list is still published to observers but skips acknowledgement.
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
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Only the OK branch updates skusWithSkuDetails. Each listed error code sends an event
        // built from purchaseSku; for example, purchaseSku item1 with ITEM_UNAVAILABLE sends
        // shop_buy_item1_failure_item_unavailable. Codes that are not listed are logged with wtf
        // and leave the map unchanged.
        Tools.LogInfo(TAG2, "onSkuDetailsResponse 显示可供购买的产品 - 回调");
        if (null == billingResult) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingResponseCode.OK:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (skuDetailsList == null) {
                    // Stores an empty map rather than null, so observers see a completed query
                    // with no products.
                    skusWithSkuDetails.setValue(Collections.<String, SkuDetails>emptyMap());
                    Log.e(TAG, "onSkuDetailsResponse: "
                            + "Expected " + LIST_OF_SKUS.size() + ", "
                            + "Found null SkuDetails. "
                            + "Check to see if the SKUs you requested are correctly published "
                            + "in the Google Play Console.");
                } else {
                    Map<String, SkuDetails> newSkusDetailList = new HashMap<String, SkuDetails>();
                    for (SkuDetails itemRes : skuDetailsList) {
                        // Keyed by the SKU that Play returns; a duplicate SKU keeps the last
                        // entry.
                        newSkusDetailList.put(itemRes.getSku(), itemRes);
                        Log.i(TAG, "onSkuDetailsResponse: " + "skusWithSkuDetails" + itemRes.getSku());
                    }
                    skusWithSkuDetails.setValue(newSkusDetailList);

                    if (skusWithSkuDetails.getValue() == null) {
                        Log.i(TAG, "onSkuDetailsResponse: " + "skusWithSkuDetails==null");
                    } else {
                        Log.i(TAG, "onSkuDetailsResponse: " + "skusWithSkuDetails!=null");
                    }
                    // A count mismatch is only logged and the partial map stays in use; for
                    // example, three requested SKUs with two published logs Expected 3, Found 2.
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
            case BillingResponseCode.SERVICE_DISCONNECTED:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_ser_disconnected");
                break;
            case BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_cancel");
                break;
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_ser_unavailable");
                break;
            case BillingResponseCode.BILLING_UNAVAILABLE:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_bill_unavailable");
                break;
            case BillingResponseCode.ITEM_UNAVAILABLE:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_item_unavailable");
                break;
            case BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_develop_error");
                break;
            case BillingResponseCode.ERROR:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_error");
                break;
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_item_alr_own");
                break;
            case BillingResponseCode.ITEM_NOT_OWNED:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_" + purchaseSku + "_failure_item_not_own");
                break;
            case BillingResponseCode.FEATURE_NOT_SUPPORTED:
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
        // Requires init and a connected client. Results come back in onSkuDetailsResponse because
        // this instance is the listener; onBillingSetupFinished calls this after a successful
        // connection.
        Tools.LogInfo(TAG2, "querySkuDetails 显示可供购买的产品");
        Log.d(TAG, "querySkuDetails");
        SkuDetailsParams skuParams = SkuDetailsParams.newBuilder()
                .setSkusList(LIST_OF_SKUS).setType("inapp")
                .build();
        Log.i(TAG, "querySkuDetailsAsync");
        for (String sku : LIST_OF_SKUS) {
            Log.i(TAG, "querySkuDetails:" + sku);
        }
        billingClient.querySkuDetailsAsync(skuParams, this);
    }

    /**
     * Queries the cached inapp purchases and processes them.
     */
    public void queryPurchases() {
        // Reads the cached inapp purchases with the call that returns its result directly, then
        // hands them to processPurchases, which publishes them, acknowledges them and schedules
        // consumption.
        Tools.LogInfo(TAG2, "queryPurchases");
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchases: " + "SUBS");
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");

        // A null result and a null list both reach processPurchases as null, so observers of
        // purchases still get an update.
        if (null == result) {
            Log.i(TAG, "queryPurchases: null purchase result");
            processPurchases(null);
        } else {
            if (null == result.getPurchasesList()) {
                Log.i(TAG, "queryPurchases: null purchase list");
                processPurchases(null);
            } else {
                processPurchases(result.getPurchasesList());
            }
        }
    }

    /**
     * Queries the cached inapp purchases and reports to the game whether any of them is purchased,
     * under the SKU at index n.
     */
    public void queryPurchasesAsync(int n) {
        // The purchase query returns its result directly, and n must be a valid index into the SKU
        // list from init. The flag is true when any PURCHASED entry exists, whatever its SKU: with
        // SKUs [a, b] and a purchased b, n = 0 reports a as purchased. A non-null list is only
        // scanned, so nothing is acknowledged or consumed here. On a null result or list the game
        // gets no report, and processPurchases(null) runs instead.
        Tools.LogInfo(TAG2, "queryPurchasesAsync");
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchasesAsync: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchasesAsync: " + "SUBS");
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");

        if (null == result) {
            Log.i(TAG, "queryPurchasesAsync: null purchase result");
            processPurchases(null);
        } else {
            if (null == result.getPurchasesList()) {
                Log.i(TAG, "queryPurchasesAsync: null purchase list");
                processPurchases(null);
            } else {
                Boolean hasPurchased = false;
                for (Purchase purchase : result.getPurchasesList()) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        hasPurchased = true;
                    }
                }
                Log.i(TAG, "queryPurchasesAsync: remove_ads" + n);
                IAPServiceLibrary.onProductsSyncCompleted(LIST_OF_SKUS.get(n), hasPurchased);

            }
        }
    }

    /**
     * Queries the inapp purchase history; purchased items are consumed and, if needed, acknowledged.
     */
    // 查询购买历史记录
    private void queryAndConsumePurchase() {
        // Runs at setup and as the delayed retry after a consume server error. Each history record
        // is rebuilt as a Purchase from its JSON and signature, and records that fail to parse are
        // skipped with a stack trace. A purchased record is consumed with consumeImmediately and,
        // if unacknowledged, acknowledged right after the consume request is sent, without the
        // two-second gap used in acknowledgementStatus.
        Tools.LogInfo(TAG2, "queryAndConsumePurchase");
        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                Log.e("PPdddddddddddP", billingResult.toString());
                // A failed query or a null list ends the callback without any retry.
                if (billingResult.getResponseCode() != BillingResponseCode.OK ||
                        purchaseHistoryRecordList == null) {
                    return;
                }
                for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {
                    try {
                        Purchase pur = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                        Log.e("PPPPPPPP", pur.toString());
                        if (pur.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            handlePurchase(pur, consumeImmediately);
                            if (!pur.isAcknowledged()) {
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
        // The response is only logged; success or failure changes no state here.
        Tools.LogInfo(TAG2, "acknowledgePurchase");
        Log.d(TAG, "acknowledgePurchase");
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.d(TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                billingResult.getResponseCode();
            }
        });
    }

    /**
     * Connects only when the client is not ready. If the client is not ready while mSetupDone is
     * still true, it throws IllegalStateException; a disconnect sets mSetupDone back to false, so
     * start can reconnect afterwards. The outcome arrives in onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    public void start() {
        Tools.LogInfo(TAG2, "start 建立与 Google Play 的连接");
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            if (mSetupDone == true) {
                throw new IllegalStateException("BillingClient is already set up.");
            } else {
                // 建立与 Google Play 的连接。连接建立后，它可以接收来自Google Play 的信息。
                billingClient.startConnection(this);
            }
        }
    }

    /**
     * Needs the details loaded by onSkuDetailsResponse; until they arrive it only logs and starts
     * nothing. purchaseSku is stored before the flow starts so that detail-query failure events
     * name this SKU.
     */
    public void startPurchase(String purchaseSku) {
        Tools.LogInfo(TAG2, "startPurchase");
        Log.i(TAG, "startPurchase");
        if (skusWithSkuDetails.getValue() != null) {
            SkuDetails skuDetails = skusWithSkuDetails.getValue().get(purchaseSku);
            this.purchaseSku = purchaseSku;
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            launchBillingFlow(mActivity, flowParams);
        } else {
            Log.i("startPurchase", "skusWithSkuDetails.getValue() == null");
        }
    }

    // 初始化の回调
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On OK, history consumption, product details and cached purchases are all requested
        // before the game is told setup succeeded. The first two complete asynchronously, so the
        // game may be notified before any details exist. Any other code sets mSetupDone to false
        // and reports failure.
        Tools.LogInfo(TAG2, "onBillingSetupFinished 完成-建立与 Google Play 的连接");
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        boolean isReady = false;
        if (responseCode == BillingResponseCode.OK) {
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

    /**
     * Reports failure to the game and clears mSetupDone so a later start may reconnect; no
     * reconnect is attempted here.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Tools.LogInfo(TAG2, "onBillingServiceDisconnected 实现重试逻辑来处理丢失的与 Google Play 的连接");
        Log.d(TAG, "onBillingServiceDisconnected");
        IAPServiceLibrary.onIAPSetupCompleted(false);
        mSetupDone = false;
    }

    // 购买结果回调
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only OK passes purchases on. Each PURCHASED entry is reported to the game by SKU before
        // processPurchases acknowledges it and schedules consumption two seconds later.
        // USER_CANCELED, ITEM_ALREADY_OWNED and DEVELOPER_ERROR are only logged, and codes that
        // are not listed are ignored.
        Tools.LogInfo(TAG2, "onPurchasesUpdated 购买操作的结果");
        if (null == billingResult) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage" + responseCode);
        Log.d(TAG, "onPurchasesUpdated: " + debugMessage.toString());
        switch (responseCode) {
            case BillingResponseCode.OK:
                Log.d(TAG, "onPurchasesUpdated: ok");
                if (null == purchases) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    for (Purchase puchase : purchases) {
                        if (puchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            IAPServiceLibrary.onPurchaseCompleted(puchase.getSku());
                            Log.d(TAG, "PurchaseEvent" + puchase.getSku());
                            // Looks up the Play details for the SKU and divides the micros by a
                            // million with integer division, so 4990000 micros logs as 4.
                            Log.d(TAG, "skusWithSkuDetails price:" + skusWithSkuDetails.getValue().get(puchase.getSku()).getPriceAmountMicros() / 1000000L);
                            Log.d(TAG, "SkuDetailsPrice price:" + SkuDetailsPrice.get(puchase.getSku()));
                        }
                    }
                    processPurchases(purchases);
                }
                break;
            case BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingResponseCode.DEVELOPER_ERROR:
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
