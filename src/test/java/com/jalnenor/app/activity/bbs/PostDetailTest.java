/*
 * Robolectric tests that drive the post detail screen against a local test server with canned
 * replies. Most tests go through open(), which builds the activity with post 501 by author 2001
 * and waits until the comment adapter fills. Assertions read the request parameters the server
 * logged, the toasts, and the activities or dialogs the screen started. A few tests build their
 * own intent and canned detail reply to cover opening from a message, an empty post and an
 * image-only post. The last test opens the feed first and checks that actions on the detail change
 * the feed's row beans.
 */
package com.jalnenor.app.activity.bbs;

import static com.jalnenor.app.activity.bbs.BbsTestSupport.count;
import static com.jalnenor.app.activity.bbs.BbsTestSupport.click;
import static com.jalnenor.app.activity.bbs.BbsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.bbs.fragment.ClassifyFragment;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.adapter.ClassifyAdapter;
import com.jalnenor.app.adapter.CommentAdapter;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.status.StatusCodes;
import com.zhiqianba.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.api.StandInServer;

/** Post detail: content, comment pages, comment / like / collect / follow / share / report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PostDetailTest {

    /**
     * The detail query path. Tests match logged requests and canned replies on it, and count its
     * hits to tell the first load from later page loads.
     */
    private static final String DETAIL = "/communityCenter/articlePostloan/articlePostQueryDetailTypeThumbs";
    /**
     * The path for posting comments and replies. Its typeReply parameter is 1 for a comment on the
     * post and 2 for a reply to a comment.
     */
    private static final String REPLY = "/communityCenter/articlePostloan/aArticlePostReplyTypeThumbs";

    private StandInServer server;
    private BBSDetailActivity activity;
    private ListView list;
    private CommentAdapter comments;

    /** Opens the detail as a feed row does. */
    private void open(boolean loggedIn, Intent intent) {
        // loggedIn decides whether actions go through or send the user to the login screen; the
        // logged-in account is 1001 in later assertions.
        server = BbsTestSupport.start(loggedIn);
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), BBSDetailActivity.class)
                    .putExtra("prefectureId", "").putExtra("articlePostId", "501").putExtra("accountId", "2001");
        }
        activity = Robolectric.buildActivity(BBSDetailActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.bbs_list_view);
        // The ListView has headers, so it wraps the CommentAdapter in a HeaderViewListAdapter;
        // unwrapping gives counts and rows without the header offset.
        comments = (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The comments arrive asynchronously from the detail request, so the wait ends only once
        // at least one row exists; the short idle after it lets the remaining header views bind.
        assertTrue(TestUtil.idleUntil(() -> comments.getCount() > 0));
        TestUtil.idleFor(100);
    }


    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the reply box and taps send, the same path a user takes, so login and empty-text
     * checks run as in the app.
     */
    private void send(String comment) {
        ((EditText) activity.findViewById(R.id.et_reply_input)).setText(comment);
        click(activity.findViewById(R.id.tv_reply_commit));
    }

    @Test
    public void detailShowsContentImagesProductsAndComments() {
        open(true, null);
        StandInServer.Request request = server.last(DETAIL);
        assertEquals("501", request.params.get("articlePostId"));
        // The first load of a normal open asks for page 1.
        assertEquals("1", request.params.get("currentPage"));
        assertEquals("借贷小白", text(R.id.nickName));
        assertTrue(text(R.id.tv_content).startsWith("先看清利率和期限，再决定借多少。"));
        assertEquals("8", text(R.id.tv_praise_num));
        // The comment total is shown in parentheses.
        assertEquals("(2)", text(R.id.tv_detail_num));
        assertEquals(2, comments.getCount());
        assertEquals("利率一定要看年化", ((TextView) row(list, 0).findViewById(R.id.content)).getText().toString());
        // The second row is a reply, so its quoted block shows the parent commenter's name and
        // text joined by a full-width colon.
        assertEquals("理财达人：利率一定要看年化", ((TextView) row(list, 1).findViewById(R.id.originalContent)).getText().toString());

        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.ly_multi_img);
        assertEquals(2, grid.getChildCount());
        click(grid.getChildAt(0));
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenDisplayActivity.class.getName(), images.getComponent().getClassName());
        // The viewer gets every image URL of the post in order, so index 1 is the second image
        // whatever thumbnail was tapped.
        assertEquals("http://img.example/p2.jpg", images.getStringArrayListExtra("image_urls").get(1));

        RecyclerView plans = (RecyclerView) activity.findViewById(R.id.plan_recycler);
        // The product section title is visible only when the post links products; tapping the
        // first one opens the loan detail.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.plan_title).getVisibility());
        click(plans.getChildAt(0));
        assertEquals(LoanDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageOpensThePageOfTheCommentAndEarlierPages() {
        server = BbsTestSupport.start(false);
        Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), BBSDetailActivity.class)
                .putExtra("articlePostId", "501").putExtra("isCollection", "1").putExtra("accountId", "2001")
                .putExtra("commentId", "9002");
        // The canned reply says the comment sits on page 2 of 2, which makes the screen issue a
        // second request for that page.
        StandInServer.start().reply(DETAIL, "{\"returnCode\":\"200\",\"data\":{\"totalPage\":\"2\",\"currentPage\":\"2\","
                + "\"replySize\":\"2\",\"linkUrl\":\"http://h5.example/p\",\"articlePostContent\":\"正文\",\"isEnshrine\":\"1\","
                + "\"list\":[{\"replyId\":\"9001\",\"replyContent\":\"甲\"},{\"replyId\":\"9002\",\"replyContent\":\"乙\"}]}}");
        activity = Robolectric.buildActivity(BBSDetailActivity.class, fromMessage).setup().get();
        // The test waits for exactly two detail requests: the lookup carrying the comment id, then
        // the page load.
        assertTrue(TestUtil.idleUntil(() -> count(server, DETAIL) == 2));
        TestUtil.idleFor(200);
        // First ask with the comment id; the reply names its page (replySize), which is loaded next.
        assertEquals("9002", server.requests().get(0).params.get("replyId"));
        assertEquals("2", server.last(DETAIL).params.get("currentPage"));
        // The page load sends an empty replyId, so the server returns the plain page instead of
        // locating the comment again.
        assertEquals("", server.last(DETAIL).params.get("replyId"));
        TextView earlier = (TextView) activity.findViewById(R.id.look_ago_arrow_tv);
        // Because page 2 was loaded first, the control for earlier pages is shown.
        assertEquals(View.VISIBLE, earlier.getVisibility());

        list = (ListView) activity.findViewById(R.id.bbs_list_view);
        comments = (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        click(earlier);
        // The same canned reply serves page 1, so its two rows are added to the two already shown:
        // 2 + 2 = 4.
        assertTrue(TestUtil.idleUntil(() -> comments.getCount() == 4));
        assertEquals("1", server.last(DETAIL).params.get("currentPage"));
    }

    @Test
    public void commentNeedsLoginAndTextThenReloads() {
        open(false, null);
        send("写得好");
        // A logged-out send is stopped before any request and opens the phone login screen.
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logs in for the rest of the test; the returned server is not kept.
        BbsTestSupport.start(true);
        // Text made only of spaces counts as empty: it gives a toast and no reply request.
        send("   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(server, REPLY));

        send("写得好");
        assertTrue(TestUtil.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        StandInServer.Request comment = server.last(REPLY);
        assertEquals("写得好", comment.params.get("content"));
        assertEquals("1", comment.params.get("typeReply"));
        assertEquals("501", comment.params.get("postId"));
        // accountId is the logged-in user (1001), not the post author (2001) from the intent.
        assertEquals("1001", comment.params.get("accountId"));
        assertTrue(TestUtil.idleUntil(() -> count(server, DETAIL) == 1));
        // After a successful send the screen reloads the detail and clears the input.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_reply_input)).getText().toString());

        // Tapping a comment makes the next one a reply to it.
        click(row(list, 0));
        // Tapping a comment turns the box into a reply to that commenter, shown in the hint.
        assertEquals("回复理财达人", ((EditText) activity.findViewById(R.id.et_reply_input)).getHint().toString());
        send("谢谢");
        assertTrue(TestUtil.idleUntil(() -> count(server, REPLY) == 2));
        assertEquals("2", server.last(REPLY).params.get("typeReply"));
        // The reply carries typeReply 2 and the id of the tapped comment, 9001.
        assertEquals("9001", server.last(REPLY).params.get("replyId"));
    }

    @Test
    public void likeCollectFollowShareAndReport() {
        open(true, null);
        click(activity.findViewById(R.id.btn_praise));
        // The count goes from 8 to 9 on the tap itself, before the like request is sent, so no
        // wait comes before this check.
        assertEquals("9", text(R.id.tv_praise_num));
        assertTrue(TestUtil.idleUntil(() -> server.last("/communityCenter/articlePraiseloan/articlePraiseTypeThumbs") != null));
        assertEquals("1", server.last("/communityCenter/articlePraiseloan/articlePraiseTypeThumbs").params.get("state"));

        // The first tap on collect acts.
        click(activity.findViewById(R.id.collection));
        assertTrue(TestUtil.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", server.last("/communityCenter/articlePostloan/articleEnshrineTypeThumbs").params.get("state"));
        click(activity.findViewById(R.id.collection));
        assertTrue(TestUtil.idleUntil(() -> "已取消".equals(ShadowToast.getTextOfLatestToast())));

        click(activity.findViewById(R.id.attention));
        assertTrue(TestUtil.idleUntil(() -> "已关注".equals(text(R.id.attention))));
        StandInServer.Request follow = server.last("/userCenter/message/findUpdateOrCancleList");
        assertEquals("1", follow.params.get("stateType"));
        // The follow request targets the post author from the intent (2001); the button text
        // changes only after the reply comes back.
        assertEquals("2001", follow.params.get("accountId"));

        click(activity.findViewById(R.id.iv_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(share.findViewById(R.id.text_wx));
        // Choosing a share target closes the dialog first; with no share app in the test
        // environment, the share ends in the failure toast.
        assertFalse(share.isShowing());
        assertTrue(TestUtil.idleUntil(() -> "分享失败啦".equals(ShadowToast.getTextOfLatestToast())));

        click(activity.findViewById(R.id.more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Report opens from the more menu, then a second popup lists the reasons.
        click(menu.getContentView().findViewById(R.id.tv_report));
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView reasonList = (ListView) reasons.getContentView().findViewById(R.id.lv_report);
        // Position 1 picks the second reason; its text is sent as complaintReason with the
        // logged-in user as complainant.
        reasonList.performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        assertTrue(TestUtil.idleUntil(() -> activity.getString(R.string.complaint).equals(ShadowToast.getTextOfLatestToast())));
        StandInServer.Request report = server.last("/communityCenter/articlePostloan/reportpost");
        assertEquals("色情低俗", report.params.get("complaintReason"));
        assertEquals("1001", report.params.get("complainantId"));
    }

    @Test
    public void shareChecksContent() {
        // The canned post has empty content, and the test sends no comment wait, only a fixed idle
        // before tapping share.
        BbsTestSupport.start(false).reply(DETAIL, "{\"returnCode\":\"200\",\"data\":{\"totalPage\":\"1\",\"currentPage\":\"1\","
                + "\"linkUrl\":\"http://h5.example/p\",\"articlePostContent\":\"\",\"list\":[{\"replyId\":\"1\"}]}}");
        activity = Robolectric.buildActivity(BBSDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BBSDetailActivity.class).putExtra("articlePostId", "7")).setup().get();
        TestUtil.idleFor(500);
        click(activity.findViewById(R.id.iv_share));
        // Share checks the content first and shows a toast instead of the share dialog.
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageOnlyPostWithoutCommentsOpensFromAMessage() {
        server = BbsTestSupport.start(false);
        // The reply has no comment list and a single articlePostImg, so the page must render even
        // though the commentId from the intent matches nothing.
        server.reply(DETAIL, "{\"returnCode\":\"200\",\"data\":{\"totalPage\":\"1\",\"currentPage\":\"1\","
                + "\"linkUrl\":\"http://h5.example/p\",\"nickname\":\"借贷小白\",\"articlePostImg\":\"http://img.example/p1.jpg\"}}");
        activity = Robolectric.buildActivity(BBSDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BBSDetailActivity.class)
                .putExtra("articlePostId", "501").putExtra("commentId", "9002")).setup().get();
        assertTrue(TestUtil.idleUntil(() -> "借贷小白".equals(text(R.id.nickName))));
        TestUtil.idleFor(200);
        assertEquals("", text(R.id.tv_content));
        // One image uses the single-image view instead of the grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sigle_img).getVisibility());
    }

    @Test
    public void commentRowsLikeOpenAndModerate() {
        open(true, null);
        click(row(list, 0).findViewById(R.id.root_praise));
        // Liking a comment bumps its row count at once from 5 to 6; the request, with state 1 and
        // the comment id, follows asynchronously.
        assertEquals("6", ((TextView) row(list, 0).findViewById(R.id.praise_num)).getText().toString());
        assertTrue(TestUtil.idleUntil(() -> server.last("/communityCenter/articlePraiseloan/commentPraise") != null));
        StandInServer.Request praise = server.last("/communityCenter/articlePraiseloan/commentPraise");
        assertEquals("1", praise.params.get("state"));
        assertEquals("9001", praise.params.get("articleReplyId"));

        click(row(list, 0).findViewById(R.id.headIcon));
        Intent commenter = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUserActivity.class.getName(), commenter.getComponent().getClassName());
        // The avatar opens the commenter's profile with the commenter's account, 2002, not the
        // post author's.
        assertEquals("2002", commenter.getStringExtra("accountId"));

        // StatusCodes.defaultCode is set to "1" before the long click, and the test then expects a
        // dialog offering delete.
        StatusCodes.defaultCode = "1";
        assertTrue(row(list, 0).performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.text_delete_comment));
        // A delete sends operation 2 with the comment and commenter ids, and the row leaves the
        // list, going from 2 rows to 1.
        assertTrue(TestUtil.idleUntil(() -> comments.getCount() == 1));
        StandInServer.Request op = server.last("/communityCenter/articlePostloan/deleteOrBorbidPostOrReply");
        assertEquals("2", op.params.get("operation"));
        assertEquals("9001", op.params.get("articleReplyId"));
        assertEquals("2002", op.params.get("commentatorId"));
    }

    @Test
    public void likeAndFollowOnTheDetailReachTheFeed() {
        server = BbsTestSupport.start(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_bbs).performClick();
        ClassifyFragment[] feed = new ClassifyFragment[1];
        // The array lets the lambda store the fragment it finds while polling, since a lambda
        // cannot assign a local variable.
        assertTrue(TestUtil.idleUntil(() -> (feed[0] = BbsTestSupport.shownFeed(main)) != null));
        ListView feedList = (ListView) feed[0].getView().findViewById(R.id.community_list_view);
        ClassifyAdapter rows = (ClassifyAdapter) ((HeaderViewListAdapter) feedList.getAdapter()).getWrappedAdapter();
        // The feed must hold its four rows before the detail opens, so the detail's changes have
        // row beans to update.
        assertTrue(TestUtil.idleUntil(() -> rows.getCount() == 4));

        open(true, null);
        click(activity.findViewById(R.id.btn_praise));
        click(activity.findViewById(R.id.attention));
        // Row 0 is post 501 itself; row 3 is another post by the same author.
        PostListBean.DataBean first = (PostListBean.DataBean) rows.getItem(0);
        PostListBean.DataBean sameAuthor = (PostListBean.DataBean) rows.getItem(3);
        // Only the like was tapped, yet the like flag and the count (8 to 9) are both set on the
        // feed bean without any idle.
        assertEquals("1", first.isUpNumber);
        assertEquals("9", first.thumbUpNumber);
        assertEquals("1", first.isAttention);
        // Following the author marks every feed row by that author, not only the row of the opened
        // post.
        assertEquals("1", sameAuthor.isAttention);
    }
}
