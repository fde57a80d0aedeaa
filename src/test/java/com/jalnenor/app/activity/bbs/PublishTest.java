/*
 * Drives the post-publishing screen against a local request-recording server. It checks that blank
 * content and a fourth product are refused, that a picked photo is uploaded before the post is
 * sent, and that a failed upload stops the post. It also covers the products popup feeding the
 * strip, and the photo preview removing a photo. open() launches PublishActivity with the extras
 * the feed passes, then idles until the four-product strip and the zone list request are in place.
 * tapStrip, send and pickPhoto act on the fields open() sets, and per-path request counts show
 * what was sent.
 */
package com.jalnenor.app.activity.bbs;

import static com.jalnenor.app.activity.bbs.BbsTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.entity.ProductEntity;
import com.jalnenor.app.util.photopicker.ImagesSelectorActivity;
import com.jalnenor.app.util.photopicker.PhotoPreviewActivity;
import com.zhiqianba.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import example.api.StandInServer;

/** Publishing a post: checks, photos, products, upload and send. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PublishTest {

    /**
     * These are the paths whose requests are counted and inspected. In the publishing test one
     * UPLOAD comes before the SEND, and the SEND carries the uploaded image.
     */
    private static final String SEND = "/communityCenter/articlePostloan/articlePostTypeThumbs";
    private static final String UPLOAD = "/communityCenter/upload/image";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private PublishActivity activity;
    private GridView strip;

    /** Opens the screen as the feed's publish button does and waits for the product strip. */
    private void open() {
        server = BbsTestSupport.start(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("prefectureId", "").putExtra("fromPage", "ClassifyFragment");
        activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        strip = (GridView) activity.findViewById(R.id.noGridView_prodect);
        // Four strip items let checksContentAndAtMostThreeProducts tap one past the limit of
        // three.
        assertTrue(TestUtil.idleUntil(() -> strip.getAdapter().getCount() == 4
                && server.last("/communityCenter/userCommunity/queryCommunityZoneList") != null));
        TestUtil.idleFor(100);
    }

    /**
     * The adapter position doubles as the child index, which holds while the strip is not
     * scrolled.
     */
    private void tapStrip(int position) {
        strip.performItemClick(strip.getChildAt(position), position, position);
    }

    private void send(String content) {
        ((EditText) activity.findViewById(R.id.editText_content)).setText(content);
        // right_tv is the publish action; blank content stops there with a toast.
        BbsTestSupport.click(activity.findViewById(R.id.right_tv));
    }

    /** Picks one small photo through the selector, as the add cell does. */
    private void pickPhoto() throws IOException {
        // Writes 2048 bytes so the picked path names an existing, non-empty file.
        File photo = folder.newFile("p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[2048]);
        }
        GridView photos = (GridView) activity.findViewById(R.id.publish_gridView);
        // With no photo yet, the first cell of the photo grid is the add cell, and tapping it
        // starts the selector with a limit of 6 images.
        BbsTestSupport.click(photos.getChildAt(0).findViewById(R.id.iv_photo));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(6, picker.getIntExtra("selector_max_image_number", 0));
        // Returns the selection as the selector does: a selector_results list holding the one
        // path. The grid then counts 2 cells, the photo plus the add cell.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Arrays.asList(photo.getPath()))));
        TestUtil.idleFor(50);
        assertEquals(2, photos.getAdapter().getCount());
    }

    @Test
    public void checksContentAndAtMostThreeProducts() {
        open();
        // Whitespace-only content counts as empty, so the toast asks for content and no request is
        // made.
        send("  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Taps products 0 to 3. The first three are checked; the fourth is refused with the
        // at-most-three toast and stays unchecked.
        for (int i = 0; i < 4; i++) {
            tapStrip(i);
        }
        assertEquals(activity.getString(R.string.text_max_chose_3), ShadowToast.getTextOfLatestToast());
        assertFalse(((ProductEntity) strip.getAdapter().getItem(3)).onClicked);
        TestUtil.idleFor(200);
        assertEquals(0, count(server, SEND));
    }

    @Test
    public void publishesPhotoAndProductThenTheFeedReloads() throws IOException {
        // Opens the main screen's community tab first so a loaded feed exists when the post is
        // sent; the last check waits for that feed to reload.
        server = BbsTestSupport.start(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_bbs).performClick();
        assertTrue(TestUtil.idleUntil(() -> BbsTestSupport.shownFeed(main) != null
                && server.last("/communityCenter/articlePostloan/productReview") != null));

        open();
        pickPhoto();
        tapStrip(0);
        // A newline splits the content, and each line is sent wrapped in its own p element.
        send("今天还清了\n很开心");
        assertTrue(TestUtil.idleUntil(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast())));
        // There is exactly one upload for the one photo, and the post's image parameter is the
        // address from the upload reply rather than the local path.
        assertEquals(1, count(server, UPLOAD));
        StandInServer.Request post = server.last(SEND);
        assertEquals("<p>今天还清了</p><p>很开心</p>", post.params.get("articlePostContent"));
        assertEquals("http://img.example/upload/1.jpg", post.params.get("articlePostImg"));
        assertEquals("301", post.params.get("productIds"));
        assertEquals("11", post.params.get("prefectureId"));
        assertEquals("1001", post.params.get("accountId"));
        assertTrue(activity.isFinishing());
        // "sendPost" makes the feed load page 1 again.
        assertTrue(TestUtil.idleUntil(() -> server.requests().stream().anyMatch(r ->
                r.path.equals("/communityCenter/articlePostloan/articlePostQueryTypeThumbs") && !r.params.containsKey("isEssence"))));
    }

    @Test
    public void failedUploadStopsWithoutPosting() throws IOException {
        open();
        server.reply(UPLOAD, "{\"returnCode\":\"500\",\"errorMsg\":\"文件错误\",\"data\":null}");
        pickPhoto();
        send("内容");
        assertTrue(TestUtil.idleUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast())));
        // The extra idle shows the failure is final: the upload is not retried and no SEND
        // follows.
        TestUtil.idleFor(300);
        assertEquals(1, count(server, UPLOAD));
        assertEquals(0, count(server, SEND));
    }

    @Test
    public void morePopupPicksProductsIntoTheStrip() {
        open();
        // Checks the strip's second product (302) before opening the popup.
        tapStrip(1);
        BbsTestSupport.click(activity.findViewById(R.id.ll_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView products = (RecyclerView) popup.getContentView().findViewById(R.id.rv_product);
        assertEquals(5, products.getAdapter().getItemCount());
        View content = popup.getContentView();
        // The popup content is measured and laid out by hand at 800 wide so the RecyclerView
        // creates its rows and getChildAt(4) returns the fifth product.
        content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 800, content.getMeasuredHeight());
        // Checks the fifth product (305) in the popup; confirm then hands the selection back to
        // the strip.
        products.getChildAt(4).performClick();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        TestUtil.idleFor(50);
        // Checked products come first: 302 (checked on the strip) and 305 (checked in the popup).
        assertEquals("302", ((ProductEntity) strip.getAdapter().getItem(0)).productId);
        assertEquals("305", ((ProductEntity) strip.getAdapter().getItem(1)).productId);
        assertTrue(((ProductEntity) strip.getAdapter().getItem(1)).onClicked);
        assertFalse(((ProductEntity) strip.getAdapter().getItem(2)).onClicked);
    }

    @Test
    public void previewDeletesAPhoto() throws IOException {
        open();
        pickPhoto();
        GridView photos = (GridView) activity.findViewById(R.id.publish_gridView);
        // With a photo in the grid, the first cell is the photo itself, and tapping it starts the
        // preview instead of the selector.
        BbsTestSupport.click(photos.getChildAt(0).findViewById(R.id.iv_photo));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        // Runs the preview from the captured intent. Delete finishes it with a result whose
        // SELECTED_PHOTOS list is empty.
        PhotoPreviewActivity previewActivity = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        previewActivity.findViewById(R.id.tv_delete).performClick();
        assertTrue(previewActivity.isFinishing());
        Intent result = shadowOf(previewActivity).getResultIntent();
        assertEquals(0, result.getStringArrayListExtra("SELECTED_PHOTOS").size());
        // Feeding that result back leaves only the add cell, so the grid counts 1.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, result);
        TestUtil.idleFor(50);
        assertEquals(1, photos.getAdapter().getCount());
    }
}
