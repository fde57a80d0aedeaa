/*
 * Posts a loan-result record through HttpApi.saveLoanResult. The map carries the current account
 * id, a fixed activity id and the given product id and name, and the reply goes to a plain
 * SimpleCallback.
 */
package com.jalnenor.app.activity.loancenter;

import android.content.Context;

import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.SimpleCallback;
import com.jalnenor.app.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class LoanActivityReporter {
  public static void report(Context context, String productId, String productName) {
    Map<String, String> map = new HashMap<>();
    map.put("accountId", AppConfig.UserInfo.accountId);
    map.put("activityId", "8fa36706379342ec8375cbd819015ba1");
    map.put("productId", productId);
    map.put("productName", productName);
    HttpApi.saveLoanResult(context, map, new SimpleCallback<>());
  }
}
