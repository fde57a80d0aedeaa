/*
 * Opens MainActivity, taps the community tab and tests the feed page that BbsTestSupport.shownFeed
 * finds: the list request it sends, how rows come from replies, paging, empty and error pages, and
 * row and header actions. openCommunityTab fills the server, activity, feed, list and adapter
 * fields that later assertions read, and BbsTestSupport.start runs before the activity is built
 * because it saves or clears the logged-in user 1001. Taps go through BbsTestSupport.click, which
 * first advances the looper clock 600 ms so the fast-click guard lets each one through. The tall
 * w400dp-h3000dp screen keeps every row laid out, so row() finds them as list children.
 */
package com.jalnenor.app.activity.bbs;

import static com.jalnenor.app.activity.bbs.BbsTestSupport.count;
import static com.jalnenor.app.activity.bbs.BbsTestSupport.click;
import static com.jalnenor.app.activity.bbs.BbsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.bbs.fragment.ClassifyFragment;
import com.jalnenor.app.activity.bookkeeping.bean.ProductReviewBean;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.adapter.ClassifyAdapter;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.status.StatusCodes;
import com.jalnenor.app.util.MessageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import example.api.StandInServer;

/** Community tab from the app's start: feed, paging, row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityFeedTest {

    /**
     * Path of the feed list request; tests filter and count the requests sent to it.
     */
    private static final String POSTS = "/communityCenter/articlePostloan/articlePostQueryTypeThumbs";

    private StandInServer server;
    private MainActivity activity;
    private ClassifyFragment feed;
    private ListView list;
    private ClassifyAdapter adapter;

    /** Opens the app, taps the community tab and waits for the shown feed page. */
    private void openCommunityTab(boolean loggedIn, int expectedRows) {
        // Started before the activity is built so the login state is in place when the screen
        // first reads it.
        server = BbsTestSupport.start(loggedIn);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_bbs).performClick();
        // The lambda assigns feed while polling, so the field holds the page found when the wait
        // ends.
        assertTrue(TestUtil.idleUntil(() -> (feed = BbsTestSupport.shownFeed(activity)) != null));
        list = (ListView) feed.getView().findViewById(R.id.community_list_view);
        // The list's adapter is a HeaderViewListAdapter because the list has header views;
        // unwrapping gives ClassifyAdapter, whose positions leave the headers out, the same
        // positions row() takes.
        adapter = (ClassifyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waiting for the unreadSum request as well keeps the unread banner check from racing its
        // reply; the last 100 ms let the rows lay out.
        assertTrue(TestUtil.idleUntil(() -> adapter.getCount() == expectedRows
                && server.last("/communityCenter/unreadMessage/unreadSum") != null));
        TestUtil.idleFor(100);
    }


    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private TextView text(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    @Test
    public void hotFeedShowsPostsWithReviewUnreadBannerAndEssence() {
        openCommunityTab(false, 4);
        // First visit goes to the "hot" tab (orderMode 1), page 1 of 10.
        StandInServer.Request posts = server.requests().stream()
                .filter(r -> r.path.equals(POSTS) && !r.params.containsKey("isEssence")).findFirst().get();
        // Requests that carry isEssence are skipped, so the one checked is the main feed's first
        // page: orderMode 1, page 1, 10 rows.
        assertEquals("1", posts.params.get("orderMode"));
        assertEquals("1", posts.params.get("currentPage"));
        assertEquals("10", posts.params.get("pageSize"));
        // The product review lands at its resultIndex among the posts.
        assertTrue(adapter.getItem(1) instanceof ProductReviewBean);
        assertEquals("502", ((PostListBean.DataBean) adapter.getItem(2)).articlePostId);
        // Row 1 is the review row, showing the product name and its amount with the currency unit
        // appended.
        assertEquals("闪电借", text(row(list, 1), R.id.tv_name).getText().toString());
        assertEquals("50000元", text(row(list, 1), R.id.tv_money).getText().toString());
        // The read count is shown in its compact form, not as the raw number.
        assertEquals("1.23万", text(row(list, 0), R.id.readNum).getText().toString());
        // The banner shows the unread count, and the essence strip with its first tip is visible.
        assertEquals("3条新消息", text(feed.getView(), R.id.tv_message_num).getText().toString());
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.ll_essence).getVisibility());
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.essence_tip_one).getVisibility());
    }

    @Test
    public void loadMoreSendsCursorAndStopsAfterLastPage() {
        openCommunityTab(false, 4);
        // A second and last page (totalPage 2) holding one post, 504, answers the next load.
        server.reply(POSTS, "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"2\",\"totalPage\":\"2\",\"list\":["
                + "{\"articlePostId\":\"504\",\"strCreateTime\":\"1699999999999\",\"accountId\":\"2005\","
                + "\"articlePostContent\":\"第二页\",\"isUpNumber\":\"2\",\"isAttention\":\"2\"}]}}");
        SmartRefreshLayout refresh = (SmartRefreshLayout) feed.getView().findViewById(R.id.pullToRefreshListView);
        // before counts the feed requests sent so far, so that later only one more may be seen.
        int before = count(server, POSTS);
        refresh.autoLoadmore();
        // Page 2 also sends a second productReview request, and the wait ends on it as the sign
        // that the page-2 round went out.
        assertTrue(TestUtil.idleUntil(() -> count(server, "/communityCenter/articlePostloan/productReview") == 2));
        StandInServer.Request page2 = server.last(POSTS);
        assertEquals("2", page2.params.get("currentPage"));
        // The cursor is a create time from the first page's rows, not page 2's own 1699999999999.
        assertEquals("1700000100000", page2.params.get("lastCreateTime"));
        TestUtil.idleFor(100);
        // New rows are appended after those of the first page.
        assertEquals("504", ((PostListBean.DataBean) adapter.getItem(adapter.getCount() - 1)).articlePostId);

        // Page 3 is past totalPage: no request.
        refresh.autoLoadmore();
        // currentPage 2 already equals totalPage 2, so this load sends nothing and the count stays
        // at before + 1, the page-2 request alone.
        TestUtil.idleFor(300);
        assertEquals(before + 1, count(server, POSTS));
    }

    @Test
    public void imageOnlyPostIsListedWithoutText() {
        server = BbsTestSupport.start(false);
        // A single post with an image and no articlePostContent field.
        server.reply(POSTS, "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"1\",\"totalPage\":\"1\",\"list\":["
                + "{\"articlePostId\":\"505\",\"strCreateTime\":\"1700000300000\",\"articlePostImg\":\"http://img.example/p1.jpg\"}]}}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_bbs).performClick();
        assertTrue(TestUtil.idleUntil(() -> (feed = BbsTestSupport.shownFeed(activity)) != null));
        list = (ListView) feed.getView().findViewById(R.id.community_list_view);
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() > 0 && row(list, 0) != null));
        // A post without articlePostContent shows empty text in its row.
        assertEquals("", text(row(list, 0), R.id.newset_content).getText().toString());
    }

    @Test
    public void emptyAndErrorPagesRetry() {
        server = BbsTestSupport.start(false);
        // An empty list with totalPage 0 shows the loading view with the common library's empty
        // text.
        server.reply(POSTS, "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"1\",\"totalPage\":\"0\",\"list\":[]}}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_bbs).performClick();
        assertTrue(TestUtil.idleUntil(() -> (feed = BbsTestSupport.shownFeed(activity)) != null));
        ViewGroup loading = (ViewGroup) feed.getView().findViewById(R.id.loading);
        String empty = activity.getString(com.app.commonlibrary.R.string.base_empty);
        assertTrue(TestUtil.idleUntil(() -> loading.isShown()
                && empty.equals(text(loading, com.app.commonlibrary.R.id.base_page_text).getText().toString())));

        // From here every feed request is answered with 500, and the retry must show the
        // load-error text.
        server.reply(POSTS, "{\"returnCode\":\"500\",\"errorMsg\":\"服务器繁忙\",\"data\":null}");
        int before = count(server, POSTS);
        click(loading.findViewById(R.id.refresh_btn));
        String error = activity.getString(com.app.commonlibrary.R.string.base_load_error);
        // The retry is awaited as two more feed requests, not one, together with the error text.
        assertTrue(TestUtil.idleUntil(() -> count(server, POSTS) == before + 2
                && error.equals(text(loading, com.app.commonlibrary.R.id.base_page_text).getText().toString())));
    }

    @Test
    public void followAndLikeReachEveryRowOfTheSamePost() {
        // Logged in as 1001, so the follow and like taps below send requests.
        openCommunityTab(true, 4);
        // Rows 0 and 3 are by author 2001: following one follows both.
        click(row(list, 0).findViewById(R.id.attention));
        // Both rows of author 2001 change on the tap itself, before the request is even awaited.
        assertEquals("已关注", text(row(list, 0), R.id.attention).getText().toString());
        assertEquals("已关注", text(row(list, 3), R.id.attention).getText().toString());
        assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/message/findUpdateOrCancleList") != null));
        // accountId is the author being followed, loginaccountId the logged-in user, and stateType
        // 1 marks a follow.
        StandInServer.Request follow = server.last("/userCenter/message/findUpdateOrCancleList");
        assertEquals("2001", follow.params.get("accountId"));
        assertEquals("1001", follow.params.get("loginaccountId"));
        assertEquals("1", follow.params.get("stateType"));

        click(row(list, 0).findViewById(R.id.root_praise));
        // The like count changes on the tap; the request then carries state 1 and the post id as
        // articleId.
        assertEquals("9", text(row(list, 0), R.id.tv_like_num).getText().toString());
        assertTrue(TestUtil.idleUntil(() -> server.last("/communityCenter/articlePraiseloan/articlePraiseTypeThumbs") != null));
        StandInServer.Request like = server.last("/communityCenter/articlePraiseloan/articlePraiseTypeThumbs");
        assertEquals("1", like.params.get("state"));
        assertEquals("501", like.params.get("articleId"));

        // Events from the detail and user pages reach the feed past the review row.
        EventBus.getDefault().post(new MessageEvent("1", "praise", "502"));
        EventBus.getDefault().post(new MessageEvent("2", "OtherUserActivity", "2002"));
        TestUtil.idleFor(100);
        assertEquals("2", ((PostListBean.DataBean) adapter.getItem(2)).isUpNumber);
        assertEquals("2", ((PostListBean.DataBean) adapter.getItem(2)).thumbUpNumber);
        assertEquals("关注", text(row(list, 2), R.id.attention).getText().toString());
    }

    @Test
    public void rowTapsOpenPostAuthorProductAndImages() {
        openCommunityTab(true, 4);
        // The content area opens BBSDetailActivity with the post id and its author's account id.
        click(row(list, 0).findViewById(R.id.content_ll));
        Intent detail = nextStarted();
        assertEquals(BBSDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("articlePostId"));
        assertEquals("2001", detail.getStringExtra("accountId"));

        click(row(list, 0).findViewById(R.id.home_newest_user_icon));
        Intent author = nextStarted();
        assertEquals(OtherUserActivity.class.getName(), author.getComponent().getClassName());
        // "user" 1 marks another user's home; the header test below gets 2 for the user's own
        // home.
        assertEquals(1, author.getIntExtra("user", 0));
        assertEquals("2001", author.getStringExtra("accountId"));

        click(row(list, 0).findViewById(R.id.layout_product));
        assertEquals(LoanDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Tapping the second image opens the full-screen viewer with both image urls and position
        // 1.
        click(((ViewGroup) row(list, 0).findViewById(R.id.ly_multi_img)).getChildAt(1));
        Intent images = nextStarted();
        assertEquals(FullScreenDisplayActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getStringArrayListExtra("image_urls").size());
        assertEquals(1, images.getIntExtra("position", -1));

        // The review row's apply button opens the loan detail as well.
        click(row(list, 1).findViewById(R.id.tv_apply));
        assertEquals(LoanDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void adminLongPressDeletesPost() {
        openCommunityTab(true, 4);
        // With StatusCodes.defaultCode at "0", as TestApplication sets it before each test, the
        // long press is not handled and no dialog shows.
        assertFalse(row(list, 0).findViewById(R.id.content_ll).performLongClick());
        assertNull(ShadowDialog.getLatestDialog());

        // With "1" the long press opens the delete dialog; deleting dismisses it, removes the row
        // (4 to 3) and sends operation 1 with the post id and its author as commentatorId, then
        // the success toast.
        StatusCodes.defaultCode = "1";
        assertTrue(row(list, 0).findViewById(R.id.content_ll).performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.text_delete_post));
        assertFalse(dialog.isShowing());
        assertTrue(TestUtil.idleUntil(() -> adapter.getCount() == 3));
        StandInServer.Request op = server.last("/communityCenter/articlePostloan/deleteOrBorbidPostOrReply");
        assertEquals("1", op.params.get("operation"));
        assertEquals("501", op.params.get("articlePostId"));
        assertEquals("2001", op.params.get("commentatorId"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerButtonsNeedLoginExceptMessages() {
        // Logged out, the personal center and publish buttons open login, while both message
        // entries still open IssueActivity.
        openCommunityTab(false, 4);
        click(activity.findViewById(R.id.bbsManCenter));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(feed.getView().findViewById(R.id.ll_fatieBtn));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity.findViewById(R.id.bbsMessage));
        assertEquals(IssueActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(feed.getView().findViewById(R.id.root_message));
        assertEquals(IssueActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Saves user 1001 while the screen stays open; the taps below see the login because it is
        // read at tap time.
        BbsTestSupport.start(true);
        click(activity.findViewById(R.id.bbsManCenter));
        Intent mine = nextStarted();
        assertEquals(OtherUserActivity.class.getName(), mine.getComponent().getClassName());
        // "user" 2 opens the user's own home, and the publish screen gets fromPage
        // "ClassifyFragment".
        assertEquals(2, mine.getIntExtra("user", 0));
        click(feed.getView().findViewById(R.id.ll_fatieBtn));
        Intent publish = nextStarted();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("ClassifyFragment", publish.getStringExtra("fromPage"));
    }
}
