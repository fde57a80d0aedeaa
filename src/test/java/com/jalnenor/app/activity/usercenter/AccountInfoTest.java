/*
 * Takes the account screen through a rename and an avatar change under Robolectric with a test
 * server, faking the results of the rename screen and the gallery. The screen must keep the
 * renamed nickname, because the save after the avatar upload sends it with the new avatar URL.
 * Upload and save both follow the gallery result, so the test waits for the success toast before
 * reading either request.
 */
package com.jalnenor.app.activity.usercenter;

import static com.jalnenor.app.activity.usercenter.UserScreens.login;
import static com.jalnenor.app.activity.usercenter.UserScreens.open;
import static com.jalnenor.app.activity.usercenter.UserScreens.started;
import static com.jalnenor.app.activity.usercenter.UserScreens.tap;
import static com.jalnenor.app.activity.usercenter.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.bbs.ResetNicknameActivity;
import com.jalnenor.app.util.PhotoPickerDialog;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the nickname and the avatar on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    @Test
    public void renameThenNewAvatarIsUploadedAndSaved() throws IOException {
        StandInServer server = StandInServer.start();
        // The save below expects accountId 10086 to be set when the screen runs.
        login();
        // Storage permission is granted up front so choosing a photo does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class)
                .putExtra("headIcon", "").putExtra("nickname", "小喵");
        AccountInfoActivity activity = open(AccountInfoActivity.class, intent);
        assertEquals("小喵", text(activity, R.id.text_nikename));

        tap(activity.findViewById(R.id.text_nikename));
        Intent rename = started(activity);
        assertEquals(ResetNicknameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("小喵", rename.getStringExtra("nickname"));
        // The rename screen answers under "Result", capital R.
        shadowOf(activity).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("Result", "大喵"));
        assertEquals("大喵", text(activity, R.id.text_nikename));

        tap(activity.findViewById(R.id.rel_avatar));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Tapping the avatar row shows the photo picker dialog, not a new screen.
        assertTrue(picker instanceof PhotoPickerDialog && picker.isShowing());
        tap(picker.findViewById(R.id.tv_choose_photo));
        Intent gallery = started(activity);
        // Choosing a photo sends a GET_CONTENT intent, answered below with a file Uri.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        File photo = new File(activity.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A zeroed 2048-byte file is enough for the upload; its content is not checked.
            out.write(new byte[2048]);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(TestUtil.idleUntil(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast())));
        // The upload is sent with type 1, and the URL from its answer is what the save sends as
        // userAvatar.
        assertEquals("1", server.last("/communityCenter/upload/image").params.get("type"));
        StandInServer.Request save = server.last("/communityCenter/userCommunity/saveNickname");
        assertEquals("http://img.example/upload/1.jpg", save.params.get("userAvatar"));
        // The name renamed on this screen goes with the avatar, not the one it was opened with.
        assertEquals("大喵", save.params.get("nickName"));
        assertEquals("10086", save.params.get("accountId"));
    }
}
