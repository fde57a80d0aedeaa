/*
 * Tests the loan calculator: repayment, amount received and total cost for a product passed from
 * the detail tab, choosing a term, clamping the amount to the product's maximum, and switching
 * between grid products with month and day terms. Each test waits for the first sum to appear,
 * because the screen fills in asynchronously. Values of 10000 or more show as 万 with two decimals,
 * for example 49000 as "4.90万", and smaller ones as plain two-decimal numbers.
 */
package com.jalnenor.app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.CounterActivity;
import com.jalnenor.app.entity.LoanDetailBean;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The loan calculator and its sums. */
@RunWith(RobolectricTestRunner.class)
public class CounterActivityTest {

    private StandInServer server;
    private CounterActivity activity;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // All requests the calculator makes are sent with a logged-in user.
        LoanTests.login();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the detail tab passes: a daily rate, terms of 3 to 12 months, a 2% fee. */
    private static LoanDetailBean detailBean() {
        // Amounts from 500 to 50000, a rate of 0.0005 a day, and 3 to 12 months, which is 10
        // terms.
        LoanDetailBean.ProductDetailBean product = new LoanDetailBean.ProductDetailBean();
        product.productId = "p1";
        product.productName = "闪电贷";
        product.loanRangeMax = "50000";
        product.loanRangeMin = "500";
        product.dayRate = "0.0005";
        product.rateType = "1";
        product.serviceRate = "0.02";
        product.timeLimitType = "2";
        product.timeLimitMint = "3";
        product.timeLimitMax = "12";
        LoanDetailBean bean = new LoanDetailBean();
        bean.productDetail = Collections.singletonList(product);
        return bean;
    }

    @Test
    public void productFromDetailGivesRepaymentReceivedAndCostAndTermsAreChosen() {
        activity = Robolectric.buildActivity(CounterActivity.class,
                new Intent().putExtra("bean", detailBean())).setup().get();
        // 59000 / 12 months: 50000 plus 50000 x 0.0005 x 12 x 30 days of interest
        assertTrue(TestUtil.idleUntil(() -> "4916.67".equals(text(R.id.tv_repayment))));
        assertEquals("50000", text(R.id.et_money));
        assertEquals("12个月", text(R.id.tv_date));
        // The fee is 2% of 50000, which is 1000, so 49000 is received.
        assertEquals("4.90万", text(R.id.tv_money)); // 50000 - 2% fee
        assertEquals("1.00万", text(R.id.tv_count)); // 9000 interest + 1000 fee

        LoanTests.clickBound(activity.findViewById(R.id.layout_time_choose));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView terms = (ListView) dialog.findViewById(R.id.lv_time_limit);
        // Terms 3 to 12 give 10 rows, so row 3 is 6 months.
        assertEquals(10, terms.getAdapter().getCount());
        terms.performItemClick(terms.getAdapter().getView(3, null, terms), 3, 3);
        assertEquals("6个月", text(R.id.tv_date));
        // Over 6 months, interest is 50000 x 0.0005 x 180 = 4500, so 54500 / 6 = 9083.33, and cost
        // is 4500 + 1000 = 5500.00.
        assertEquals("9083.33", text(R.id.tv_repayment));
        assertEquals("5500.00", text(R.id.tv_count));
    }

    @Test
    public void amountAboveTheMaximumToastsAndIsClamped() {
        activity = Robolectric.buildActivity(CounterActivity.class,
                new Intent().putExtra("bean", detailBean())).setup().get();
        assertTrue(TestUtil.idleUntil(() -> "4916.67".equals(text(R.id.tv_repayment))));
        EditText amount = (EditText) activity.findViewById(R.id.et_money);
        // 60000 is above loanRangeMax, so the screen shows a toast and sets the field back to
        // 50000.
        amount.setText("60000");
        assertEquals("此产品最大额度是50000", ShadowToast.getTextOfLatestToast());
        assertEquals("50000", amount.getText().toString());
        amount.setText("10000");
        // 10000 less the 2% fee gives 9800, below 万 and shown as "9800.00".
        assertEquals("9800.00", text(R.id.tv_money));
        amount.setText("");
        // An empty amount shows a plain "0" with no decimals.
        assertEquals("0", text(R.id.tv_count));
    }

    @Test
    public void gridProductsSumMonthAndDayTerms() {
        // With no bean extra, the screen loads its product grid and starts with the first product.
        activity = Robolectric.buildActivity(CounterActivity.class).setup().get();
        // first grid product: 5000, 6 months at 0.001 a day, 2% fee
        assertTrue(TestUtil.idleUntil(() -> "983.33".equals(text(R.id.tv_repayment))));
        assertEquals("6个月", text(R.id.tv_date));
        assertEquals("4900.00", text(R.id.tv_money));
        // Interest 5000 x 0.001 x 180 = 900, so 5900 / 6 months = 983.33. The fee is 100, so
        // 4900.00 is received and 1000.00 is the total cost.
        assertEquals("1000.00", text(R.id.tv_count));

        LoanTests.clickBound(activity.findViewById(R.id.tv_choice));
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // Clears the last tap recorded after the click just before it, so the grid item click is
        // not dropped as a repeat.
        TestUtil.forgetLastTap();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // second: 20000 over 30 days at 0.0006 a day, 1% fee
        assertEquals("30天", text(R.id.tv_date));
        // A day term splits repayment over days: interest 20000 x 0.0006 x 30 = 360, so 20360 / 30
        // = 678.67. The fee is 200, so 19800 is received and the cost is 560.
        assertEquals("678.67", text(R.id.tv_repayment));
        assertEquals("1.98万", text(R.id.tv_money));
        assertEquals("560.00", text(R.id.tv_count));
    }

    @Test
    public void productWithoutDetailLeavesTheCalculatorOpen() {
        // The product_id extra makes the screen fetch the product, and this reply has an empty
        // detail list.
        server.reply("/loanCenter/productloan/productType", "{\"returnCode\":\"200\",\"data\":{\"productDetail\":[]}}");
        activity = Robolectric.buildActivity(CounterActivity.class,
                new Intent().putExtra("product_id", "p9")).setup().get();
        assertTrue(TestUtil.idleUntil(() -> server.last("/loanCenter/productloan/productType") != null));
        // Gives any close or error handling time to run before the check that the screen stayed
        // open with its two grid products.
        TestUtil.idleFor(300);
        assertFalse(activity.isFinishing());
        assertEquals(2, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
    }
}
