/*
 * Wraps a BillingManager obtained from Koin and reports Google Play billing outcomes to one
 * PurchaseListener. The constructor subscribes to the repository's purchase stream and then
 * queries owned purchases. Every purchase list, whether pushed by the stream or returned by a
 * query, passes through processPurchases. It keeps only entries whose signature verifies and hands
 * them to onPurchasesUpdated2. Consuming, launching the purchase flow and querying are RxJava
 * chains whose success and error callbacks turn billing results into listener calls. The purchases
 * field is shared state: it is rebuilt on each delivery and passed by reference to the listener.
 */
package app.billing;

import app.logging.Logger;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import app.billing3.BillingManager;

import io.reactivex.rxjava3.functions.Consumer;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.welsavo.iab.google.BillingClientException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.koin.java.KoinJavaComponent;

import kotlin.Pair;
import kotlin.Unit;

/**
 * 订阅服务管理类
 */

@Deprecated
public class BillingManager2 {

    /**
     * Callbacks through which this class reports results; the instance given to the constructor is
     * used for the object's whole lifetime.
     */
    public interface PurchaseListener {
        /**
         * Invoked with the result of consuming a purchase.
         *
         * @param token token returned with the consume result, or null when consuming failed
         * @param responseCode returned code from underlying GoogleBilling library
         * @param completePurchases current list of verified purchases
         */
        void onPurchaseResult(String token, int responseCode, List<Purchase> completePurchases);

        /**
         * Invoked when launching the purchase flow or querying purchases fails.
         * @param responseCode returned code from underlying GoogleBilling library
         */
        void onPurchaseError(int responseCode);

        /**
         * Receives the verified purchases each time processPurchases runs; the list passed is this
         * class's own field, so its contents change on the next delivery.
         */
        void onPurchasesUpdated2(List<Purchase> purchases);
    }

    private static final String TAG = "BillingManager";

    /**
     * Holds the subscription to the repository's purchase stream, created in the constructor.
     */
    private Disposable disposable;
    /**
     * Verified purchases from the latest delivery; cleared and refilled by processPurchases and
     * handed to listener callbacks by reference.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private int lastResultCode = -1;
    private final PurchaseListener listener;
    /**
     * Tokens already passed to consumePurchase; the set is created lazily on the first call and
     * entries are not removed here, so each token is consumed at most once per instance.
     */
    private Set<String> consumingTokens;
    private BillingManager billingRepository;

    /**
     * Listener and repository are assigned before subscribing, because processPurchases uses both
     * if the stream emits during subscription; the initial query then runs with the stream already
     * active.
     */
    public BillingManager2(Context context, PurchaseListener listener) {
        Logger.Companion.debug(TAG, " Creating Billing client. ");
        this.listener = listener;
        this.billingRepository = KoinJavaComponent.get(BillingManager.class, null, null);
        disposable = billingRepository.getPurchasesSubject()
                .subscribe(this::processPurchases);
        Logger.Companion.debug(TAG, " Starting setup. ");
        queryOwnedPurchases();
    }

    /**
     * A purchase whose JSON fails signature verification is dropped here, so the listener only
     * ever sees purchases that verify against the embedded public key.
     */
    private void addVerifiedPurchase(Purchase purchase) {
        if (!isSignatureValid(purchase.getOriginalJson(), purchase.getSignature())) {
            Logger.Companion.debug(TAG, " Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        Logger.Companion.debug(TAG, " Got a verified purchase: " + purchase);
        purchases.add(purchase);
    }

    /**
     * The pair is (BillingResult, token): component2 supplies the consumed token and component1
     * the response code; the current verified list is passed along.
     */
    private void onConsumeFinished(Pair<BillingResult, String> result) throws Exception {
        listener.onPurchaseResult(result.component2(), result.component1().getResponseCode(), purchases);
    }

    /**
     * Only a BillingClientException carries a BillingResult, so other errors are not forwarded; on
     * failure the listener gets a null token and an empty list.
     */
    private void onConsumeError(Throwable e) throws Exception {
        if (e instanceof BillingClientException) {
            BillingClientException billingClientException = (BillingClientException) e;
            listener.onPurchaseResult(null, billingClientException.getBillingResult().getResponseCode(), Collections.emptyList());
        }
    }

    /**
     * Returns Unit because the repository takes a Kotlin function as its error callback; errors of
     * other types are ignored.
     */
    private Unit onLaunchError(Throwable throwable) {
        if (throwable instanceof BillingClientException) {
            listener.onPurchaseError(((BillingClientException) throwable).getBillingResult().getResponseCode());
        }

        return Unit.INSTANCE;
    }

    /**
     * Query list of available purchases for apps and (if requested) for subscriptions.
     * @param isSubSupported flag defining if querying subscriptions should be performed
     */
    private Single<Pair<BillingResult, List<Purchase>>> queryPurchases(Boolean isSubSupported) throws Exception {
        // The "inapp" query runs in every case; "subs" is added only when the feature check
        // passed.
        Single<Pair<BillingResult, List<Purchase>>> inAppQuery = billingRepository.queryPurchasesWithResult("inapp");

        // Both queries are zipped, so the result waits for both; only the in-app BillingResult is
        // kept, so a successful in-app query counts as success whatever the subscriptions code
        // was. Example: in-app code 0 with 2 purchases plus subs with a null list gives (in-app
        // result, 2 purchases).
        if (isSubSupported) {
            return inAppQuery.zipWith(billingRepository.queryPurchasesWithResult("subs"),
                    (inApp, subs) -> {
                        // A null list from either query is treated as empty, so the addAll calls
                        // below never receive null.
                        List<Purchase> result = Collections.emptyList();
                        List<Purchase> inAppPurchases = inApp.getSecond() == null ? result : inApp.getSecond();
                        List<Purchase> subsPurchases = subs.getSecond() == null ? result : subs.getSecond();

                        ArrayList<Purchase> allPurchases = new ArrayList<>();
                        allPurchases.addAll(inAppPurchases);
                        allPurchases.addAll(subsPurchases);

                        return new Pair<>(inApp.getFirst(), allPurchases);
                    });
        } else {
            return inAppQuery;
        }
    }

    /**
     * Logs the time since queryOwnedPurchases started, e.g. start 1000 ms and now 1350 ms logs
     * 350ms.
     */
    private void onQueryFinished(long startTime, Pair<BillingResult, List<Purchase>> result) throws Exception {
        Logger.Companion.debug(TAG, " Querying purchases elapsed time: " +
                (System.currentTimeMillis() - startTime) + "ms");

        processQueryResult(result);
    }

    private void onQueryError(Throwable t) throws Exception {
        Logger.Companion.error(TAG, "queryPurchases error", t);

        // A BillingClientException becomes a result with its BillingResult and no purchases, so it
        // follows the same path as a normal query result; other errors are only logged.
        if (t instanceof BillingClientException) {
            processQueryResult(new Pair<>(((BillingClientException) t).getBillingResult(), Collections.emptyList()));
        }
    }

    private void processQueryResult(Pair<BillingResult, List<Purchase>> result) {
        int responseCode = result.getFirst().getResponseCode();

        // Code 0 is the billing library's OK code; only then are the stored purchases replaced
        // with the query result.
        if (billingRepository != null && responseCode == 0) {
            Logger.Companion.debug(TAG, " Query inventory was successful.");

            purchases.clear();

            processPurchases(result.getSecond());

        } else {
            Logger.Companion.log(TAG, "Billing client was null or result code (" + result.getFirst().getResponseCode()
                    + ") was bad - quitting");

            // Code 1 is the library's user-cancelled code; it only changes the log message, since
            // the listener gets onPurchaseError for every non-zero code.
            if (1 == responseCode) {
                Logger.Companion.debug(TAG, " onPurchasesUpdated() - user cancelled the purchase flow - skipping ");
            } else {
                Logger.Companion.debug(TAG, " onPurchasesUpdated() got other resultCode " + responseCode);
            }

            listener.onPurchaseError(responseCode);
        }
    }

    /**
     * Checking if signature of purchase is valid
     * @param base64signedData base64 string of all purchase data
     * @param base64Signature signature of purchase data
     */
    private boolean isSignatureValid(String base64signedData, String base64Signature) {
        // Verification runs through LifecycleListener with the embedded base64 public key; an
        // IOException is logged and counts as invalid, so the purchase is skipped.
        try {
            return LifecycleListener.INSTANCE.verify("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjWXlxBPmPpK3CtDAFITI" +
                    "CnWPLCc9/WKkxA8iDv0BpY+ChtxyeBhDZefkLDtmbO9nn1y0LzGfOr6vJKX2SWcopreCoXxDWYhxjcwY1s2XJvxd" +
                    "eC/zlH0eroUCBJsn7OXhqgkZidtVhdhymI9v/TxFfrinP6ngDCGEXunv4VrAlZBCSriOj4cZjTVq5fUze/lTVBuZ" +
                    "gDxtNDx79ceZeVMLIW7edZOtmmbcG9DehB73fFqn+8zM8HHcL8agaGQfN2+/bHgaI+dC00GaGNC9hOBWihLx28999R" +
                    "5mU973XEiiUVnfc6qmZXadEL0U+/zmKgth33waafz5Dh8LLKkrryNi9QIDAQAB", base64signedData, base64Signature);
        } catch (IOException e) {
            Logger.Companion.warn(TAG, " Got an exception trying to validate a purchase : " + e);
            return false;
        }
    }

    /**
     * Passes the given id to the billing repository and reports the billing result
     * @param skuId id passed to the billing repository
     * @param skuDetailsListener listener which receives the billing result
     * @param errorListener listener which receives the error, if any
     */
    public void querySkuDetails(String skuId, Consumer<BillingResult> skuDetailsListener,
                                Consumer<Throwable> errorListener) {
        // The id goes to acknowledgePurchaseByToken, and its result or error is delivered directly
        // to the given consumers.
        billingRepository
                .acknowledgePurchaseByToken(skuId)
                .subscribe(skuDetailsListener, errorListener);
    }

    /**
     * Method will initiate process of consuming SKU after purchasing it
     * @param token purchase token
     */
    public void consumePurchase(String token) {
        // On the first call the set is new, so the duplicate check is skipped; later calls return
        // early for a token already recorded.
        if (consumingTokens == null) {
            consumingTokens = new HashSet<>();
        } else if (consumingTokens.contains(token)) {
            Logger.Companion.debug(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }

        // The token is recorded before the request is sent, so a second call while the first is
        // still running is skipped.
        consumingTokens.add(token);

        ConsumeParams.Builder consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(token);

        // A success goes to onConsumeFinished and an error to onConsumeError.
        billingRepository.consumePurchase(consumeParams.build())
                .subscribe(result -> this.onConsumeFinished(result),
                        error -> this.onConsumeError(error));
    }

    /**
     * Initiate purchase of new SKU via real billing flow.
     * @param paramsBuilder parameters of the billing flow
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams paramsBuilder) {
        Logger.Companion.info(TAG, "initiatePurchaseFlow start for sku: " + paramsBuilder + ", old sku: " + paramsBuilder);

        // Only errors are reported to the listener; the success callback returns Unit and discards
        // the result.
        billingRepository.launchBillingFlow(activity, paramsBuilder,
                error -> this.onLaunchError(error), result -> Unit.INSTANCE);
    }

    public void initiatePurchase(Activity activity, ProductDetails skuDetails, Purchase oldPurchase) {
        Logger.Companion.debug(TAG, " Launching in-app purchase flow. Replace old SKU? " + (oldPurchase != null));

        // Uses the first subscription offer's token; a product whose getSubscriptionOfferDetails
        // is null gets a null token.
        String offerToken = skuDetails.getSubscriptionOfferDetails() != null
                ? skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken()
                : null;

        // ProductDetailsParams is built only when an offer token exists.
        BillingFlowParams.Builder params =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Arrays.asList(offerToken != null ?
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(skuDetails)
                                                .setOfferToken(offerToken)
                                                .build()
                                        : null));

        // When replacing a subscription, the old purchase's token is passed as
        // SubscriptionUpdateParams.
        if (oldPurchase != null) {
            BillingFlowParams.SubscriptionUpdateParams paramsOld =
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchase.getPurchaseToken())
                            .build();

            params.setSubscriptionUpdateParams(paramsOld);
        }

        launchBillingFlow(activity, params.build());
    }

    /**
     * Replaces the stored purchases with the verified ones from the given list
     * and passes them to the listener.
     */
    public void processPurchases(List<Purchase> purchases) {
        // A null list leaves the stored purchases unchanged and does not notify the listener.
        if (purchases == null) {
            return;
        }
        // Clearing first means the list reflects only this delivery, e.g. 3 incoming purchases
        // with 1 bad signature leaves 2.
        this.purchases.clear();
        for (Purchase purchase : purchases) {
            addVerifiedPurchase(purchase);
        }

        listener.onPurchasesUpdated2(this.purchases);
    }

    /**
     * Queries owned in-app purchases, and subscriptions when they are supported,
     * and processes the result.
     */
    public void queryOwnedPurchases() {
        // Captured for the elapsed-time log in onQueryFinished.
        long startTime = System.currentTimeMillis();

        // The Boolean from the feature check feeds queryPurchases through flatMap, so the
        // subscriptions query runs only when it is supported.
        billingRepository.isFeatureSupported2("subscriptions")
            .flatMap(this::queryPurchases)
            .subscribe(result -> this.onQueryFinished(startTime, result), t -> this.onQueryError(t));
    }
}
