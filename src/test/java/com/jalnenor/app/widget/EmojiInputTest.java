/*
 * Opens ResetNicknameActivity with a starting nickname and checks the field's input filters.
 * Appended emoji, including one written as a surrogate pair and one followed by a variation
 * selector, must be removed with a toast while the Chinese characters stay. A 23-character text
 * must be cut to 20.
 */
package com.jalnenor.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.jalnenor.app.activity.bbs.ResetNicknameActivity;
import com.zhiqianba.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The nickname field keeps rejecting emoji after the screen sets its own 20-character limit. */
@RunWith(RobolectricTestRunner.class)
public class EmojiInputTest {

    @Test
    public void nicknameDropsEmojiAndKeepsLengthLimit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetNicknameActivity.class)
                .putExtra("nickname", "小明");
        ResetNicknameActivity activity = Robolectric.buildActivity(ResetNicknameActivity.class, intent).setup().get();
        EditText nickname = (EditText) activity.findViewById(R.id.et_nickname);
        assertEquals("小明", nickname.getText().toString());
        // No toast appears before typing, so the toast checked later can only come from the emoji
        // filter.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Every UTF-16 unit of both emoji must go, leaving only 爱 and 猫 appended after 小明.
        nickname.getText().append("\uD83D\uDE00爱\u2764\uFE0F猫");
        assertEquals("小明爱猫", nickname.getText().toString());
        assertEquals("不支持输入表情符号", ShadowToast.getTextOfLatestToast());

        nickname.setText("一二三四五六七八九十一二三四五六七八九十多出来");
        assertEquals(20, nickname.getText().length());
    }
}
