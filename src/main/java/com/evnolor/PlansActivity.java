/*
 * Shows the purchasable subscription plans in a swipeable pager and buys the chosen one through
 * in-app billing. onCreate binds the views, recomputes any stored subscription state, and then
 * starts two independent billing paths. The first is a BillingHelper that sets itself up, queries
 * owned items and later runs purchases. The second is a direct binding to the billing service,
 * whose connection callback fetches SKU details on background threads. Subscription details are
 * parsed into Plan objects in the shared plans list, and the pager is built from that list on the
 * UI thread once it holds at least one plan. A finished subscription purchase is written to
 * AppController and then consumed.
 */
package com.evnolor;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.evnolor.adapters.PlanPagerAdapter;
import com.evnolor.billing.BillingHelper;
import com.evnolor.billing.BillingResult;
import com.evnolor.billing.Inventory;
import com.evnolor.billing.Purchase;
import com.evnolor.billing.SkuDetails;
import com.evnolor.models.Plan;
import com.evnolor.utils.AppController;
import com.evnolor.utils.SkuConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PlansActivity extends AppCompatActivity implements View.OnClickListener, PlanPagerAdapter.OnPlanClickListener{
    private ProgressBar progressBar;
    private RelativeLayout planSelectionLayout;
    private ImageView cancelButton;
    /**
     * Stays null until setupViewPager runs, which happens only after at least one plan has been
     * parsed; the subscribe button handler reads it.
     */
    public ViewPager viewPager;
    private Button subscribeButton;

    private PlanPagerAdapter planAdapter;

    /**
     * Set by the inventory listener from the subscriptions the user already owns.
     */
    public boolean mHasInfiniteGas = false;


    private BillingHelper mHelper;

    /**
     * Filled on a worker thread in querySubscriptionDetails, then read on the UI thread by the
     * pager adapter and the click handlers; a plan's position in this list is its page index in
     * the pager.
     */
    private ArrayList<Plan> plans = new ArrayList<Plan>();

    String[] skus = new String[3];

    /**
     * Request code passed to the helper with each purchase; the purchase result returns through
     * onActivityResult, which forwards it to the helper.
     */
    private final int RC_REQUEST = 10001;

    private SkuConfig skuConfig = SkuConfig.getInstance();


    /**
     * Assigned in onServiceConnected before either query thread starts, and both threads call it.
     */
    private IInAppBillingService billingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        bindViews();
        // Uses only values stored in AppController, so it does not need billing to be set up
        // first.
        refreshSubscriptionState();


        setupBilling();
    }


    @Override
    public void onClick(View v) {

    }

    private void bindViews(){

        planSelectionLayout = findViewById(R.id.plansSelectionLayout);
        progressBar = findViewById(R.id.plansProgress);

        cancelButton = findViewById(R.id.imgCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        subscribeButton = findViewById(R.id.btnSubscribe);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page index is also the index into plans, because the adapter was
                // built from that same list.
                int selectedPosition = viewPager.getCurrentItem();
                launchPurchaseFlow(plans.get(selectedPosition).getProductId());
            }
        });
    }


    private void setupViewPager(){
        planAdapter = new PlanPagerAdapter(this, plans);
        planAdapter.setOnPlanClickListener(this);
        viewPager = this.findViewById(R.id.viewpager);
        viewPager.setPageMargin(40);
        viewPager.setAdapter(planAdapter);
        viewPager.setClipToPadding(false);
        viewPager.setPadding(AppController.dpToPx(160), 0, AppController.dpToPx(80), 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                subscribeButton.setText("Subscribe for "+plans.get(position).getPrice());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupBilling(){
        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d("PlansActivity", "Creating IAB helper.");
        mHelper = new BillingHelper(this, this.getResources().getString(R.string.base64key));

        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d("PlansActivity", "Starting setup.");
        mHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {

                Log.d("PlansActivity", "Setup finished.");

                // On failure, disposeBilling nulls mHelper, so every later listener that checks
                // mHelper == null returns early.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    disposeBilling();
                    showError("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("PlansActivity", "Setup successful. Querying inventory.");
                // The result arrives in inventoryListener; setup must have succeeded before this
                // query is made.
                mHelper.queryInventoryAsync(inventoryListener);
            }
        });

        // Separate binding to the billing service, used to query SKU details
        ServiceConnection mServiceConnection = new ServiceConnection()
        {
            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                // Converts the raw binder into the billing interface; both query methods depend on
                // this field being set first.
                billingService = IInAppBillingService.Stub.asInterface(service);
                // Each query starts its own thread and returns at once, so the two requests run
                // concurrently.
                queryInAppPurchases();
                querySubscriptionDetails();
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package limits the bind intent to the store's billing service;
        // BIND_AUTO_CREATE starts that service if it is not already running.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
        // Reached only through queryInventoryAsync in the setup callback, after setup succeeded.
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Log.d("PlansActivity", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                showError("Failed to query inventory: " + result);
                return;
            }

            Log.d("PlansActivity", "Query inventory was successful.");

            logSkuDetails(inventory);

            // Check which of the subscriptions the user owns
            for (int i=0; i<skuConfig.subscriptionSkus.length; i++) {

                Purchase subscription = inventory.getPurchase(skuConfig.subscriptionSkus[i]);

                // The flag is assigned on each pass rather than accumulated, so after the loop it
                // holds the result for the last entry of subscriptionSkus. recordOwnedPurchase
                // returns true for any purchase, so the test reduces to whether a purchase exists.
                mHasInfiniteGas = (subscription != null && recordOwnedPurchase(subscription));
                Log.d("PlansActivity", "User " + (mHasInfiniteGas ? "HAS" : "DOES NOT HAVE")
                        + " infinite gas subscription.");
            }

            Log.d("PlansActivity", "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Diagnostic output only: for each subscription SKU it prints the price and details, or a null
     * notice, and changes no state.
     */
    private void logSkuDetails(Inventory inv){

        System.out.println(">>>>> Getting sku detail....");
        for(int i=0; i<skuConfig.subscriptionSkus.length;i++) {
            SkuDetails skudt = inv.getSkuDetails(skuConfig.subscriptionSkus[i]);
            if(skudt != null) {
                System.out.println(">>>> Price::::" + skudt.getPrice());
                System.out.println(">>>> Type::::" + skudt.toString());
            }else{
                System.out.println(">>>>> It is null.....");
            }
        }
    }

    // Loads the subscription plans from the billing service and shows them in the pager
    private void querySubscriptionDetails(){

        // Runs on a worker thread because the remote getSkuDetails call blocks; all view changes
        // are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    ArrayList<String> skuList = new ArrayList<String>();

                    for(int i=0; i<skuConfig.subscriptionSkus.length; i++){
                        skuList.add(skuConfig.subscriptionSkus[i]);
                    }

                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                    // Arguments are billing API version 3, this app's package, the "subs" item
                    // type and the SKU list under ITEM_ID_LIST; the reply bundle holds
                    // RESPONSE_CODE and DETAILS_LIST.
                    Bundle skuDetails = billingService.getSkuDetails(3, getPackageName(), "subs", querySkus);

                    int response = skuDetails.getInt("RESPONSE_CODE");
                    // A code of 0 means success; any other code leaves plans empty, so the
                    // progress bar keeps showing and the pager is never built.
                    if (response == 0) {
                        ArrayList<String> responseList
                                = skuDetails.getStringArrayList("DETAILS_LIST");

                        System.out.println(">>>>> getting sku detail");

                        // Each entry is a JSON string describing one SKU; a JSON error is caught
                        // per entry, so only that entry is skipped and the rest are still parsed.
                        for (int i = 0; i < responseList.size(); ++i) {

                            try {

                                JSONObject object = new JSONObject(responseList.get(i).toString());
                                System.out.println(">>>>>> SKU DETAIL:::" + object.toString());

                                String price = object.getString("price");
                                final String productId = object.getString("productId");
                                final String currencyCode = object.getString("price_currency_code");

                                // A missing subscriptionPeriod throws here and drops the whole
                                // entry, before any Plan is added.
                                final String period = object.getString("subscriptionPeriod");
                                Plan plan = new Plan();

                                try {
                                    // Integer division keeps only the whole units: 4,990,000
                                    // micros / 1,000,000 = 4, so the price is stored as "4".
                                    long amount = object.getLong("price_amount_micros") / (long) 1000000;
                                    plan.setPrice(amount + "");
                                }catch(JSONException jex){
                                    jex.printStackTrace();
                                    // Fall back to the formatted price without its currency symbol
                                    plan.setPrice(price.substring(1));
                                }

                                // Unrecognised period codes give an empty label and 0 months
                                // rather than an error.
                                plan.setPeriodLabel(periodLabel(period));
                                plan.setCurrencyCode(currencyCode);
                                plan.setProductId(productId);

                                plan.setMonths(periodMonths(period));

                                // Added from the worker thread; the adapter is created only after
                                // this loop finishes, so it receives the complete list.
                                plans.add(plan);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        System.out.println(">>>> purchase data size::::"+plans.size());

                        // With no parsed plans the selection layout stays hidden and the progress
                        // bar keeps showing.
                        if(plans.size()>0){

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    planSelectionLayout.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);

                                    // Creates the adapter and pager only now, so setupViewPager
                                    // always sees a non-empty plans list.
                                    setupViewPager();
                                }
                            });

                        }
                    }
                }catch(RemoteException rex){
                    rex.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Matches case-insensitively, so "P1Y" and "p1y" both give "1 Year"; a code outside these
     * three, such as a three-month period, returns "".
     */
    private String periodLabel(String period){
        if(period.equalsIgnoreCase("p1y")){
            return "1 Year";
        }else if(period.equalsIgnoreCase("p1m")){
            return "1 Month";
        }else if(period.equalsIgnoreCase("p6m")){
            return "6 Months";
        }

        return "";
    }

    /**
     * Uses the same three codes as periodLabel and returns 0 months for anything else.
     */
    private int periodMonths(String period){
        if(period.equalsIgnoreCase("p1y")){
            return 12;
        }else if(period.equalsIgnoreCase("p1m")){
            return 1;
        }else if(period.equalsIgnoreCase("p6m")){
            return 6;
        }
        return 0;
    }

    /**
     * Sends the same request as querySubscriptionDetails, but with the "inapp" type and only the
     * remove_ads SKU.
     */
    private void queryInAppPurchases(){

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    ArrayList<String> skuList = new ArrayList<String>();

                        skuList.add(skuConfig.remove_ads);

                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                    Bundle skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);

                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> responseList
                                = skuDetails.getStringArrayList("DETAILS_LIST");

                        System.out.println(">>>>> getting sku detail");

                        for (int i = 0; i < responseList.size(); ++i) {

                            try {

                                JSONObject object = new JSONObject(responseList.get(i).toString());
                                System.out.println(">>>>>> SKU DETAIL:::" + object.toString());

                                String price = object.getString("price");
                                final String productId = object.getString("productId");
                                final String currencyCode = object.getString("price_currency_code");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        productId.equalsIgnoreCase(skuConfig.remove_ads);
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }catch(RemoteException rex){
                    rex.printStackTrace();
                }

            }
        }).start();


    }

    void showError(String msg) {
        Log.e("PlansActivity", "**** TrivialDrive Error: " + msg);
        showAlert("Error: " + msg);
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("PlansActivity", "Showing alert dialog: " + message);
        // Skips showing the dialog while the activity is finishing, so no dialog is attached to a
        // window that is going away.
        if(!isFinishing()) {
            bld.create().show();
        }
    }

    // Callback for when a purchase is finished
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        // Invoked by the helper after onActivityResult hands it the purchase result.
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            Log.d("PlansActivity", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Toast.makeText(PlansActivity.this, "Purchase failed.", Toast.LENGTH_LONG).show();

                return;
            }

            Log.d("PlansActivity", "Purchase successful.");

            // Only SKUs listed in subscriptionSkus are applied and consumed here; a remove_ads
            // purchase reaching this listener is not handled.
            for(int i=0; i< skuConfig.subscriptionSkus.length; i++){

                if (purchase.getSku().equals(skuConfig.subscriptionSkus[i])) {
                    Log.d("PlansActivity", "Purchase Done::::." + purchase.getSku());
                    applyPurchase(purchase);
                    // Consumption starts after applyPurchase has stored the subscription, so the
                    // local state is already recorded whatever consumeListener later reports.
                    mHelper.consumeAsync(purchase, consumeListener);
                }

            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        Log.d("PlansActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Once billing has been disposed, results are not forwarded at all, not even to the
        // superclass.
        if(mHelper == null) return;

        // The helper returns false for results it does not own; those go to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so pass it on
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("PlansActivity", "onActivityResult handled by IABUtil.");
        }
    }

    // Callback that notifies when a consumption is finished
    BillingHelper.OnConsumeFinishedListener consumeListener = new BillingHelper.OnConsumeFinishedListener() {
        // Only logs the outcome; AppController was already updated in applyPurchase before
        // consumption began.
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            Log.d("PlansActivity", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d("PlansActivity", "Consumption successful. Provisioning.");
            }
            Log.d("PlansActivity", "End consumption flow.");
        }
    };

    /**
     * The remove_ads SKU only sets the ads flag. Any other SKU is treated as a subscription: it
     * sets the subscribed and ads flags, stores the SKU and purchase time, and then recomputes the
     * subscription state.
     */
    private void applyPurchase(Purchase purchase){

        String sku = purchase.getSku();

        if(sku.equalsIgnoreCase(skuConfig.remove_ads)){
            AppController.setAdsRemoved(true);
        }else{
            AppController.setSubscribed(true);
            AppController.setSubscriptionSku(purchase.getSku());
            AppController.setAdsRemoved(true);
            AppController.setSubscriptionStartTime(purchase.getPurchaseTime());

            refreshSubscriptionState();
        }

    }

    private void launchPurchaseFlow(String itemId){

        try{

            // Any exception from the helper is printed and swallowed, so a launch that fails gives
            // the user no message.
            mHelper.launchPurchaseFlow(this, itemId, RC_REQUEST,
                    purchaseListener);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    // The developer payload is read but not verified
    boolean recordOwnedPurchase(Purchase purchase){

        purchase.getDeveloperPayload();
        return true;
    }



    /**
     * Safe to call more than once, because the second call finds mHelper null; the nulling is also
     * the signal the async listeners check before acting.
     */
    public void disposeBilling() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    // Computes the length of the active subscription from its start time and plan
    private void refreshSubscriptionState(){



        // Runs only when the subscribed flag is set and a non-zero start time has been stored.
        if(AppController.isSubscribed() && AppController.getSubscriptionStartTime()!=0){

            int planMonths = 0;
            String plan = AppController.getSubscriptionSku();
            // Entries 0, 1 and 2 of subscriptionSkus map to 1, 6 and 12 months; any other SKU
            // keeps 0, so the end date equals the start date.
            if(plan.equalsIgnoreCase(skuConfig.subscriptionSkus[0])){
                planMonths = 1;
            }else if(AppController.getSubscriptionSku().equalsIgnoreCase(skuConfig.subscriptionSkus[1])){
                planMonths = 6;
            }else if(AppController.getSubscriptionSku().equalsIgnoreCase(skuConfig.subscriptionSkus[2])){
                planMonths = 12;
            }

            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(AppController.getSubscriptionStartTime());

            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(AppController.getSubscriptionStartTime());
            // Calendar.add clamps the day of month, so adding one month to the 31st lands on the
            // last day of the next month.
            endCal.add(Calendar.MONTH, planMonths);

            // Measures the whole plan length from start to end, not the days left from now; with
            // planMonths 0 it yields 1 because of the +1 in daysBetween.
            int remainingDays = daysBetween(startCal.getTime(), endCal.getTime());

        }

    }

    /**
     * The divisor 86,400,000 ms is one day and fits in an int. The division truncates, and the
     * result counts both ends: a 30-day gap of 2,592,000,000 ms gives 30 + 1 = 31.
     */
    public int daysBetween(Date d1, Date d2){
        return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24) + 1) ;
    }

    @Override
    public void onPlanSelected(Plan plan) {
        launchPurchaseFlow(plan.getProductId());
    }
}
