// Stand-in for the third-party share SDK com.umeng.socialize.UMShareAPI (Umeng share, not served): no platform app ever answers here, so there is no result to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Entry of the share SDK; the app hands it the results of the platform screens it opened. */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No platform screen is ever opened by the stand-in ShareAction, so no result is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
