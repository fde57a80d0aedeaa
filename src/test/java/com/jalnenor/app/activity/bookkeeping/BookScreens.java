package com.jalnenor.app.activity.bookkeeping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.util.AppConfig;

import example.api.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps the bookkeeping tests share: the stand-in server, opening screens as the app does, taps. */
final class BookScreens {

    private BookScreens() {
    }

    static StandInServer server() {
        AppConfig.UserInfo.userId = "10086";
        return StandInServer.start();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Taps the view and runs what the tap posted. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper's clock run on, so that delayed posts run. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The class of the screen the activity started last. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static int count(StandInServer server, String path) {
        int n = 0;
        for (StandInServer.Request request : server.requests()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** Waits for the next request to path and returns it. */
    static StandInServer.Request awaitRequest(StandInServer server, String path, int before) {
        if (!TestUtil.idleUntil(() -> count(server, path) > before)) {
            throw new AssertionError("no request to " + path);
        }
        TestUtil.idleFor(50);
        return server.last(path);
    }

    /** The row at position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        TestUtil.idleUntil(() -> {
            later(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the confirm button of the dialog shown last. */
    static void confirmLatestDialog(int buttonId) {
        tap(ShadowDialog.getLatestDialog().findViewById(buttonId));
    }

    /** Picks the option at position of the list dialog shown last. */
    static void pick(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
