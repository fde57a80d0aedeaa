/*
 * Opens the guide tab of MainActivity and checks its topic pager: four tabs, each topic a
 * GuideClassifyFragment child that asks PATH for articles with articleClassTitle set to the topic
 * id. topic polls the child fragments until the one for an id has a list with the expected rows
 * plus one header. pagesAsked reads back the page numbers the server recorded for that id. page
 * builds a canned reply of ten articles, so a two-page set shows that loading stops at the last
 * page.
 */
package com.jalnenor.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.usercenter.WebActivity;
import com.jalnenor.app.views.fragment.GuideClassifyFragment;
import com.jalnenor.app.views.fragment.HomeGuideFragment;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The guide tab of the home screen, its four topics and paged articles. */
@RunWith(RobolectricTestRunner.class)
public class GuideTabTest {

    private static final String PATH = "/communityCenter/articleloan/queryArticleDouble";

    private StandInServer server;
    private HomeGuideFragment guide;

    @Before
    public void setUp() {
        server = StandInServer.start();
        PreviewScreens.login();
    }

    private void openGuideTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_guide).performClick();
        // The fragment shown after tapping the guide tab.
        guide = (HomeGuideFragment) PreviewScreens.shownTab(activity);
    }

    /** The article list of topic id, once it holds rows articles (after its header). */
    private ListView topic(String id, int rows) {
        ListView[] found = new ListView[1];
        assertTrue(TestUtil.idleUntil(() -> {
            // The search over child fragments is repeated on every idle step because a topic's
            // page may not exist or have a view yet.
            for (Fragment page : guide.getChildFragmentManager().getFragments()) {
                if (page instanceof GuideClassifyFragment && id.equals(page.getArguments().getString("guide_id"))
                        && page.getView() != null) {
                    found[0] = (ListView) page.getView().findViewById(R.id.guide_classify_list_view);
                }
            }
            // rows + 1 counts the header the list carries above the articles; a null adapter means
            // the topic has not loaded yet.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() == rows + 1;
        }));
        return found[0];
    }

    /** Pages asked for topic id, in order. */
    private List<String> pagesAsked(String id) {
        List<String> pages = new ArrayList<>();
        for (StandInServer.Request request : server.requests()) {
            // Filters by path and topic, so requests for other topics and screens are ignored.
            if (request.path.equals(PATH) && id.equals(request.params.get("articleClassTitle"))) {
                pages.add(request.params.get("page"));
            }
        }
        return pages;
    }

    @Test
    public void guideTabListsFourTopicsAndOpensAnArticle() {
        openGuideTab();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) guide.getView().findViewById(R.id.tablayout)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("提额妙招", ((TextView) tabs.getChildAt(3)).getText().toString());

        ListView list = topic("1", 3);
        // Position 1 is the first article, since position 0 is the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("第一次借款要注意的五件事", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("贷款技巧", ((TextView) row.findViewById(R.id.flag)).getText().toString());
        PreviewScreens.clearStarted();
        row.performClick();
        Intent article = PreviewScreens.nextStarted();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        // The article address carries the logged-in account id 10086 and the article's id 501.
        assertEquals("http://api.example/html/article/501.html?userId=10086&articleId=501", article.getStringExtra("uri"));
        assertEquals("推荐", article.getStringExtra("title"));

        tabs.getChildAt(3).performClick();
        topic("4", 3);
        // Switching to the fourth tab loads its first page exactly once.
        assertEquals("[1]", pagesAsked("4").toString());
        assertEquals("10", server.last(PATH).params.get("pageSize"));
    }

    private static String page(int current, int total) {
        StringBuilder articles = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Article ids are page times 100 plus the index, so page 1 has ids 100 to 109 and page
            // 2 has 200 to 209, and no id repeats.
            articles.append(i == 0 ? "" : ",").append("{\"articleId\":\"").append(current * 100 + i)
                    .append("\",\"articleTitle\":\"第").append(current).append("页文章").append(i).append("\"}");
        }
        return "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"" + current + "\",\"totalPage\":\"" + total
                + "\",\"list\":[" + articles + "]}}";
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last row and laying out again lets the list's scroll handling reach the
        // end and ask for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        TestUtil.idleFor(100);
        list.requestLayout();
        TestUtil.idleFor(100);
    }

    @Test
    public void moreArticlesLoadAtTheEndUntilTheLastPage() {
        server.reply(PATH, page(1, 2));
        openGuideTab();
        ListView list = topic("1", 10);
        server.reply(PATH, page(2, 2));
        scrollToEnd(list);
        // After page 2 the list holds 20 articles; the next scroll to the end must not ask for
        // page 3, because totalPage is 2.
        topic("1", 20);
        scrollToEnd(list);
        TestUtil.idleFor(300);
        assertEquals("[1, 2]", pagesAsked("1").toString());
        // 21 is the 20 articles plus the header.
        assertEquals(21, list.getAdapter().getCount());
    }
}
