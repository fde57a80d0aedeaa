/*
 * Tests the product detail screen, which LoanDetailActivity.start opens with three pager tabs: the
 * H5 page, the product detail and the comments. The tests cover the login check on start, the
 * header and admin flag, sharing, the URLs and reports the H5 page produces, comment paging,
 * praise and admin delete, and the links out of the detail tab. StatusCodes.defaultCode and
 * AppConfig.productMonitors are static, so tests that change them set them back at the end.
 */
package com.jalnenor.app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.CounterActivity;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.loancenter.fragment.LoanProductH5Fragment;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.LoanDetailBean;
import com.jalnenor.app.entity.ProductRegisterMonitor;
import com.jalnenor.app.status.StatusCodes;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.views.ViewPagerEx;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The product detail screen with its H5, detail and comment tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailActivityTest {

    private static final String COMMENTS = "/loanCenter/productloan/queryProductOpinionFeedback";
    /**
     * A comments reply with no rows. Tests serve it after the first page so that loading more adds
     * nothing.
     */
    private static final String NO_MORE_COMMENTS = "{\"returnCode\":\"200\",\"data\":{\"opinionFeedbackList\":[]}}";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        LoanTests.login();
        // Leftover intents must be cleared, because open() reads the next started intent as the
        // detail screen's.
        LoanTests.clearStarted();
    }

    /** Opens the detail screen the way every list does, through LoanDetailActivity.start. */
    private LoanDetailActivity open() {
        // start only queues the intent, which is then used to build the activity. The idle gives
        // its first requests time to answer.
        LoanDetailActivity.start(RuntimeEnvironment.getApplication(), "p1", 0, "闪电贷",
                "http://api.example/img/p1.png", "http://api.example/h5/p1.html", "http://api.example/h5/p1/apply.html");
        Intent intent = LoanTests.nextStarted();
        LoanDetailActivity activity = Robolectric.buildActivity(LoanDetailActivity.class, intent).setup().get();
        TestUtil.idleFor(300);
        return activity;
    }

    private static Fragment page(LoanDetailActivity activity, int index) {
        ViewPagerEx pager = (ViewPagerEx) activity.findViewById(R.id.view_pager);
        // instantiateItem returns the adapter's fragment for the index, the same one the pager
        // shows, without any scrolling.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    @Test
    public void withoutTokenStartOpensLogin() {
        LoanTests.logout();
        // With no token, start opens the login screen in place of the detail.
        LoanDetailActivity.start(RuntimeEnvironment.getApplication(), "p1", 0, "闪电贷", "", "", "");
        assertEquals(LoginPhoneActivity.class.getName(), LoanTests.nextStartedClass());
    }

    @Test
    public void detailShowsHeaderThreeTabsAdminFlagAndShares() {
        server.reply("/communityCenter/articlePostloan/isAdmin", "{\"returnCode\":\"200\",\"data\":\"1\"}");
        LoanDetailActivity activity = open();
        assertEquals("闪电贷", ((TextView) activity.findViewById(R.id.product_name_tv)).getText().toString());
        ViewPagerEx pager = (ViewPagerEx) activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("产品详情", pager.getAdapter().getPageTitle(1).toString());
        // An isAdmin reply of "1" is stored in the static StatusCodes.defaultCode.
        assertTrue(TestUtil.idleUntil(() -> "1".equals(StatusCodes.defaultCode)));
        assertEquals("10086", server.last("/communityCenter/articlePostloan/isAdmin").params.get("accountId"));

        activity.findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());
        // Set back so the admin flag does not leak into other tests.
        StatusCodes.defaultCode = "0";
    }

    @Test
    public void shareWithoutLinkToasts() {
        server.reply("/loanCenter/productloan/productType", "{\"returnCode\":\"200\",\"data\":{\"productDetail\":"
                + "[{\"productId\":\"p1\",\"productName\":\"闪电贷\",\"productUrl\":\"\"}]}}");
        LoanDetailActivity activity = open();
        activity.findViewById(R.id.tv_share).performClick();
        assertEquals("分享链接不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5PageLoadsWithLoginReportsApplyAndRegistration() {
        LoanDetailActivity activity = open();
        LoanProductH5Fragment h5 = (LoanProductH5Fragment) page(activity, 0);
        WebView web = h5.getWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The H5 URL has the account id, login token and phone number appended as query
        // parameters.
        assertTrue(loaded, loaded.startsWith("http://api.example/h5/p1.html?accountId=10086&loginToken=tk-10086&phoneNum=13800001234"));

        // apply from the detail tab, then the H5 page reaches the apply link
        TestUtil.forgetLastTap();
        // the bottom bar's apply, not the similar products' (their rows hold the same id)
        ViewGroup page = (ViewGroup) page(activity, 1).getView().findViewById(R.id.prsv_refresh).getParent();
        // The apply bar is the last child of the parent of the refresh view; searching by id alone
        // could find a similar product row's button.
        page.getChildAt(page.getChildCount() - 1).findViewById(R.id.tv_apply).performClick();
        // Apply on the detail tab moves the pager back to the H5 tab.
        assertEquals(0, pager(activity).getCurrentItem());
        // Starting a page load on the apply link, here with a step query, is what makes the
        // fragment report saveLoanResult.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://api.example/h5/p1/apply.html?step=1", null);
        assertTrue(TestUtil.idleUntil(() -> server.last("/activityCenter/loan/saveLoanResult") != null));
        assertEquals("p1", server.last("/activityCenter/loan/saveLoanResult").params.get("productId"));

        ProductRegisterMonitor monitor = new ProductRegisterMonitor();
        // The key is part of the loaded URL; valueM is the script to evaluate on that page.
        monitor.key = "h5/p1.html";
        monitor.valueM = "document.querySelector('.register-ok') != null";
        AppConfig.productMonitors.put("p1", monitor);
        // Pausing and resuming the fragment makes it evaluate the monitor script for this product.
        h5.onPause();
        h5.onResume();
        TestUtil.idleFor(100);
        assertEquals(monitor.valueM, shadowOf(web).getLastEvaluatedJavascript());
        // The script returning "true" counts as a registration and triggers saveProductApply.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/productApply/saveProductApply") != null));
        // The productId sent equals the full loaded URL, as the assertion shows.
        assertEquals(loaded, server.last("/userCenter/productApply/saveProductApply").params.get("productId"));
        // productMonitors is static, so it is emptied for the tests that follow.
        AppConfig.productMonitors.clear();
    }

    private static ViewPagerEx pager(LoanDetailActivity activity) {
        return (ViewPagerEx) activity.findViewById(R.id.view_pager);
    }

    @Test
    public void commentsPageAndPraiseCountsAndAdminDeletes() {
        LoanDetailActivity activity = open();
        View comments = page(activity, 2).getView();
        ListView list = (ListView) comments.findViewById(R.id.comments_list_view);
        // The first page gives a header and two comments.
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() >= 3)); // header + 2
        // The server would otherwise serve the same rows for every page, and the list would keep
        // growing.
        server.reply(COMMENTS, NO_MORE_COMMENTS); // the stand-in gives every page the same rows
        TestUtil.idleFor(300);
        assertEquals("2人", ((TextView) comments.findViewById(R.id.total_comment_count_tv)).getText().toString());

        TestUtil.forgetLastTap();
        // Row 1 is the first comment. The praise is sent with optionType 2, and its count then
        // shows 6.
        list.getAdapter().getView(1, null, list).findViewById(R.id.praise).performClick();
        assertTrue(TestUtil.idleUntil(() -> server.last("/loanCenter/homePage/productOpinionFeedback") != null));
        assertEquals("2", server.last("/loanCenter/homePage/productOpinionFeedback").params.get("optionType"));
        assertTrue(TestUtil.idleUntil(() -> "6".equals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.praise)).getText().toString())));

        // The admin flag lets a long press open the delete dialog.
        StatusCodes.defaultCode = "1";
        int rows = list.getAdapter().getCount();
        list.getAdapter().getView(2, null, list).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_delete_comment).performClick();
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() == rows - 1));
        StandInServer.Request delete = server.last("/loanCenter/homePage/deleteOrBorbidPostOrReply");
        // Delete is sent as operation 2 with the row's commentator, u3, and the list loses one
        // row.
        assertEquals("2", delete.params.get("operation"));
        assertEquals("u3", delete.params.get("commentatorId"));
        StatusCodes.defaultCode = "0";
    }

    @Test
    public void praiseOfACommentWithoutFlagCountsUpAndWithoutTokenOpensLogin() {
        server.reply(COMMENTS, "{\"returnCode\":\"200\",\"data\":"
                + "{\"countFeedbackPerson\":1,\"opinionFeedbackList\":[{\"opinionFeedbackId\":\"f9\",\"praiseNum\":\"3\"}]}}");
        LoanDetailActivity activity = open();
        ListView list = (ListView) page(activity, 2).getView().findViewById(R.id.comments_list_view);
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() >= 2));
        server.reply(COMMENTS, NO_MORE_COMMENTS);
        TestUtil.idleFor(300);
        TestUtil.forgetLastTap();
        list.getAdapter().getView(1, null, list).findViewById(R.id.praise).performClick();
        assertTrue(TestUtil.idleUntil(() -> "4".equals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.praise)).getText().toString())));
        assertEquals("2", server.last("/loanCenter/homePage/productOpinionFeedback").params.get("optionType"));

        LoanTests.logout();
        LoanTests.clearStarted();
        TestUtil.forgetLastTap();
        // With no token, praise opens the login screen and sends nothing.
        list.getAdapter().getView(1, null, list).findViewById(R.id.praise).performClick();
        assertEquals(LoginPhoneActivity.class.getName(), LoanTests.nextStartedClass());
    }

    @Test
    public void detailTabShowsFiguresAndOpensStrategiesAndCalculator() {
        LoanDetailActivity activity = open();
        View detail = page(activity, 1).getView();
        // loanRangeMax of 50000 shows as 5.00万.
        assertEquals("5.00万", ((TextView) detail.findViewById(R.id.tv_maxamount)).getText().toString());
        assertEquals("0.050", ((TextView) detail.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("2小时", ((TextView) detail.findViewById(R.id.tv_thefasttime)).getText().toString());
        // These containers are filled from the product reply: three children, one strategy and one
        // similar product.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.lcContainer)).getChildCount());
        assertEquals(1, ((ListView) detail.findViewById(R.id.nlv_raiders)).getAdapter().getCount());
        assertEquals(1, ((ListView) detail.findViewById(R.id.nlv_product)).getAdapter().getCount());
        assertEquals("p1", server.last("/communityCenter/articleloan/relatedPost").params.get("productId"));

        LoanTests.clearStarted();
        TestUtil.forgetLastTap();
        detail.findViewById(R.id.calculate_ly).performClick();
        Intent counter = LoanTests.nextStarted();
        assertEquals(CounterActivity.class.getName(), counter.getComponent().getClassName());
        // The calculator receives the whole detail bean as a serializable extra, with p1 as its
        // first product.
        assertEquals("p1", ((LoanDetailBean) counter.getSerializableExtra("bean")).productDetail.get(0).productId);

        TestUtil.forgetLastTap();
        detail.findViewById(R.id.tv_moregl).performClick();
        Intent more = LoanTests.nextStarted();
        assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
        // The more-strategies link opens MainActivity with index "3" and finishes the detail
        // screen.
        assertEquals("3", more.getStringExtra("index"));
        assertTrue(activity.isFinishing());
    }
}
