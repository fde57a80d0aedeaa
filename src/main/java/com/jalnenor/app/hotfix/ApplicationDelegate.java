/*
 * Acts as a Tinker application delegate that sets up the process in two stages.
 * onBaseContextAttached runs first: it installs MultiDex, publishes the Application through the
 * static ApplicationContext fields, configures and installs Tinker through TinkerManager, then
 * initialises AppConfig. onCreate runs afterwards, and its work happens only in the main process:
 * analytics settings, toast layouts, the static instance, singleton and context setup, the
 * lifecycle callbacks and the app info used by HttpConfig. In any other process sInstance and both
 * callback fields stay null.
 */
package com.jalnenor.app.hotfix;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.jalnenor.app.application.AppActivityLifecycleCallbacks;
import com.jalnenor.app.application.AppContext;
import com.jalnenor.app.application.FragmentLifecycleCallbacks;
import com.jalnenor.app.hotfix.log.MyLogImp;
import com.jalnenor.app.hotfix.utils.ApplicationContext;
import com.jalnenor.app.hotfix.utils.TinkerManager;
import com.jalnenor.app.https.HttpConfig;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.device.AppInfoUtil;
import com.jalnenor.app.util.init.AppSingletonInitializer;
import com.support.process.ProcessUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.zhiqianba.app.R;

public class ApplicationDelegate extends DefaultApplicationLike {
    private static final String TAG = "Tinker.ApplicationDelegate";
    private FragmentLifecycleCallbacks mFragmentLifecycleCallbacks;
    private AppActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    /**
     * Assigned only by onCreate in the main process, so getInstance returns null before that point
     * and in every other process.
     */
    private static ApplicationDelegate sInstance;

    public static ApplicationDelegate getInstance() {
        return sInstance;
    }

    /**
     * Only forwards Tinker's startup arguments to DefaultApplicationLike; all setup is deferred to
     * the two lifecycle methods below.
     */
    public ApplicationDelegate(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public AppActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return mActivityLifecycleCallbacks;
    }

    /**
     * Returns null until onCreate has run in the main process, because that is the only place the
     * field is created.
     */
    public FragmentLifecycleCallbacks getmFragmentLifecycleCallbacks() {
        return mFragmentLifecycleCallbacks;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        //you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        // Both static fields receive the same Application object, and they are filled here, before
        // onCreate, so static readers such as MainActivity already have a context.
        ApplicationContext.application = getApplication();
        ApplicationContext.context = getApplication();
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.initFastCrashProtect();
        //should set before tinker is installed
        TinkerManager.setUpgradeRetryEnable(true);
        //optional set logIml, or you can use default debug log
        TinkerInstaller.setLogIml(new MyLogImp());

        //installTinker after load multiDex
        TinkerManager.installTinker(this);
        Tinker.with(getApplication());
        // This call sits outside any process check, so unlike the onCreate work it runs in every
        // process, after Tinker is installed.
        AppConfig.init(getApplication());
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Secondary processes skip this whole block, so analytics, toasts, singletons and
        // callbacks are configured once, in the main process only.
        if (ProcessUtils.isMainProcess(getApplication())) {
            MobclickAgent.setDebugMode(false);
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.setCatchUncaughtExceptions(true);
            MobclickAgent.setScenarioType(getApplication(), MobclickAgent.EScenarioType.E_UM_NORMAL);

            // Each toast style is given a layout resource plus the id of the TextView inside it
            // that receives the message text.
            ToastUtils.initToast(getApplication(), R.layout.toast, android.R.id.message);
            ToastUtils.initCornerToast(getApplication(), R.layout.tv_corner_toast, android.R.id.message);

            // Set before the initializers below, so getInstance is already non-null if any of them
            // calls it.
            sInstance = this;
            AppSingletonInitializer.getInstance().initialize(getApplication());
            AppContext.init(getApplication());
            // The callbacks are created, stored and registered in one expression, and only then is
            // init() called on them.
            registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks = new AppActivityLifecycleCallbacks());
            mActivityLifecycleCallbacks.init();

            mFragmentLifecycleCallbacks = new FragmentLifecycleCallbacks();

            // App info is computed once at startup and kept in a static HttpConfig field.
            HttpConfig.appInfo = AppInfoUtil.getAppInfo(getApplication());
        }
    }

    /**
     * The delegate is not itself an Application, so registration is forwarded to the wrapped
     * Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks
                                                           activityLifecycleCallback) {
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallback);
    }

}
