/*
 * Top-level community screen: a header with profile and message buttons above a ViewPagerEx whose
 * adapter holds one page, CommunityContainerFragment. onCreateView inflates the layout once and
 * calls initViews, which sizes a status-bar spacer, wires both buttons and installs the adapter.
 * The profile button sends users without a token to phone login; otherwise it and the message
 * button each log an event and a tracker entry before opening their screens. onResume reads and
 * clears the static MainActivity.isForeground flag to choose the pager item.
 */
package com.jalnenor.app.activity.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.bbs.IssueActivity;
import com.jalnenor.app.activity.bbs.OtherUserActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.Analytics.EventTracker;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.ViewPagerEx;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区列表
 */

public class HomeClassifyFragment extends CommonFragment implements View.OnClickListener {

    /**
     * 我的个人中心
     */
    ImageView manCenterButton;

    /**
     * 消息
     */
    ImageView messageButton;

    SlidingTabLayout tabLayout;
    ViewPagerEx viewPager;
    private View rootView;

    /**
     * Runs once, from onCreateView, after rootView is inflated.
     */
    private void initViews() {
        View v = rootView.findViewById(R.id.view);
        v.setVisibility(View.VISIBLE);
        int statusBarHeight = ClickUtils.getStatusBarHeight(getActivity());
        // The spacer is as tall as the status bar (for example 72 px) and as wide as
        // AppConfig.layoutWidth, pushing the header below the status bar.
        v.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.layoutWidth, statusBarHeight));

        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPagerEx) rootView.findViewById(R.id.view_pager);

        manCenterButton = (ImageView) rootView.findViewById(R.id.bbsManCenter);
        messageButton = (ImageView) rootView.findViewById(R.id.bbsMessage);

        manCenterButton.setVisibility(View.VISIBLE);
        messageButton.setVisibility(View.VISIBLE);

        manCenterButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        initAdapter();

        viewPager.setCurrentItem(0);
    }

    private void initAdapter() {
        viewPager.setScrollEnabled(true);
        // The child fragment manager ties the pager's fragments to this fragment's lifecycle
        // rather than to the activity's.
        FragmenAdapter adapter = new FragmenAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

        if (ClickUtils.isFastDoubleClick()) return;

        switch (v.getId()) {
            case R.id.bbsManCenter://我的个人中心
                // An empty token means no logged-in user; the method returns here, so neither the
                // event nor the tracker entry is recorded for the login redirect.
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    Intent intent = new Intent(v.getContext(), LoginPhoneActivity.class);
                    v.getContext().startActivity(intent);
                    return;
                }

                EventTracker.onEvent(getContext(), "BBS_center_mine");

                TrackerEntity entity = TrackerUtils.createEntity(getContext(), "app://community.example");
                // Both buttons build the same tracker entry with areaId "3" and differ only in the
                // event name.
                entity.areaId = "3";
                TrackerUtils.track(getContext(), entity);

                Intent intent = new Intent(getActivity(), OtherUserActivity.class);
                // The value 2 is passed to OtherUserActivity under the "user" key, and that screen
                // reads it.
                intent.putExtra("user", 2);
                startActivity(intent);

                break;
            case R.id.bbsMessage://消息列表

                // Unlike the profile button, this path has no token check and opens IssueActivity
                // for any user.
                EventTracker.onEvent(getActivity(), "BBS_info");

                TrackerEntity entity1 = TrackerUtils.createEntity(getContext(), "app://community.example");
                entity1.areaId = "3";
                TrackerUtils.track(getContext(), entity1);

                ViewUtils.startActivity(getActivity(), IssueActivity.class);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_bbs_message, null);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassifyActivity");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is static and cleared right after use, so one setting affects only the next
        // resume of any HomeClassifyFragment.
        if (MainActivity.isForeground) {
            viewPager.setCurrentItem(1);
            MainActivity.isForeground = false;
        }

        MobclickAgent.onPageStart("ClassifyActivity");
        MobclickAgent.onResume(getActivity());
    }

    /**
     * Inner adapter holding a fixed list that is filled once in the constructor; getCount is its
     * size, currently 1.
     */
    public class FragmenAdapter extends FragmentPagerAdapter {
        List<CommonFragment> fragments = new ArrayList<>();

        public FragmenAdapter(FragmentManager fm) {
            super(fm);
            // One fragment instance per adapter; FragmentPagerAdapter asks getItem only when the
            // fragment manager does not already hold that page.
            fragments.add(new CommunityContainerFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one, so the same fragment is handed
            // back for a position; an index past the list throws IndexOutOfBoundsException.
            return getFragment(position);
        }

        public CommonFragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}
