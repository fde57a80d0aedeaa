/*
 * Launches community screens one at a time with Robolectric, against a StandInServer whose login
 * state BbsTestSupport.start sets, and checks the requests they send, the rows they render and the
 * intents their taps start. launch builds an activity from an explicit intent made by intent() and
 * runs it through setup; rows and text are small view readers. Where one screen leads to another,
 * the test reads the started intent from the shadow and launches the next screen from that same
 * intent. Replies come from background threads, so each check after a request waits with
 * TestUtil.idleUntil, and taps go through BbsTestSupport.click to pass the fast-click guard.
 */
package com.jalnenor.app.activity.bbs;

import static com.jalnenor.app.activity.bbs.BbsTestSupport.click;
import static com.jalnenor.app.activity.bbs.BbsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.util.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.api.StandInServer;

/** User home, fans, my information, favorites, replies to me, images, strategy article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityPagesTest {

    /**
     * Path of the follow request, used by the user home, favorites and failed-follow tests.
     */
    private static final String FOLLOW = "/userCenter/message/findUpdateOrCancleList";

    /**
     * Gives the avatar test a real file on disk, with a new folder for each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    /**
     * setup takes the activity through creation to a resumed, visible state before it is returned.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static ListAdapter rows(ListView list) {
        return list.getAdapter();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }


    @Test
    public void otherUserHomeShowsCountsPostsAndFollows() {
        // Logged out, opening another user's home ("user" 1) for account 2002.
        server = BbsTestSupport.start(false);
        OtherUserActivity activity = launch(OtherUserActivity.class,
                intent(OtherUserActivity.class).putExtra("user", 1).putExtra("accountId", "2002"));
        ListView list = (ListView) activity.findViewById(R.id.other_list_view);
        // Waits for at least three posts and a fans count of 8, so both the home reply and the
        // posts reply have been applied.
        assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() >= 3 && "8".equals(text(activity.getWindow().getDecorView(), R.id.tv_fans_num))));
        // The account id from the extra goes to the home request as accountId and to the posts
        // request as otherAccountId.
        assertEquals("2002", server.last("/communityCenter/userCommunity/personalCommunityHome").params.get("accountId"));
        assertEquals("2002", server.last("/communityCenter/articlePostloan/articlePostQueryTypeThumbs").params.get("otherAccountId"));
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_post_num));
        TextView follow = (TextView) activity.findViewById(R.id.textView_concern);
        assertEquals("关注", follow.getText().toString());

        // Logged out, follow opens login; after start(true) the same tap follows at once, relabels
        // the button and sends stateType 1 for 2002.
        click(follow);
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        BbsTestSupport.start(true);
        click(follow);
        assertEquals("已关注", follow.getText().toString());
        assertTrue(TestUtil.idleUntil(() -> server.last(FOLLOW) != null));
        assertEquals("1", server.last(FOLLOW).params.get("stateType"));
        assertEquals("2002", server.last(FOLLOW).params.get("accountId"));

        // Lets the follow reply settle before the first post is tapped, which opens its detail
        // with post id 501.
        TestUtil.idleFor(100);
        click(row(list, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BBSDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("articlePostId"));
    }

    @Test
    public void otherUserHomeUndoesAFailedFollowAndEmptiesOnRefresh() {
        // The single post's content carries HTML markup, and the follow request is answered with
        // 500.
        String posts = "/communityCenter/articlePostloan/articlePostQueryTypeThumbs";
        server = BbsTestSupport.start(true);
        server.reply(posts, "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"1\",\"totalPage\":\"1\",\"list\":[{\"strCreateTime\":\"1700000300000\","
                + "\"articlePostId\":\"504\",\"articlePostContent\":\"<p>有人改过还款日吗？</p>\",\"readNum\":\"1\",\"numberComment\":\"0\"}]}}");
        server.reply(FOLLOW, "{\"returnCode\":\"500\",\"errorMsg\":\"服务器繁忙\",\"data\":null}");
        OtherUserActivity activity = launch(OtherUserActivity.class,
                intent(OtherUserActivity.class).putExtra("user", 1).putExtra("accountId", "2002"));
        ListView list = (ListView) activity.findViewById(R.id.other_list_view);
        TextView follow = (TextView) activity.findViewById(R.id.textView_concern);
        assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() == 1 && "关注".equals(follow.getText().toString())));

        click(follow);
        // The toast shows the reply's errorMsg, and although a follow (stateType 1) was sent, the
        // button is back to its unfollowed label.
        assertTrue(TestUtil.idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", server.last(FOLLOW).params.get("stateType"));
        assertEquals("关注", follow.getText().toString());

        // A refresh answered with an empty list must empty the list, not keep the earlier row.
        server.reply(posts, "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"1\",\"totalPage\":\"1\",\"list\":[]}}");
        ((SmartRefreshLayout) activity.findViewById(R.id.pullToRefreshListView)).autoRefresh();
        assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() == 0));
    }

    @Test
    public void ownHomeListsImageOnlyPosts() {
        // The user's own home ("user" 2, no accountId extra) with one post that has an image and
        // no content field.
        server = BbsTestSupport.start(true);
        server.reply("/communityCenter/articlePostloan/articlePostQueryTypeThumbs", "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"1\",\"totalPage\":\"1\","
                + "\"list\":[{\"strCreateTime\":\"1700000300000\",\"articlePostId\":\"504\",\"articlePostImg\":\"http://img.example/p1.jpg\",\"readNum\":\"1\"}]}}");
        OtherUserActivity home = launch(OtherUserActivity.class, intent(OtherUserActivity.class).putExtra("user", 2));
        ListView list = (ListView) home.findViewById(R.id.other_list_view);
        assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() == 1));
        // A post without content shows empty text in its row.
        assertEquals("", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void ownHomeOpensFansList() {
        server = BbsTestSupport.start(true);
        OtherUserActivity home = launch(OtherUserActivity.class, intent(OtherUserActivity.class).putExtra("user", 2));
        // The own home shows fans and followed counts, and asks for posts with the user's own id
        // as miAccountId.
        assertTrue(TestUtil.idleUntil(() -> "8".equals(text(home.getWindow().getDecorView(), R.id.tv_fans))));
        assertEquals("5", text(home.getWindow().getDecorView(), R.id.tv_concern));
        assertEquals("1001", server.last("/communityCenter/articlePostloan/articlePostQueryTypeThumbs").params.get("miAccountId"));
        // The fans entry starts an intent with "from" 2, and the fans screen below is launched
        // from that intent.
        click(home.findViewById(R.id.ll_fans));
        Intent fansIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(2, fansIntent.getIntExtra("from", 0));

        FansAndConcernActivity fans = launch(FansAndConcernActivity.class, fansIntent);
        ListView list = (ListView) fans.findViewById(R.id.community_list_view);
        assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() == 2));
        StandInServer.Request request = server.last("/communityCenter/userCommunity/myAttentionOrFs");
        // From 2, the fans screen requests myAttentionOrFs with type 2 for account 1001; tapping
        // row 1 opens that fan's home for account 2003.
        assertEquals("2", request.params.get("type"));
        assertEquals("1001", request.params.get("accountId"));
        assertEquals("老司机", text(row(list, 1), R.id.tv_nickname));
        TestUtil.idleFor(100);
        click(row(list, 1));
        Intent user = shadowOf(fans).getNextStartedActivity();
        assertEquals(OtherUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("2003", user.getStringExtra("accountId"));
    }

    @Test
    public void myInformationRenamesThenUploadsAvatarWithTheNewName() throws Exception {
        server = BbsTestSupport.start(true);
        // The launch extras give the current nickname and an empty headIcon.
        MyInformationActivity info = launch(MyInformationActivity.class,
                intent(MyInformationActivity.class).putExtra("nickname", "旧名").putExtra("headIcon", ""));
        click(info.findViewById(R.id.nickname_root));
        Intent rename = shadowOf(info).getNextStartedActivity();
        assertEquals(ResetNicknameActivity.class.getName(), rename.getComponent().getClassName());

        // The rename screen is launched from the intent MyInformationActivity started, so its
        // field is filled with the old name.
        ResetNicknameActivity reset = launch(ResetNicknameActivity.class, rename);
        EditText name = (EditText) reset.findViewById(R.id.et_nickname);
        assertEquals("旧名", name.getText().toString());
        // A name of only a space counts as empty: the nickname_null toast shows and the screen
        // stays open.
        name.setText(" ");
        click(reset.findViewById(R.id.tv_btn));
        assertEquals(reset.getString(R.string.nickname_null), ShadowToast.getTextOfLatestToast());
        name.setText("新名");
        click(reset.findViewById(R.id.tv_btn));
        // A real name is sent to saveNickname, returned as the "Result" extra, and the screen
        // finishes; handing that result back makes the information screen show the new name.
        assertTrue(TestUtil.idleUntil(reset::isFinishing));
        assertEquals("新名", server.last("/communityCenter/userCommunity/saveNickname").params.get("nickName"));
        assertEquals("新名", shadowOf(reset).getResultIntent().getStringExtra("Result"));
        shadowOf(info).receiveResult(rename, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        assertEquals("新名", text(info.getWindow().getDecorView(), R.id.tv_nickname));

        // The avatar row opens a picker dialog whose choose-photo option starts an
        // ACTION_GET_CONTENT request.
        click(info.findViewById(R.id.icon_root));
        Dialog picker = ShadowDialog.getLatestDialog();
        click(picker.findViewById(R.id.tv_choose_photo));
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A 1024-byte file gives the gallery result a readable file Uri to upload.
        File photo = folder.newFile("a.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[1024]);
        }
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(TestUtil.idleUntil(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the upload, saveNickname is sent again with the uploaded avatar url and the
        // renamed name, so the screen keeps the name from the rename result rather than its launch
        // extra.
        StandInServer.Request save = server.last("/communityCenter/userCommunity/saveNickname");
        assertEquals("http://img.example/upload/1.jpg", save.params.get("userAvatar"));
        assertEquals("新名", save.params.get("nickName"));
    }

    @Test
    public void favoritesFromTheMineTabListPostsAndFollowAuthors() {
        server = BbsTestSupport.start(true);
        // Reaches favorites the way a user does, through the mine tab's collection row.
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        click(main.findViewById(R.id.main_tab_mine));
        click(main.findViewById(R.id.uc_collection_ly));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), open.getComponent().getClassName());

        FavoriteActivity favorites = launch(FavoriteActivity.class, open);
        ListView list = (ListView) favorites.findViewById(R.id.community_list_view);
        assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() == 1));
        // The mine tab has refreshed the logged-in user from the server meanwhile.
        assertEquals(UserManager.getInstance().getAccountId(), server.last("/userCenter/message/findEnshrineList").params.get("accountId"));
        assertEquals("第一次申请网贷要注意什么", text(row(list, 0), R.id.tv_title));
        // Following from a favorite row relabels it and sends stateType 1 for author 2001.
        click(row(list, 0).findViewById(R.id.tv_concern));
        assertTrue(TestUtil.idleUntil(() -> "已关注".equals(text(row(list, 0), R.id.tv_concern))));
        assertEquals("1", server.last(FOLLOW).params.get("stateType"));
        assertEquals("2001", server.last(FOLLOW).params.get("accountId"));

        // Opening a favorite passes the post id together with isCollection "1".
        click(row(list, 0));
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        assertEquals("501", detail.getStringExtra("articlePostId"));
        assertEquals("1", detail.getStringExtra("isCollection"));
    }

    @Test
    public void repliesToMeShowUnreadFirstAndOpenTheComment() {
        server = BbsTestSupport.start(true);
        IssueActivity issues = launch(IssueActivity.class, intent(IssueActivity.class));
        ListView list = (ListView) issues.findViewById(R.id.community_list_view);
        assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() == 3)); // 2 unread rows + "earlier" footer
        // The unread list is requested for account 1001.
        assertEquals("1001", server.last("/communityCenter/unreadMessage/unreadList").params.get("accountId"));
        click(list.getChildAt(2));
        assertEquals(3, rows(list).getCount()); // all 3 messages, footer gone
        // Lets the expanded list lay out before its rows are tapped.
        TestUtil.idleFor(100);

        // A reply row opens the post with comment 9001 passed as both commentId and replyId, plus
        // the replier's nickname and the post author's account 2001.
        click(row(list, 0));
        Intent detail = shadowOf(issues).getNextStartedActivity();
        assertEquals(BBSDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("articlePostId"));
        assertEquals("9001", detail.getStringExtra("commentId"));
        assertEquals("9001", detail.getStringExtra("replyId"));
        assertEquals("理财达人", detail.getStringExtra("replyNickName"));
        assertEquals("2001", detail.getStringExtra("accountId"));
        TestUtil.idleFor(100);
        // The third message opens FansAndConcernActivity instead of a post.
        click(row(list, 2));
        Intent follower = shadowOf(issues).getNextStartedActivity();
        assertEquals(FansAndConcernActivity.class.getName(), follower.getComponent().getClassName());
    }

    @Test
    public void repliesToMeShowEveryUnreadMessageWhenNoneIsRead() {
        server = BbsTestSupport.start(true);
        // Both messages are unread, so every one of them is listed before the footer, in reply
        // order, as the second nickname in row 1 shows.
        server.reply("/communityCenter/unreadMessage/unreadList", "{\"returnCode\":\"200\",\"data\":{\"totalPage\":\"1\",\"pageIndex\":\"1\","
                + "\"unreadList\":[{\"operationType\":\"3\",\"nickname\":\"老司机\",\"isRead\":\"0\"},{\"operationType\":\"5\",\"nickname\":\"新朋友\",\"isRead\":\"0\"}]}}");
        IssueActivity issues = launch(IssueActivity.class, intent(IssueActivity.class));
        ListView list = (ListView) issues.findViewById(R.id.community_list_view);
        assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() == 3)); // both unread rows + "earlier" footer
        assertEquals("新朋友", text(row(list, 1), R.id.tv_nickname));
    }

    @Test
    public void fansFavoritesAndRepliesRetryAfterAnErrorShowsTheList() {
        // The same error-then-retry path runs for three list screens, each with a new server whose
        // own list path is answered with 500.
        List<Class<? extends Activity>> screens = Arrays.asList(FansAndConcernActivity.class, FavoriteActivity.class, IssueActivity.class);
        String[] paths = {"/communityCenter/userCommunity/myAttentionOrFs", "/userCenter/message/findEnshrineList",
                "/communityCenter/unreadMessage/unreadList"};
        for (int i = 0; i < screens.size(); i++) {
            server = BbsTestSupport.start(true);
            server.reply(paths[i], "{\"returnCode\":\"500\",\"errorMsg\":\"服务器繁忙\",\"data\":null}");
            Activity screen = launch(screens.get(i), intent(screens.get(i)));
            View loading = screen.findViewById(R.id.loading);
            // The error page must show its retry button; clear then drops the 500 reply so the
            // retry gets a list.
            assertTrue(TestUtil.idleUntil(() -> loading.findViewById(R.id.refresh_btn) != null && loading.findViewById(R.id.refresh_btn).isShown()));
            server.clear();
            click(loading.findViewById(R.id.refresh_btn));
            ListView list = (ListView) screen.findViewById(R.id.community_list_view);
            assertTrue(TestUtil.idleUntil(() -> rows(list).getCount() > 0));
            TestUtil.idleFor(100);
            // Once the list has rows, the retry button must be gone or hidden; the screen's simple
            // name in the message tells which one did not pass.
            assertTrue(screens.get(i).getSimpleName(), loading.findViewById(R.id.refresh_btn) == null || !loading.findViewById(R.id.refresh_btn).isShown());
        }
    }

    @Test
    public void fullScreenImagesOpenAtPositionAndSwipe() {
        // start(false) only sets the logged-out state here; this test checks no request.
        BbsTestSupport.start(false);
        Bundle bundle = new Bundle();
        // Three urls with position 1, plus the location and size extras a tapping screen passes
        // along.
        bundle.putStringArrayList("image_urls", new ArrayList<>(Arrays.asList("http://img.example/1.jpg",
                "http://img.example/2.jpg", "http://img.example/3.jpg")));
        bundle.putInt("position", 1);
        FullScreenDisplayActivity images = launch(FullScreenDisplayActivity.class, intent(FullScreenDisplayActivity.class)
                .putExtras(bundle).putExtra("locationX", 10).putExtra("locationY", 20).putExtra("width", 90).putExtra("height", 90));
        ViewPager pager = (ViewPager) images.findViewById(R.id.view_pager);
        // The pager opens at the given position and the index label is one-based over the count:
        // position 1 shows "2/3", and moving to 2 shows "3/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(images.getWindow().getDecorView(), R.id.tv_index));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(images.getWindow().getDecorView(), R.id.tv_index));
    }

    @Test
    public void strategyArticleLoadsItsDetail() {
        // The strategy article screen takes areaId, articlePostId and index as strings in a
        // bundle.
        server = BbsTestSupport.start(true);
        Bundle bundle = new Bundle();
        bundle.putString("areaId", "2");
        bundle.putString("articlePostId", "801");
        bundle.putString("index", "2");
        ArticlePostDetailActivity article = launch(ArticlePostDetailActivity.class,
                intent(ArticlePostDetailActivity.class).putExtras(bundle));
        View root = article.getWindow().getDecorView();
        assertTrue(TestUtil.idleUntil(() -> "新手借款攻略：三步选对产品".equals(text(root, R.id.tv_title))));
        // articlePostId 801 is sent as articleId in a GET to articleTypeDetail, and the title and
        // content of its reply fill the page.
        StandInServer.Request request = server.last("/communityCenter/articleloan/articleTypeDetail");
        assertEquals("GET", request.method);
        assertEquals("801", request.params.get("articleId"));
        assertTrue(text(root, R.id.tv_content).startsWith("第一步，看额度"));
    }
}
