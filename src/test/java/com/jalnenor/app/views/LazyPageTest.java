package com.jalnenor.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.preview.PreviewActivity;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.zhiqianba.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.api.StandInServer;

/**
 * The preview screen's three pages sit in a ViewPagerEx under a SlidingTabLayout; each page
 * (a PagerFragment) asks the server for its list only once it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LazyPageTest {
    private static final String LAST = "/loanCenter/loanProduct/npleastlist";
    private static final String NEW = "/loanCenter/loanProduct/nplist";

    private static int count(StandInServer server, String path) {
        int n = 0;
        for (StandInServer.Request request : server.requests()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pagesLoadWhenTheirTabIsShown() {
        final StandInServer server = StandInServer.start();
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);

        // The first page loads; the other two are created beside it but stay unloaded.
        assertTrue(TestUtil.idleUntil(() -> server.last(LAST) != null));
        TestUtil.idleFor(300);
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertNull(server.last(NEW));
        assertEquals(3, ((ViewGroup) tabs.getChildAt(0)).getChildCount());

        // Tapping the third tab shows its page, which then loads.
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(TestUtil.idleUntil(() -> server.last(NEW) != null));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getCurrentTab());
        assertEquals(1, count(server, NEW));
        assertEquals("3", server.last(NEW).params.get("queryType"));

        // Going back to the first page does not load it again.
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        TestUtil.idleFor(300);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, count(server, LAST));
    }
}
