/*
 * Tests the "my loans" screen as reached from the mine tab of MainActivity, which pages between
 * HaveLoanFragment, NotApplyFragment and NotBrowseFragment. setUp makes the server answer every
 * queryMyLoanProduct request with the same two products, and the label request with two labels.
 * show() navigates to the screen, taps a tab and waits for that page's rows and loads, then lays
 * its list out. The tests then delete a row or send feedback, and check the productId, loanType
 * and label the server received.
 */
package com.jalnenor.app.activity.usercenter;

import static com.jalnenor.app.activity.usercenter.UserScreens.login;
import static com.jalnenor.app.activity.usercenter.UserScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.usercenter.fragment.HaveLoanFragment;
import com.jalnenor.app.activity.usercenter.fragment.NotApplyFragment;
import com.jalnenor.app.activity.usercenter.fragment.NotBrowseFragment;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The three "my loans" lists: applied, browsed but not applied, not browsed. */
@RunWith(RobolectricTestRunner.class)
public class MyLoansTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The same reply answers every loanType, so each page gets these two products: 70311 is
        // row 0 and 70312 is row 1, which the delete and feedback assertions rely on.
        server.reply("/loanCenter/homePage/queryMyLoanProduct", "{\"returnCode\":\"200\",\"data\":{\"list\":["
                + "{\"productId\":\"70311\",\"productName\":\"闪电借\",\"loanRangeMax\":\"5000\"},"
                + "{\"productId\":\"70312\",\"productName\":\"安心贷\",\"loanRangeMax\":\"20000\"}]}}");
        // The first label, 额度太低, is the one the feedback test expects in the first reason slot and
        // in the sent feedbackLabel.
        server.reply("/loanCenter/productloan/queryProductOpinionFeedbackLabel",
                "{\"returnCode\":\"200\",\"data\":{\"productLabelList\":[{\"labelName\":\"额度太低\"},{\"labelName\":\"利息太高\"}]}}");
        login();
    }

    /** 我的贷款 as the mine tab opens it, on the page whose tab is tapped; that page's list once the server's rows arrived. */
    private ListView show(Class<? extends Fragment> page, int tab, String loanType, int rows, int loads) {
        MainActivity main = UserScreens.open(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_mine));
        tap(main.findViewById(R.id.uc_my_loan_ly));
        // Robolectric records the intent MainActivity started but does not launch it, so
        // MyLoanActivity is built here from that intent.
        MyLoanActivity host = UserScreens.open(MyLoanActivity.class, UserScreens.started(main));
        // The tab views sit inside the first child of my_loan_tab, so getChildAt(tab) picks tab 0
        // (applied), 1 (not applied) or 2 (not browsed).
        tap(((ViewGroup) ((ViewGroup) host.findViewById(R.id.my_loan_tab)).getChildAt(0)).getChildAt(tab));
        // Looks up the page by class among the manager's fragments; get() throws, failing the
        // test, if the pager has not created that page.
        Fragment fragment = host.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
        // All three pages use the id have_loan_list_view for their list.
        ListView list = fragment.getView().findViewById(R.id.have_loan_list_view);
        // The adapter may still be null before the first reply, hence the null check before the
        // count.
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
        // The replies to all its loads (when made, when shown, NotBrowseFragment's onResume; the pager makes
        // the next page early), sent with its loanType, have arrived.
        assertTrue(TestUtil.idleUntil(() -> server.requests().stream().filter(r -> r.path.equals("/loanCenter/homePage/queryMyLoanProduct")
                && loanType.equals(r.params.get("loanType"))).count() >= loads));
        // Once the replies have arrived, 500 ms more of idling lets their handling finish before
        // the list is laid out.
        TestUtil.idleFor(500);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Relies on show() having already laid out the list; positions count from after the header
     * views.
     */
    private static View row(ListView list, int position) {
        return list.getChildAt(list.getHeaderViewsCount() + position);
    }

    @Test
    public void appliedAndNotAppliedListsByLoanTypeAndDelete() {
        // Applied page: tab 0 sends loanType 1; wait for 2 rows and at least 2 loads.
        ListView applied = show(HaveLoanFragment.class, 0, "1", 2, 2);
        assertEquals("闪电借", ((TextView) row(applied, 0).findViewById(R.id.tv_name)).getText().toString());
        // Deleting row 0 sends delMyLoanProduct for 70311 with the page's loanType 1, and drops
        // the row so the count goes from 2 to 1.
        tap(row(applied, 0).findViewById(R.id.tv_delete));
        assertTrue(TestUtil.idleUntil(() -> applied.getAdapter().getCount() == 1));
        StandInServer.Request delete = server.last("/loanCenter/homePage/delMyLoanProduct");
        assertEquals("70311", delete.params.get("productId"));
        assertEquals("1", delete.params.get("loanType"));

        // Goes through MainActivity again to reach tab 1, which sends loanType 2; wait for 2 rows
        // and at least 3 loads.
        ListView notApplied = show(NotApplyFragment.class, 1, "2", 2, 3);
        // Row 1 is the second product, so the delete request must carry 70312.
        tap(row(notApplied, 1).findViewById(R.id.tv_delete));
        assertTrue(TestUtil.idleUntil(() -> notApplied.getAdapter().getCount() == 1));
        assertEquals("70312", server.last("/loanCenter/homePage/delMyLoanProduct").params.get("productId"));
        assertEquals("2", server.last("/loanCenter/homePage/delMyLoanProduct").params.get("loanType"));
    }

    @Test
    public void notBrowsedProductGetsFeedback() {
        // Not-browsed page: tab 2 sends loanType 0, and it shows 3 rows from these replies.
        ListView list = show(NotBrowseFragment.class, 2, "0", 3, 3);
        // iv_delete does not delete; it opens a popup window, found as the application's latest
        // popup, which shows the product's name.
        tap(row(list, 0).findViewById(R.id.iv_delete));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("闪电借", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());

        // unApply shows the reasons and triggers the label request with feedbackType 2; idleUntil
        // waits for the first label to fill the reason slot.
        tap(popup.findViewById(R.id.unApply));
        TextView reason = popup.findViewById(R.id.text_delete_reason_frist);
        assertTrue(TestUtil.idleUntil(() -> "额度太低".contentEquals(reason.getText())));
        assertEquals("2", server.last("/loanCenter/productloan/queryProductOpinionFeedbackLabel").params.get("feedbackType"));
        // Once the reasons have opened, their backdrop lies behind them and 不感兴趣 is still on the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestUtil.idleFor(100);
        View backdrop = popup.findViewById(R.id.image_line);
        View reasons = popup.findViewById(R.id.line_show);
        ViewGroup area = (ViewGroup) reasons.getParent();
        // A lower child index means the backdrop is drawn behind the reasons, and equal heights
        // mean it covers them exactly.
        assertTrue(area.indexOfChild(backdrop) < area.indexOfChild(reasons) && backdrop.getHeight() == reasons.getHeight());
        View submit = popup.findViewById(R.id.text_unwant_apply);
        int[] at = new int[2];
        submit.getLocationInWindow(at);
        // The submit button's bottom edge in the window must not pass the root view's height,
        // which is how "still on the screen" is checked.
        assertTrue(at[1] + submit.getHeight() <= popup.getRootView().getHeight());
        tap(reason);
        tap(popup.findViewById(R.id.text_unwant_apply));
        // Submitting removes the row (3 to 2) and sends productOpinionFeedback with the product,
        // feedbackType 2 and the tapped label.
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() == 2));
        StandInServer.Request feedback = server.last("/loanCenter/homePage/productOpinionFeedback");
        assertEquals("70311", feedback.params.get("feedbackProductId"));
        assertEquals("2", feedback.params.get("feedbackType"));
        assertEquals("额度太低", feedback.params.get("feedbackLabel"));
        assertEquals("你可以前往\"个人中心\"管理产品哦", ShadowToast.getTextOfLatestToast());
    }
}
