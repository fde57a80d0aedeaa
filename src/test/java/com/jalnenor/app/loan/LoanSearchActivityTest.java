/*
 * Checks the search screen: hot labels from the server, a list request sent with the typed text as
 * productName, and a search history kept in preferences under "tag". The history string separates
 * entries with ';', each holding a name, product id and image address separated by ','. The newest
 * pick goes first and the list is cut to three. open builds the activity only after a test has
 * seeded preferences, since the history is already shown right after creation, and then drops
 * earlier started activities.
 */
package com.jalnenor.app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.loancenter.LoanSearchActivity;
import com.jalnenor.app.util.PrefsUtil;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hot labels, live results while typing, a history of three. */
@RunWith(RobolectricTestRunner.class)
public class LoanSearchActivityTest {

    private StandInServer server;
    private LoanSearchActivity activity;

    @Before
    public void setUp() {
        server = StandInServer.start();
        LoanTests.login();
    }

    private void open() {
        activity = Robolectric.buildActivity(LoanSearchActivity.class).setup().get();
        LoanTests.clearStarted();
    }

    @Test
    public void hotLabelWithoutProductToastsAndOneWithProductOpensIt() {
        open();
        ViewGroup labels = (ViewGroup) activity.findViewById(R.id.labelContainer);
        // Waits for the three hot labels the server returns.
        assertTrue(TestUtil.idleUntil(() -> labels.getChildCount() == 3));
        // The third label has no product, so it only shows a toast; the first carries p1 and opens
        // that product.
        labels.getChildAt(2).performClick();
        assertEquals("此产品暂无详情", ShadowToast.getTextOfLatestToast());
        labels.getChildAt(0).performClick();
        assertEquals("p1", LoanTests.nextStarted().getStringExtra("productId"));
    }

    @Test
    public void typingSearchesAndAPickGoesFirstInAHistoryOfThree() {
        // Seeds a full history of three before the screen opens.
        PrefsUtil.putString(activityContext(), "tag", "A,1,a;B,2,b;C,3,c;");
        open();
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.historyLabelContainer)).getChildCount());
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("闪", false);
        // Setting the query without submitting still sends a search, which is what makes the
        // results live.
        assertTrue(TestUtil.idleUntil(() -> server.last("/loanCenter/productloan/list") != null));
        assertEquals("闪", server.last("/loanCenter/productloan/list").params.get("productName"));
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertTrue(TestUtil.idleUntil(() -> results.getAdapter().getItemCount() == 3));
        LoanTests.layout(results);
        // The picked result goes first and C, the oldest entry, is dropped to keep three; its
        // image field comes from the result.
        results.getChildAt(0).performClick();
        Intent detail = LoanTests.nextStarted();
        assertEquals(LoanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("闪电贷,p1,http://api.example/img/p1.png;A,1,a;B,2,b",
                PrefsUtil.getString(activityContext(), "tag", ""));

        // Clearing the history empties the stored string and hides the history row.
        LoanTests.clickBound(activity.findViewById(R.id.textView_delete));
        assertEquals("", PrefsUtil.getString(activityContext(), "tag", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.historyLabelContainer).getVisibility());
    }

    @Test
    public void aHistoryPickWithoutImageIsListedAndOpens() {
        // An entry whose image field is empty, with nothing after the last comma, still becomes
        // one label.
        PrefsUtil.putString(activityContext(), "tag", "闪电贷,p1,;");
        open();
        ViewGroup history = (ViewGroup) activity.findViewById(R.id.historyLabelContainer);
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).performClick();
        assertEquals("p1", LoanTests.nextStarted().getStringExtra("productId"));
    }

    /**
     * Preferences are written and read through the application context.
     */
    private static Context activityContext() {
        return RuntimeEnvironment.getApplication();
    }
}
