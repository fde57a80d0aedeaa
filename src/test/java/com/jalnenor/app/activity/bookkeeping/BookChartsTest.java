/*
 * Checks ChartActivity's two pages. CircleChartFragment loads getDebitDetail into a pie of at most
 * six slices with a one- or two-row legend. LineChartFragment loads getDebitFuture only once its
 * tab is shown. Reloads go through the fragments' own methods after a reply is overridden,
 * including one after the pie's fragment is removed. Pulling to refresh on either page ends when
 * the reply arrives, whether it succeeds or fails; calcMaxRepayment is checked on its own.
 */
package com.jalnenor.app.activity.bookkeeping;

import static com.jalnenor.app.activity.bookkeeping.BookScreens.awaitRequest;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.later;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.open;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.server;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.tap;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.ChartActivity;
import com.jalnenor.app.activity.bookkeeping.bean.DebitFutureBean;
import com.jalnenor.app.activity.bookkeeping.fragment.CircleChartFragment;
import com.jalnenor.app.activity.bookkeeping.fragment.LineChartFragment;
import com.jalnenor.app.widget.chartView.AnimationCirPre;
import com.jalnenor.app.widget.chartView.DebtAnalysisChartView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The chart screen: this month's debt pie and the upcoming repayments line. */
@RunWith(RobolectricTestRunner.class)
public class BookChartsTest {
    private static final String DETAIL = "/communityCenter/userbill/getDebitDetail";
    private static final String FUTURE = "/communityCenter/userbill/getDebitFuture";

    /**
     * Builds a reply of count debts named P1, P2 and so on, where debt i owes i * 100, with
     * platformAll "0". For example, debts(2) owes 100 and 200.
     */
    private static String debts(int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            list.append(i > 1 ? "," : "").append("{\"platformName\":\"P").append(i).append("\",\"perAmount\":").append(i * 100).append("}");
        }
        return "{\"returnCode\":\"200\",\"data\":{\"platformAll\":\"0\",\"list\":[" + list + "]}}";
    }

    /**
     * Returns the first attached fragment of the type, or fails the test if there is none.
     */
    private static <T extends Fragment> T page(ChartActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void debtPieShowsThisMonthsSharesOfAtMostSixDebts() {
        StandInServer server = server();
        ChartActivity activity = open(ChartActivity.class);
        awaitRequest(server, DETAIL, 0);
        assertTrue(TestUtil.idleUntil(() -> activity.findViewById(R.id.tv_debt_money) != null
                && "-3150.00".equals(text(activity, R.id.tv_debt_money))));
        // The title names the current month, one-based, and the default reply's total of 3150.00
        // is shown negated.
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月债务分布", text(activity, R.id.tv_debt));
        AnimationCirPre pie = (AnimationCirPre) activity.findViewById(R.id.acp_chart);
        // 1050, 600 and 1500 of 3150.
        assertEquals(120f, pie.getSweepAngle(0), 0.01f);
        assertEquals(1500f / 3150f * 360f, pie.getSweepAngle(2), 0.01f);
        // The default reply has only three debts, so the fourth slice is empty.
        assertEquals(0f, pie.getSweepAngle(3), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom_chart).getVisibility());
        View legend = activity.findViewById(R.id.bottom_chart);
        // One legend row is 30dp high.
        assertTrue(TestUtil.idleUntil(() -> legend.getHeight() == ClickUtils.dpToPx(activity, 30)));

        // Seven debts fill the six slices with the first six; a zero total shows no sign.
        CircleChartFragment circle = page(activity, CircleChartFragment.class);
        server.reply(DETAIL, debts(7));
        circle.loadDebitDetail();
        assertTrue(TestUtil.idleUntil(() -> "0".equals(text(activity, R.id.tv_debt_money))));
        // The first six debts sum to 100 + 200 + ... + 600 = 2100, so slice 5 is 600 / 2100 * 360,
        // about 102.86 degrees; the seventh debt gets no slice.
        assertEquals(600f / 2100f * 360f, pie.getSweepAngle(5), 0.01f);
        // The legend's second row gets its height.
        assertTrue(TestUtil.idleUntil(() -> legend.getHeight() == ClickUtils.dpToPx(activity, 60)));

        // A shorter list clears the slices it no longer fills.
        server.reply(DETAIL, debts(2));
        circle.loadDebitDetail();
        assertTrue(TestUtil.idleUntil(() -> pie.getSweepAngle(2) == 0f));
        // debts(2) sums to 300, so slice 1 is 200 / 300 * 360 = 240, and slice 2 has gone back to
        // 0.
        assertEquals(240f, pie.getSweepAngle(1), 0.01f);
    }

    @Test
    public void upcomingRepaymentsLoadWhenTheirPageIsShown() {
        StandInServer server = server();
        ChartActivity activity = open(ChartActivity.class);
        // The tab strip is the first child of chart_tab, and its second child is the line chart's
        // tab.
        tap(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.chart_tab)).getChildAt(0)).getChildAt(1));
        // The future repayments are requested only once their page is shown.
        awaitRequest(server, "/communityCenter/userbill/getDebitFuture", 0);
        later(50);
        // The chart is looked up from the root of the page's view hierarchy, and fills with the 4
        // entries of the default reply.
        DebtAnalysisChartView chart = (DebtAnalysisChartView) page(activity, LineChartFragment.class)
                .getView().getRootView().findViewById(R.id.circularStatisticsView);
        assertTrue(TestUtil.idleUntil(() -> chart.getMdata().size() == 4));
        assertEquals("2018-03-20", chart.getMdata().get(2).repaymentDate);
    }

    @Test
    public void pullingEitherChartDownEndsItsRefreshWithTheReply() {
        StandInServer server = server();
        ChartActivity activity = open(ChartActivity.class);
        awaitRequest(server, DETAIL, 0);
        SmartRefreshLayout pie = (SmartRefreshLayout) page(activity, CircleChartFragment.class).getView().findViewById(R.id.smart_refresh);
        // autoRefresh returns true when it starts a refresh, which sends a second getDebitDetail.
        assertTrue(pie.autoRefresh());
        awaitRequest(server, DETAIL, 1);
        assertTrue(TestUtil.idleUntil(() -> !pie.isRefreshing()));

        tap(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.chart_tab)).getChildAt(0)).getChildAt(1));
        awaitRequest(server, FUTURE, 0);
        SmartRefreshLayout line = (SmartRefreshLayout) page(activity, LineChartFragment.class).getView().findViewById(R.id.smart_refresh);
        // A failed reply must also end the line page's refresh.
        server.reply(FUTURE, "{\"returnCode\":\"500\",\"errorMsg\":\"忙\"}");
        assertTrue(line.autoRefresh());
        awaitRequest(server, FUTURE, 1);
        assertTrue(TestUtil.idleUntil(() -> !line.isRefreshing()));
    }

    @Test
    public void debtReplyAfterThePieIsGoneIsTakenQuietly() {
        StandInServer server = server();
        ChartActivity activity = open(ChartActivity.class);
        awaitRequest(server, DETAIL, 0);
        View money = activity.findViewById(R.id.tv_debt_money);
        CircleChartFragment circle = page(activity, CircleChartFragment.class);
        server.reply(DETAIL, debts(2));
        circle.loadDebitDetail();
        // The fragment is removed before the reply arrives, yet the money view it had filled still
        // gets the reply's zero total.
        activity.getSupportFragmentManager().beginTransaction().remove(circle).commitNow();
        assertTrue(TestUtil.idleUntil(() -> "0".equals(text(money))));
    }

    @Test
    public void chartMaximumIsTheLargestRepayment() {
        LineChartFragment fragment = new LineChartFragment();
        // The result is not floored at zero: all-negative amounts give -2, and an empty list gives
        // 0.
        assertEquals(1250, fragment.calcMaxRepayment(future(300, 1250, 800)), 0);
        assertEquals(-2, fragment.calcMaxRepayment(future(-5, -2)), 0);
        assertEquals(0, fragment.calcMaxRepayment(future()), 0);
    }

    /**
     * Builds beans with only repaymentMoney set.
     */
    private static List<DebitFutureBean> future(float... amounts) {
        List<DebitFutureBean> list = new ArrayList<>();
        for (float amount : amounts) {
            DebitFutureBean bean = new DebitFutureBean();
            bean.repaymentMoney = amount;
            list.add(bean);
        }
        return list;
    }
}
