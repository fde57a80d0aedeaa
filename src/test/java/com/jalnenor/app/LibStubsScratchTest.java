package com.jalnenor.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.uploader.FileUploader;
import com.app.commonlibrary.uploader.UploadCallback;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.activity.usercenter.MessageActivity;
import com.jalnenor.app.activity.usercenter.PersonalInformationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LibStubsScratchTest {

    @Test
    public void overlays() {
        StandInServer.start();
        ActivityController<PersonalInformationActivity> c = Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        ViewGroup box = c.get().findViewById(R.id.loading_lin);
        System.out.println("before idle: visible=" + (box.getVisibility() == View.VISIBLE) + " children=" + box.getChildCount());
        TestUtil.idleFor(1500);
        System.out.println("after idle: visible=" + (box.getVisibility() == View.VISIBLE) + " children=" + box.getChildCount());
        final boolean[] clicked = {false};
        c.get().showNoNetwork(R.id.loading_lin, v -> clicked[0] = v.getId() == R.id.refresh_btn, 1);
        View btn = box.findViewById(R.id.refresh_btn);
        System.out.println("no network text=" + ((TextView) box.findViewById(R.id.base_page_text)).getText() + " btnShown=" + btn.isShown());
        btn.performClick();
        assertTrue(clicked[0]);
        c.get().hideLoading();
        assertEquals(1, box.getChildCount());
        c.get().showLoading(R.id.loading_lin, 1);
        c.get().hideLoading();
        assertEquals(0, box.getChildCount());
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void fragmentPending() {
        StandInServer.start();
        android.support.v7.app.AppCompatActivity host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        com.jalnenor.app.activity.usercenter.fragment.HaveLoanFragment f = new com.jalnenor.app.activity.usercenter.fragment.HaveLoanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ViewGroup box = f.getView().findViewById(R.id.loading_lin);
        System.out.println("fragment overlay visible=" + (box.getVisibility() == View.VISIBLE) + " children=" + box.getChildCount());
        TestUtil.idleFor(1500);
        System.out.println("fragment after idle visible=" + (box.getVisibility() == View.VISIBLE) + " children=" + box.getChildCount());
    }

    @Test
    public void refresh() {
        StandInServer server = StandInServer.start();
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestUtil.idleFor(1000);
        int before = server.requests().size();
        SmartRefreshLayout r = a.findViewById(R.id.pullToRefreshListView);
        assertTrue(r.autoRefresh());
        TestUtil.idleFor(1000);
        System.out.println("requests before=" + before + " after=" + server.requests().size() + " refreshing=" + r.n());
        for (StandInServer.Request q : server.requests()) System.out.println(q.path);
    }

    @Test
    public void doubleFastClickCheck() {
        StandInServer server = StandInServer.start();
        LoginPhoneActivity a = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_phone);
        phone.setText("13800000000");
        a.findViewById(R.id.tv_next).performClick();
        TestUtil.idleFor(1000);
        for (StandInServer.Request q : server.requests()) System.out.println(q.path + " " + q.params);
        assertFalse(server.requests().isEmpty());
    }

    @Test
    public void upload() throws Exception {
        StandInServer server = StandInServer.start();
        File f = File.createTempFile("img", ".jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[20000]); }
        final String[] got = {null};
        final long[] prog = {0};
        FileUploader.upload("http://api.example/communityCenter/upload/image", f, "2", new UploadCallback() {
            @Override public void onSuccess(byte[] r) { got[0] = new String(r); }
            @Override public void onProgress(long p) { prog[0] = p; }
        });
        assertTrue(TestUtil.idleUntil(() -> got[0] != null));
        System.out.println("reply=" + got[0] + " progress=" + prog[0] + " params=" + server.last("/communityCenter/upload/image").params);
        ToastUtils.show("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
