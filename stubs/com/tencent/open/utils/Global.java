// Stand-in for the third-party QQ open SDK class com.tencent.open.utils.Global (not served): the application context.
package com.tencent.open.utils;

import android.content.Context;

public class Global {

    /** The running application, or null outside an app process. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
