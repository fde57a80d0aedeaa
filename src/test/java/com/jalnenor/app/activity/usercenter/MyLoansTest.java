package com.jalnenor.app.activity.usercenter;

import static com.jalnenor.app.activity.usercenter.UserScreens.login;
import static com.jalnenor.app.activity.usercenter.UserScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.usercenter.fragment.HaveLoanFragment;
import com.jalnenor.app.activity.usercenter.fragment.NotApplyFragment;
import com.jalnenor.app.activity.usercenter.fragment.NotBrowseFragment;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        server.reply("/loanCenter/homePage/queryMyLoanProduct", "{\"returnCode\":\"200\",\"data\":{\"list\":["
                + "{\"productId\":\"70311\",\"productName\":\"闪电借\",\"loanRangeMax\":\"5000\"},"
                + "{\"productId\":\"70312\",\"productName\":\"安心贷\",\"loanRangeMax\":\"20000\"}]}}");
        server.reply("/loanCenter/productloan/queryProductOpinionFeedbackLabel",
                "{\"returnCode\":\"200\",\"data\":{\"productLabelList\":[{\"labelName\":\"额度太低\"},{\"labelName\":\"利息太高\"}]}}");
        login();
    }

    /** The fragment shown in an activity of its own; its list once the server's rows arrived. */
    private ListView show(Fragment fragment, int rows, int loads) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.have_loan_list_view);
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
        // The replies to all its loads (NotBrowseFragment loads in onCreateView and in onResume) have arrived.
        assertTrue(TestUtil.idleUntil(() -> server.requests().stream()
                .filter(r -> r.path.equals("/loanCenter/homePage/queryMyLoanProduct")).count() >= loads));
        TestUtil.idleFor(500);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getChildAt(list.getHeaderViewsCount() + position);
    }

    @Test
    public void appliedAndNotAppliedListsByLoanTypeAndDelete() {
        ListView applied = show(new HaveLoanFragment(), 2, 1);
        assertEquals("1", server.last("/loanCenter/homePage/queryMyLoanProduct").params.get("loanType"));
        assertEquals("闪电借", ((TextView) row(applied, 0).findViewById(R.id.tv_name)).getText().toString());
        tap(row(applied, 0).findViewById(R.id.tv_delete));
        assertTrue(TestUtil.idleUntil(() -> applied.getAdapter().getCount() == 1));
        StandInServer.Request delete = server.last("/loanCenter/homePage/delMyLoanProduct");
        assertEquals("70311", delete.params.get("productId"));
        assertEquals("1", delete.params.get("loanType"));

        ListView notApplied = show(new NotApplyFragment(), 2, 2);
        assertEquals("2", server.last("/loanCenter/homePage/queryMyLoanProduct").params.get("loanType"));
        tap(row(notApplied, 1).findViewById(R.id.tv_delete));
        assertTrue(TestUtil.idleUntil(() -> notApplied.getAdapter().getCount() == 1));
        assertEquals("70312", server.last("/loanCenter/homePage/delMyLoanProduct").params.get("productId"));
        assertEquals("2", server.last("/loanCenter/homePage/delMyLoanProduct").params.get("loanType"));
    }

    @Test
    public void notBrowsedProductGetsFeedback() {
        ListView list = show(new NotBrowseFragment(), 3, 2);
        assertEquals("0", server.last("/loanCenter/homePage/queryMyLoanProduct").params.get("loanType"));
        tap(row(list, 0).findViewById(R.id.iv_delete));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("闪电借", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());

        tap(popup.findViewById(R.id.unApply));
        TextView reason = popup.findViewById(R.id.text_delete_reason_frist);
        assertTrue(TestUtil.idleUntil(() -> "额度太低".contentEquals(reason.getText())));
        assertEquals("2", server.last("/loanCenter/productloan/queryProductOpinionFeedbackLabel").params.get("feedbackType"));
        tap(reason);
        tap(popup.findViewById(R.id.text_unwant_apply));
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() == 2));
        StandInServer.Request feedback = server.last("/loanCenter/homePage/productOpinionFeedback");
        assertEquals("70311", feedback.params.get("feedbackProductId"));
        assertEquals("2", feedback.params.get("feedbackType"));
        assertEquals("额度太低", feedback.params.get("feedbackLabel"));
        assertEquals("你可以前往\"个人中心\"管理产品哦", ShadowToast.getTextOfLatestToast());
    }
}
