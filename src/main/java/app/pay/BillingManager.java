/*
 * Connects Google Play Billing to the Cocos JavaScript layer, sending every outcome to JavaScript
 * through AppActivity.RunJS. The shared singleton builds two clients lazily. startPurchase uses
 * one to buy a single in-app product, and startBilling uses the other to find in-app purchases the
 * user already owns. Both paths end in handlePurchase, which consumes the purchase token and
 * reports under the fixed name Google_Pay_Event. Failures before that point report "0" under the
 * event or order id the caller passed. setActivity must run first, because every path uses
 * activity both as a Context and as the RunJS target.
 */
package app.pay;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class BillingManager {
    /**
     * Client used only by startPurchase. It is built on the first call and reused, so its purchase
     * listener keeps the orderID of the call that built it.
     */
    private BillingClient paymentClient = null;
    /**
     * Client used only by startBilling. It is built once, so its listener keeps the event string
     * of the first call.
     */
    private BillingClient purchaseClient = null;
    /**
     * Stays null until setActivity runs; both billing paths dereference it without a check.
     */
    private AppActivity activity = null;
    private static BillingManager instance = null;

    /**
     * Creates the shared instance on the first call, with no locking.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Reconnects purchaseClient and re-delivers in-app purchases the user still owns, consuming
     * each one through handlePurchase. Any setup failure, query failure or disconnect calls
     * RunJS(event, "0"). orderID is not used in this method.
     */
    public void startBilling(final String event, final String orderID) {
        Log.d("BillingClient", "startBilling  event" + event);
        if (purchaseClient == null) {
            // This block runs only when the client does not exist yet. Later calls reuse the
            // client and this listener, including the event it captured.
            BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(activity.getBaseContext()); //新建BillingClientBuilder
            billingClientBuilder.setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {    //创建监听类，用于处理购买结果返回信息
                    Log.i("GooglePay", "支付操作回调 .onPurchasesUpdated()：" + billingResult.toString());
                    // OK with a non-null list consumes every purchase. A cancel and every other
                    // code both report "0" to JavaScript under event.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            handlePurchase(purchaseClient, purchase, event);
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        Log.i("GooglePay", "支付操作回调 CANCELED.getResponseCode()：" + billingResult.getResponseCode());
                        Log.i("GooglePay", "支付操作回调 CANCELED.getDebugMessage()：" + billingResult.getDebugMessage());
                        activity.RunJS(event,"0");
                    } else {
                        Log.i("GooglePay", "支付操作回调 .getResponseCode()：" + billingResult.getResponseCode());
                        Log.i("GooglePay", "支付操作回调 .getDebugMessage()：" + billingResult.getDebugMessage());
                        activity.RunJS(event,"0");
                    }
                }
            });
            // The Play Billing library will not build a client unless pending-purchase support has
            // been enabled on the builder.
            billingClientBuilder.enablePendingPurchases();        //开启待处理交易支持

            purchaseClient = billingClientBuilder.build();
        }
        // startConnection is called on every invocation, even when the client already exists. The
        // setup result arrives asynchronously, so nothing after this call may assume a connection.
        purchaseClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("BillingClient", "onBillingSetupFinished billingResult:"+billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Lists in-app purchases that are still owned, meaning not yet consumed.
                    // Consuming them again lets the same product be bought again.
                    purchaseClient.queryPurchasesAsync(
                            BillingClient.SkuType.INAPP,
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult queryBillingResult, List<Purchase> list) {
                                    Log.i("GooglePay", "补单查询回调 .onQueryPurchasesResponse()：" + queryBillingResult.getResponseCode() + "list : " + list);
                                    // An OK result with an empty list consumes nothing and sends
                                    // nothing to JavaScript.
                                    if (queryBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                        for (Purchase purchase : list) {
                                            handlePurchase(purchaseClient, purchase, event);
                                        }
                                    } else if (queryBillingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                        Log.i("GooglePay", "补单查询回调 CANCELED.getResponseCode()：" + queryBillingResult.getResponseCode());
                                        Log.i("GooglePay", "补单查询回调 CANCELED.getDebugMessage()：" + queryBillingResult.getDebugMessage());
                                        activity.RunJS(event,"0");
                                    } else {
                                        Log.i("GooglePay", "补单查询回调 .getResponseCode()：" + queryBillingResult.getResponseCode());
                                        Log.i("GooglePay", "补单查询回调 .getDebugMessage()：" + queryBillingResult.getDebugMessage());
                                        activity.RunJS(event,"0");
                                    }
                                }
                            }
                    );
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Log.i("GooglePay", "补单查询回调 CANCELED.getResponseCode()：" + billingResult.getResponseCode());
                    Log.i("GooglePay", "补单查询回调 CANCELED.getDebugMessage()：" + billingResult.getDebugMessage());
                    // BILLING_UNAVAILABLE and every other setup code are handled identically; each
                    // reports "0".
                    activity.RunJS(event,"0");
                } else {
                    Log.i("GooglePay", "补单查询回调 CANCELED.getResponseCode()：" + billingResult.getResponseCode());
                    Log.i("GooglePay", "补单查询回调 CANCELED.getDebugMessage()：" + billingResult.getDebugMessage());
                    activity.RunJS(event,"0");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                 Log.d("GooglePay","onBillingServiceDisconnected");
                // A disconnect also reports "0", and no reconnect is attempted here.
                activity.RunJS(event,"0");
            }
        });
    }


    /**
     * Call this before startBilling or startPurchase, which need the activity for the client's
     * Context, for RunJS and for launching the purchase screen.
     */
    public void setActivity(AppActivity value) {
        this.activity = value;
        Log.i("GooglePay", "支付初始化成功！");

    }

    public void startPurchase(final String productId,final String orderID, final String developerPayload) {
        Log.i("GooglePay", "吊起Google支付 pay----1-----：" + productId + " - " + orderID + " - " + developerPayload);
        // Built once, so the listener keeps the orderID of the call that created the client; later
        // calls reuse both.
        if (paymentClient == null) {
            BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(activity.getBaseContext()); //新建BillingClientBuilder
            billingClientBuilder.setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {    //创建监听类，用于处理购买结果返回信息
                    Log.i("GooglePay", "支付操作回调1 .onPurchasesUpdated()：" + billingResult.toString());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            // Only the first product id of the purchase is logged.
                            Log.i("GooglePay", "支付确认消耗 .onPurchasesUpdated()："+purchase.getSkus().get(0)+","+purchase.getPurchaseToken());
                            // orderID is passed as handlePurchase's event argument, and
                            // handlePurchase only logs it.
                            handlePurchase(paymentClient, purchase,orderID);

                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        Log.i("GooglePay", "支付操作回调2 CANCELED.getResponseCode()：" + billingResult.getResponseCode());
                        Log.i("GooglePay", "支付操作回调2 CANCELED.getDebugMessage()：" + billingResult.getDebugMessage());
                        activity.RunJS(orderID,"0");
                    } else {
                        Log.i("GooglePay", "支付操作回调3 .getResponseCode()：" + billingResult.getResponseCode());
                        Log.i("GooglePay", "支付操作回调3 .getDebugMessage()：" + billingResult.getDebugMessage());
                        activity.RunJS(orderID,"0");
                    }
                }
            });


            billingClientBuilder.enablePendingPurchases();        //开启待处理交易支持

            paymentClient = billingClientBuilder.build();
        }
        paymentClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("GooglePay", "onBillingSetupFinished: "+billingResult.getResponseCode());
                Log.d("GooglePay", "onBillingSetupFinished: "+billingResult.getDebugMessage());
                Log.d("GooglePay", "onBillingSetupFinished: "+billingResult.toString());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //Billing 客户端就绪，请求商品详情
                    Log.d("GooglePay", "ResponseCode:  sku1   ");

                    // The query asks for exactly one product id, as a one-time INAPP item.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(productId);
                     SkuDetailsParams.Builder mParamsBuilder = SkuDetailsParams.newBuilder();
                    //skuList ->  List Product ID结合类型   SKU_TYPE.SUBS -> 订阅项目, SKU_TYPE.INAPP -> 一次性项目
                    Log.d("GooglePay", "ResponseCode:  sku2   ");

                    mParamsBuilder.setSkusList(skuList);
                    mParamsBuilder.setType(BillingClient.SkuType.INAPP);
                    Log.d("GooglePay", "ResponseCode:  sku 3  ");

                    paymentClient.querySkuDetailsAsync(mParamsBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // The flow is launched only for the entry whose id equals productId.
                            // If no entry matches, nothing is launched and nothing is sent to
                            // JavaScript.
                            for(SkuDetails skuDetail:list) {
                                String sku = skuDetail.getSku();
                                Log.d("GooglePay", "ResponseCode:  sku   " + productId);
                                Log.d("GooglePay", "ResponseCode:  sku   " + sku);
                                Log.d("GooglePay", "ResponseCode:  sku   " + sku + productId);
                                if (sku.equals(productId)) {
                                    Log.d("GooglePay", "ResponseCode1:  sku   " + sku + productId);

                                    BillingFlowParams.Builder mBillingFlowParamsBuilder = BillingFlowParams.newBuilder();
                                    mBillingFlowParamsBuilder.setSkuDetails(skuDetail);
                                    mBillingFlowParamsBuilder.setObfuscatedAccountId(developerPayload);
                                    BillingFlowParams billingFlowParams = mBillingFlowParamsBuilder.build();
                                    // launchBillingFlow only opens the purchase screen; its code
                                    // is logged here. A non-OK launch sends nothing to JavaScript,
                                    // and the real outcome arrives later in onPurchasesUpdated.
                                    BillingResult launchResult = paymentClient.launchBillingFlow(activity, billingFlowParams);
                                    Log.d("GooglePay", "ResponseCode:"+ launchResult.getResponseCode()+" DebugMessage: "+  launchResult.getDebugMessage());

                                }
                            }

                        }
                    });



                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Log.d("GooglePay", " BILLING_UNAVAILABLE: ResponseCode:"+ billingResult.getResponseCode()+" DebugMessage: "+  billingResult.getDebugMessage());
                    // BILLING_UNAVAILABLE and other setup codes both report "0" under orderID.
                    activity.RunJS(orderID,"0");
                } else {
                    Log.d("GooglePay", " Other: ResponseCode:"+ billingResult.getResponseCode()+" DebugMessage: "+  billingResult.getDebugMessage());
                    activity.RunJS(orderID,"0");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("GooglePay","onBillingServiceDisconnected");
                // A dropped connection reports "0" under orderID and is not retried.
                activity.RunJS(orderID,"0");
            }
        });
    }

    /**
     * Consumes the purchase token asynchronously so the product can be bought again, then reports
     * the result to JavaScript. event appears only in log lines, and the JavaScript event name is
     * always Google_Pay_Event. Every purchase passed in is consumed the same way.
     */
    void handlePurchase(BillingClient mBillingClient, Purchase purchase, String event) {
       purchase.isAcknowledged();
        ConsumeParams.Builder mParamsBuilder = ConsumeParams.newBuilder();
        mParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = mParamsBuilder.build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.d("GooglePay", "onConsumeResponse ----- " + billingResult.getResponseCode());
                Log.d("GooglePay", "onConsumeResponse ----- " + billingResult.getDebugMessage());
                Log.d("GooglePay", "handlePurchase ${purchase} isAcknowledged: ${purchase.isAcknowledged}");
                String ResponeCode = "";
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("GooglePay", "endBilling -----  event" + event+purchase.getSkus().toString());
                    // On success the payload is the first sku, the order id and the token joined
                    // by commas. For example, sku "coins_10", order "GPA.1" and token "t" give
                    // "coins_10,GPA.1,t". On failure the payload is only the numeric response code
                    // as text.
                    ResponeCode = purchase.getSkus().get(0)+","+purchase.getOrderId()+","+purchase.getPurchaseToken();
                } else {
                    Log.d("GooglePay", "onConsumeResponse ----  event" + event+purchase.getSkus().toString()+","+purchase.getPurchaseToken());
                    ResponeCode = billingResult.getResponseCode()+"";
                }

                // Success and consume failure share this one event name. The caller tells them
                // apart by whether the payload contains commas.
                activity.RunJS("Google_Pay_Event",ResponeCode);
            }

        };
        Log.d("GooglePay", "onConsumeResponse ----- "+purchase.getPurchaseToken());
        // Returns at once; the listener above runs later, when Play answers the consume request.
        mBillingClient.consumeAsync(consumeParams, listener); //消耗型

    }

}
