/*
 * Maps the app's many tracking calls onto three MobclickAgent.onEvent forms: an event id alone, an
 * id with a label, and an id with an attribute map. Most methods fix the event id and name the
 * attributes, then go through send, which builds the map from key/value pairs. Several methods are
 * aliases that forward the same arguments to another method. No event is sent without a context
 * and a non-empty id.
 */
package com.jalnenor.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng event tracking. EventTracker sends each event to MobclickAgent; tracker is the instance the
 * calculator screen reports through.
 */
public class Analytics {

    /**
     * All the methods are static, so calls through this instance and through the class do the same
     * thing.
     */
    public static final EventTracker tracker = new EventTracker();

    public static class EventTracker {

        /**
         * Same as trackEvent: the event is counted once with no attributes.
         */
        public static void onEvent(Context context, String eventId) {
            send(context, eventId);
        }

        public static void trackEvent(Context context, String eventId) {
            send(context, eventId);
        }

        /**
         * Umeng takes (event id, label); callers pass (position, event id), the position is the label.
         */
        public static void onEvent(Context context, String position, String eventId) {
            // Unlike in send, the label is passed on as given, even when it is null or empty.
            if (context != null && !TextUtils.isEmpty(eventId)) {
                MobclickAgent.onEvent(context, eventId, position);
            }
        }

        /**
         * Alias of the labelled onEvent, where the tapped row's position becomes the label.
         */
        public static void onListEvent(Context context, String position, String eventId) {
            onEvent(context, position, eventId);
        }

        /**
         * Alias of the labelled onEvent, with label as the first string.
         */
        public static void track(Context context, String label, String eventId) {
            onEvent(context, label, eventId);
        }

        /**
         * The position is sent as text, e.g. 3 becomes "3".
         */
        public static void track(Context context, int position, String productName) {
            send(context, "home_product_click", "position", String.valueOf(position), "productName", productName);
        }

        public static void track(Context context) {
            send(context, "home_guide_page");
        }

        public static void trackProductClick(Context context, String productId, String productName) {
            send(context, "product_click", "productId", productId, "productName", productName);
        }

        /**
         * Alias of trackProductClick.
         */
        public static void onProductClick(Context context, String productId, String productName) {
            trackProductClick(context, productId, productName);
        }

        public static void onLoanDetailProductClick(Context context, int position, String productId, String productName) {
            send(context, "loan_detail_product_click", "position", String.valueOf(position), "productId", productId, "productName", productName);
        }

        /**
         * Sends the same attributes as onProductApply, but under its own event id.
         */
        public static void onProductEvent(Context context, String productName, String position, String productId) {
            send(context, "bbs_product_apply", "productName", productName, "position", position, "productId", productId);
        }

        public static void onProductApply(Context context, String productName, String position, String productId) {
            send(context, "product_apply", "productName", productName, "position", position, "productId", productId);
        }

        public static void onLoanDetailProductApply(Context context, String productName, String position, String productId) {
            send(context, "loan_detail_product_apply", "productName", productName, "position", position, "productId", productId);
        }

        /**
         * Alias of onProductApply, with arguments in the order name, position, id.
         */
        public static void trackApplyClick(Context context, String productName, String position, String productId) {
            onProductApply(context, productName, position, productId);
        }

        public static void trackBannerClick(Context context) {
            send(context, "banner_click");
        }

        /**
         * Shares its event id with the other overload and adds the position attribute.
         */
        public static void trackBannerClick(Context context, int position) {
            send(context, "banner_click", "position", String.valueOf(position));
        }

        public static void trackCardClick(Context context, int position) {
            send(context, "credit_card_click", "position", String.valueOf(position));
        }

        public static void trackRollClick(Context context, String productName) {
            send(context, "home_roll_click", "productName", productName);
        }

        public static void trackMinePage(Context context) {
            send(context, "mine_page");
        }

        public static void trackMineItemClick(Context context) {
            send(context, "mine_item_click");
        }

        public static void trackMessageClick(Context context) {
            send(context, "mine_message_click");
        }

        public static void trackUpdateClick(Context context) {
            send(context, "mine_update_click");
        }

        public static void trackAboutUsClick(Context context) {
            send(context, "mine_about_us_click");
        }

        public static void trackComment(Context context, String productName, String productId, String label) {
            send(context, "product_comment", "productName", productName, "productId", productId, "label", label);
        }

        /**
         * The caller chooses the event id, and the attributes are always productName and
         * productId.
         */
        public static void trackProductEvent(Context context, String productName, String productId, String eventId) {
            send(context, eventId, "productName", productName, "productId", productId);
        }

        /**
         * Alias of trackProductEvent.
         */
        public static void onPageView(Context context, String productName, String productId, String eventId) {
            trackProductEvent(context, productName, productId, eventId);
        }

        public static void onApplyClick(Context context, String productId, String productName) {
            send(context, "product_detail_apply", "productId", productId, "productName", productName);
        }

        public static void onCalculateClick(Context context, String productId, String productName) {
            send(context, "product_detail_calculate", "productId", productId, "productName", productName);
        }

        public static void onProductSelected(Context context, String productId, String productName) {
            send(context, "counter_product_select", "productId", productId, "productName", productName);
        }

        /**
         * amount is sent as the raw text given, e.g. "5000".
         */
        public static void onAmountInput(Context context, String productId, String productName, String amount) {
            send(context, "counter_amount_input", "productId", productId, "productName", productName, "amount", amount);
        }

        public static void onTermSelected(Context context, String productId, String productName, String term) {
            send(context, "counter_term_select", "productId", productId, "productName", productName, "term", term);
        }

        /**
         * Sends eventId with the given key/value pairs as its attributes (none: a plain count).
         */
        private static void send(Context context, String eventId, String... pairs) {
            if (context == null || TextUtils.isEmpty(eventId)) {
                return;
            }
            // With no pairs, the plain-count form is used instead of an empty map.
            if (pairs.length == 0) {
                MobclickAgent.onEvent(context, eventId);
                return;
            }
            Map<String, String> map = new HashMap<>();
            // Pairs are read two at a time, and a null value becomes an empty string. An odd final
            // key has no value and is dropped, e.g. (a, 1, b) sends only a=1.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
            }
            MobclickAgent.onEvent(context, eventId, map);
        }
    }

    public static class ActivityResultHandler {

        /**
         * Forwards unchanged to the top-level ActivityResultHandler.handleResult, which passes the
         * result to UMShareAPI.
         */
        public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            com.jalnenor.app.util.ActivityResultHandler.handleResult(activity, requestCode, resultCode, data);
        }
    }
}
