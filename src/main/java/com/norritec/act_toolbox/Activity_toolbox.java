/*
 * Lists tools and gates each in-app tool behind a one-time purchase made through the Play Billing
 * library. On every resume a billing client connects; once setup succeeds, prices are fetched and
 * copied into the tool items, owned purchases are queried and applied, and a delayed handler
 * message redraws the list. Tapping a tool opens it directly if it is not sold in-app or is
 * already bought; otherwise a dialog offers preview or buy, and buy starts a billing flow. The
 * flow's result arrives in onPurchasesUpdated, is acknowledged, and marks the tool purchased, with
 * selectedIndex tying the result back to the tool that launched it.
 */
package com.norritec.act_toolbox;

import util.AppLog;
import util.DialogHelper;
import util.NumberParser;
import collect.PurchaseParams;
import app.billing.ListUtil;
import app.billing.PurchaseUtil;
import dialog.PurchaseDialog;
import dialog.SelectionListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.act_toolbox.character_lcm.Activity_lcm_custom_main;
import com.norritec.act_toolbox.glcd.Activity_lcdtool;
import com.norritec.project.IAPData;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Activity_toolbox extends MyLangCompat implements PurchasesUpdatedListener {
    /**
     * Turns delayed messages from billing callbacks into a list refresh; it holds the activity
     * only weakly so pending messages don't keep a finished activity alive, and drops the message
     * if the activity is gone.
     */
    private static class ToolHandler extends Handler {
        private final WeakReference activityRef;

        public ToolHandler(Activity_toolbox activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            // Only messages whose arg2 is 1000, the value both billing callbacks post, trigger a
            // refresh.
            if (msg.arg2 == 1000) {
                Activity_toolbox activity = (Activity_toolbox) activityRef.get();
                if (activity == null) return;
                activity.refreshToolList(msg);
            }
        }
    }

    Context context = this;
    ListView listView;
    ToolListAdapter adapter;
    Myapp app;
    private BillingClient billingClient;
    String logTag = "studio";
    ToolHandler handler;

    /**
     * Null until product details arrive; launchPurchaseFlow treats null as the signal to reconnect
     * instead of buying.
     */
    List<ProductDetails> skuDetails;
    List<Purchase> purchases;
    /**
     * Shared by the adapter and the billing callbacks: callbacks change items in place and then
     * ask the adapter to redraw.
     */
    ArrayList<ToolItemData> toolItems = new ArrayList<>();

    /**
     * Sets the final type codes and SKU strings used by loadToolItems; selectedIndex starts at -1,
     * meaning no purchase flow has been launched yet.
     */
    public Activity_toolbox() {
        lcdToolType = 0;
        customIconToolType = 1;
        lcdSku = "sku_maker_glcd";
        customIconSku = "sku_maker_custom_icon";
        selectedIndex = -1;
    }

    /**
     * 기능: 툴 선택 시 IAPData가 구매 상태인지 확인해 미구매면 구매 다이얼로그를 띄운다.
     * 입력: position - 선택된 툴 인덱스
     * 반환: 없음
     */
    public void handleToolClick(int position) {
        // A tool already marked purchased, by the owned-purchase query or by an acknowledgement,
        // opens without a dialog.
        IAPData iapData = toolItems.get(position).iapData;
        if (iapData.purchased) {
            startToolActivity(position);
            return;
        }

        PurchaseDialog dialog = new PurchaseDialog();
        dialog.init(context, this, iapData.description, getString(R.string.buy));
        dialog.setListener(new SelectionListener() {
            @Override
            public void onDialogOK(String result, int id_selection) {
                Log.v("makerapp", "onDialogOK:" + result + ", code=" + id_selection);
                Log.v("makerapp", "Preview / buy : " + (dialog.buySelected ? "buy" : "preview"));
                // buySelected false means preview: the tool still opens, carrying IAPData whose
                // purchased flag is false.
                if (dialog.buySelected == false) {
                    startToolActivity(position);
                } else {
                    launchPurchaseFlow(position);
                }
            }
        });

        dialog.show();
    }

    /**
     * 기능: 툴 목록뷰 참조를 초기화한다.
     * 입력: 없음
     * 반환: 없음
     */
    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * 기능: Billing 클라이언트 생성 후 서비스에 연결하고 가격을 조회한다.
     * 입력: 없음
     * 반환: 없음
     */
    public void connectBilling() {
        // A new client is built on each call with this activity as the purchase listener; the
        // library requires pending purchases to be enabled before build succeeds.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is the library's OK code; any other setup result leaves prices
                // unfetched and skuDetails null.
                if (billingResult.getResponseCode() == 0) query_product_price();
            }
        });
    }

    /**
     * 기능: 선택한 툴의 SKU에 해당하는 구매 플로우를 시작한다.
     * 입력: position - 구매할 툴 인덱스
     * 반환: 없음
     */
    public void launchPurchaseFlow(int position) {
        // Out-of-range positions return silently, and with no network the user gets a message
        // instead of a flow.
        if (position < 0) return;
        if (position >= toolItems.size()) return;
        if (NumberParser.isNetworkAvailable(context) == false) {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }
        // Without product details no flow can be built, so this retries the connection and the
        // owned-purchase query and returns; the user must tap buy again.
        if (skuDetails == null) {
            connectBilling();
            queryOwnedPurchases();
            return;
        }
        // Recorded before launching so handlePurchase can match the later result to this tool.
        selectedIndex = position;
        ToolItemData toolItem = toolItems.get(position);
        // Picks from the fetched details the entry whose product id matches the tool's SKU; the
        // flow is built for that single product.
        ProductDetails productDetails = ToolItemData.findProductDetails(toolItem.iapData.sku, skuDetails);
        productDetails.getProductId();

        List productDetailsParamsList = PurchaseParams.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList).build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * 기능: 지원 툴 목록을 생성한다.
     * 입력: 없음
     * 반환: 없음
     */
    public void loadToolItems() {
        // Two in-app tools are created, each with its SKU and purchased false until billing
        // results say otherwise; this add order is the position order every click handler indexes
        // by.
        IAPData iapData = new IAPData(getString(R.string.Graphical_lcd_tool), lcdSku, "Thank you for buying graphics LCD tool", false);
        toolItems.add(new ToolItemData(lcdToolType, R.drawable.icon_lcdtool, getString(R.string.Graphical_lcd_tool), iapData, Activity_lcdtool.class));

        iapData = new IAPData(getString(R.string.custom_icon_tool), customIconSku, "Thank you for buying LCM custom icon tool", false);
        toolItems.add(new ToolItemData(customIconToolType, R.drawable.icon_lcm_custom, getString(R.string.custom_icon_tool), iapData, Activity_lcm_custom_main.class));
    }

    /**
     * 기능: 리스트 아이템 클릭 시 구매 여부에 따라 액티비티를 실행한다.
     * 입력: position - 클릭된 인덱스
     * 반환: 없음
     */
    public void onToolSelected(int position) {
        ToolItemData item = toolItems.get(position);
        // Tools not sold in-app open without IAPData; in-app tools go through the purchase check
        // first.
        if (item.inApp) {
            handleToolClick(position);
            return;
        }

        Intent intent = new Intent(context, item.activityClass);
        startActivity(intent);
    }

    /**
     * 기능: IAPData를 포함하여 선택한 툴 액티비티를 시작한다.
     * 입력: position - 실행할 툴 인덱스
     * 반환: 없음
     */
    public void startToolActivity(int position) {
        ToolItemData toolItem = toolItems.get(position);
        IAPData iap = toolItems.get(position).iapData;

        Bundle bundle = new Bundle();
        // The tool screen gets its IAPData under the IAPData key, so it can read the purchased
        // state.
        bundle.putParcelable("IAPData", iap);

        Intent toolIntent = new Intent(context, toolItem.activityClass);
        toolIntent.putExtras(bundle);
        startActivity(toolIntent);
    }

    final int lcdToolType;
    final int customIconToolType;
    final String lcdSku;
    final String customIconSku;
    int selectedIndex = -1;

    /**
     * 기능: 구매 결과를 Google Play에 응답하고 IAPData를 갱신한다.
     * 입력: purchase - 결제 정보
     * 반환: void
     */
    public void handlePurchase(Purchase purchase) {
        List<String> products = purchase.getProducts();
        // A purchase with no products is ignored, and only its first product id is compared.
        if (products.size() == 0) return;
        String product_id = products.get(0);

        // Results are ignored when no flow was launched here, the recorded index is out of range,
        // or the product does not match the selected tool's SKU; selectedIndex 1 with product
        // sku_maker_custom_icon passes.
        if (selectedIndex < 0) return;
        if (selectedIndex >= toolItems.size()) return;

        IAPData iapData = toolItems.get(selectedIndex).iapData;
        if (iapData.sku.equals(product_id) == false) return;
        // 1 is the library's purchased state, so pending purchases stop here.
        if (purchase.getPurchaseState() != 1) return;

        // Only an unacknowledged purchase is acknowledged, and the purchased flag is set only once
        // that succeeds; an already acknowledged purchase is left for queryOwnedPurchases to
        // apply.
        if (purchase.isAcknowledged() == false) {
            AcknowledgePurchaseParams consumeParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(consumeParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        // selectedIndex is read when this callback runs, and the refresh is posted
                        // 500 ms later to redraw the tool's badge.
                        toolItems.get(selectedIndex).iapData.purchased = true;
                        Message msg = new Message();
                        msg.arg2 = 1000;
                        handler.sendMessageDelayed(msg, 500);
                    }
                }
            });
        }
    }

    /**
     * 기능: Play 결제 내역을 조회해 기존 구매 정보를 반영한다.
     * 입력: 없음
     * 반환: void
     */
    public void queryOwnedPurchases() {
        // Asks for the one-time in-app products owned by the account.
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType("inapp")
                        .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                // Stores the list, marks matching tool items, passes it with a fresh list to
                // PurchaseUtil.setBuy along with app, logs each tool that has a non-empty SKU,
                // then posts the delayed refresh.
                purchases = list;
                ToolItemData.applyPurchases(toolItems, list);
                ArrayList demo_array = ListUtil.newArrayList();
                PurchaseUtil.setBuy(app, demo_array, purchases);
                for (int i = 0; i < toolItems.size(); i++) {
                    ToolItemData item = toolItems.get(i);
                    if (item.iapData == null) continue;
                    if (item.iapData.sku.length() == 0) continue;
                    Log.d(logTag, "load_existing_purchase sku=" + item.iapData.sku + ", " + (item.iapData.purchased ? "buy" : "NOT buy"));
                }
                Message msg = new Message();
                msg.arg2 = 1000;
                handler.sendMessageDelayed(msg, 500);
                Log.d(logTag, "onQueryPurchasesResponse: send_msg");
            }
        });
    }

    /**
     * 기능: 핸들러에서 호출되어 리스트 어댑터를 갱신한다.
     * 입력: msg - 핸들러 메시지
     * 반환: void
     */
    public void refreshToolList(Message msg) {
        Log.d(logTag, "onAsync_update_listview: ");
        // Redrawing makes ToolListAdapter re-read each item: bought and non-in-app tools show no
        // badge, unbought ones show their price, or --- while the price is still empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * 기능: 각 SKU에 대한 가격 정보를 비동기로 조회한다.
     * 입력: 없음
     * 반환: void
     */
    public void query_product_price() {
        // If the client is not ready only a toast is shown and no prices are fetched.
        if (billingClient.isReady() == true) {
            Log.d(logTag, "query_product_price: ready");
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(ToolItemData.buildProductList(toolItems))
                            .build();

            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List list) {
                            // A failed or empty response leaves skuDetails null; on success prices
                            // go into the tool items before owned purchases are queried, so the
                            // refresh that follows shows both.
                            if (billingResult.getResponseCode() != 0) return;
                            if (list.isEmpty()) return;
                            skuDetails = list;
                            for (int i = 0; i < list.size(); i++) {
                                ProductDetails productDetails = (ProductDetails) list.get(i);
                                ProductDetails.OneTimePurchaseOfferDetails price = productDetails.getOneTimePurchaseOfferDetails();
                                Log.d(logTag, "sku=" + productDetails.getProductId() + ", price=" + price.a());
                            }
                            ToolItemData.applyPrices(skuDetails, toolItems);
                            queryOwnedPurchases();
                        }
                    }
            );
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        int response_code = billingResult.getResponseCode();
        // Non-OK results, such as a cancelled flow, and a null list are ignored; each delivered
        // purchase is checked against the selected tool.
        if (response_code != 0) return;
        if (purchases == null) return;
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = (Purchase) purchases.get(i);
            handlePurchase(purchase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log(logTag, "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) getApplicationContext();
        initViews();
        setTitle(getString(R.string.TOOLS));

        loadToolItems();
        adapter = new ToolListAdapter(context, toolItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onToolSelected(position);
            }
        });

        // The handler is created last in onCreate; billing work starts from onResume or a click,
        // both after onCreate, so callbacks find it set.
        handler = new ToolHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects on each resume so prices and owned purchases are reloaded after returning
        // from a tool or the Play purchase screen.
        connectBilling();
    }

}
