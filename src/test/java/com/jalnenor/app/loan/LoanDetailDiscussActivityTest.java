/*
 * Drives the comment screen that the comments tab opens for product p1, clicking its post button
 * after each change and checking the toast, the request the server records and the RefreshEvent
 * posted on the EventBus. setUp starts the server, logs in, builds the activity and waits until
 * its first label row holds three labels. It then drops any activities already started, so the
 * login test sees only what the post click starts. The test object subscribes to the EventBus only
 * around the valid post, keeping the event in received.
 */
package com.jalnenor.app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.loancenter.LoanDetailDiscussActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.product.detail.RefreshEvent;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Posting a comment and the checks before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailDiscussActivityTest {

    private StandInServer server;
    private LoanDetailDiscussActivity activity;
    /**
     * A one-slot array, so the idleUntil lambda and the EventBus callback share the event; it
     * stays null until a RefreshEvent arrives.
     */
    private final RefreshEvent[] received = new RefreshEvent[1];

    @Before
    public void setUp() {
        server = StandInServer.start();
        LoanTests.login();
        // the way the comments tab opens it
        Intent intent = new Intent().putExtra("mProductId", "p1").putExtra("feedbackType", "0");
        activity = Robolectric.buildActivity(LoanDetailDiscussActivity.class, intent).setup().get();
        LinearLayout labels = (LinearLayout) activity.findViewById(R.id.lableContainer1);
        // Waits for the labels to arrive, since the test later checks the box at index 1;
        // idleUntil returns false if the count never reaches three, which fails setUp.
        assertTrue(TestUtil.idleUntil(() -> labels.getChildCount() == 3));
        LoanTests.clearStarted();
    }

    /**
     * Clicks the right-hand title text, which acts as the post button; each check on the comment
     * runs from this click.
     */
    private void post() {
        activity.findViewById(R.id.right_tv).performClick();
    }

    /**
     * EventBus finds this by its onEventMainThread name once the test registers the object; only
     * the latest event is kept.
     */
    public void onEventMainThread(RefreshEvent event) {
        received[0] = event;
    }

    @Test
    public void checksRunInOrderAndAGoodCommentIsPostedAndRefreshes() {
        EditText text = (EditText) activity.findViewById(R.id.questionET);
        // The first post has neither a label nor text, so the label check is the one expected to
        // fire.
        post();
        assertEquals("请选择点评标签", ShadowToast.getTextOfLatestToast());
        ((CheckBox) ((LinearLayout) activity.findViewById(R.id.lableContainer1)).getChildAt(1)).setChecked(true);
        post();
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        // Three characters, one of them a trailing space, still count as too short; the null
        // assertion after it shows no feedback request reached the server for any of the failed
        // checks.
        text.setText("ab ");
        post();
        assertEquals("评论内容太短了！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.last("/loanCenter/homePage/productOpinionFeedback"));

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 140; i++) {
            longText.append('好');
        }
        text.setText(longText);
        text.setSelection(140);
        // The field cuts the text back to 140 as it is typed, and the counter shows 140/140.
        text.getText().append('好'); // typing a 141st character
        assertEquals(140, text.getText().length());
        assertEquals("140/140", ((TextView) activity.findViewById(R.id.words)).getText().toString());

        // Registering only here keeps the subscriber from outliving the test; the finally block
        // unregisters even if the wait fails.
        EventBus.getDefault().register(this);
        try {
            text.setText("下款很快，推荐");
            post();
            assertTrue(TestUtil.idleUntil(() -> received[0] != null));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The event carries status 0, and the screen finishes after a successful post.
        assertEquals(0, received[0].getStatus());
        assertTrue(activity.isFinishing());
        StandInServer.Request sent = server.last("/loanCenter/homePage/productOpinionFeedback");
        assertEquals("额度高", sent.params.get("feedbackLabel"));
        assertEquals("下款很快，推荐", sent.params.get("feedbackReason"));
        // feedbackType goes out as 1 although the intent carried 0; the label sent is the text of
        // the second box checked earlier.
        assertEquals("1", sent.params.get("feedbackType"));
    }

    @Test
    public void loggedOutPostOpensLogin() {
        // With no saved user, the post click opens the phone login screen and the comment screen
        // stays open.
        LoanTests.logout();
        post();
        assertEquals(LoginPhoneActivity.class.getName(), LoanTests.nextStartedClass());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pastingPast140KeepsTheTextAroundTheCursor() {
        EditText text = (EditText) activity.findViewById(R.id.questionET);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 138; i++) {
            longText.append('好');
        }
        // 138 fillers plus a distinct last character let the test see that the tail survives the
        // cut.
        text.setText(longText.append('尾')); // 139 characters
        text.setSelection(10);
        // Inserting three characters into 139 would make 142, so two are dropped. Only the first
        // pasted character is kept, the tail stays, and the cursor lands at 11, just after the
        // kept character.
        text.getText().insert(10, "一二三"); // pasting three characters in the middle
        assertEquals(140, text.getText().length());
        assertEquals("好好好好好好好好好好一好", text.getText().subSequence(0, 12).toString());
        assertTrue(text.getText().toString().endsWith("好尾"));
        assertEquals(11, text.getSelectionStart());
        assertEquals("140/140", ((TextView) activity.findViewById(R.id.words)).getText().toString());
    }
}
