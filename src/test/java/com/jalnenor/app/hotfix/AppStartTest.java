/*
 * Checks that the Application class named in the manifest is set up on start: it is a
 * HotfixApplication, it is stored statically, Tinker is installed, the screen width is read, and
 * the delegate's main-process start has created AppContext and HttpConfig.appInfo.
 */
package com.jalnenor.app.hotfix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnenor.app.application.AppContext;
import com.jalnenor.app.hotfix.utils.ApplicationContext;
import com.jalnenor.app.https.HttpConfig;
import com.jalnenor.app.util.AppConfig;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application runs ApplicationDelegate's start in the main process. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainProcessGetsTheAppStart() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof HotfixApplication);
        // ApplicationContext.application must hold the very instance Robolectric created.
        assertSame(app, ApplicationContext.application);
        assertTrue(Tinker.with(app).isTinkerInstalled());
        assertTrue(AppConfig.screenWidth > 0);
        // onCreate's main-process branch
        assertSame(app, ApplicationDelegate.getInstance().getApplication());
        // Both values are set only by the delegate's start, so non-null values show it ran.
        assertNotNull(AppContext.getInstance());
        assertNotNull(HttpConfig.appInfo);
    }
}
