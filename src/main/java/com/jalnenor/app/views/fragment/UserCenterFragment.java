/*
 * Drives the user-center page: it shows login state, name, avatar, version and an unread-message
 * dot, and routes taps on its rows to login, profile, favorites, loans, messages, community, an
 * update check, the about page and logout. Login state comes from the token in AppConfig.UserInfo.
 * updateLoginState and refreshUserName turn that token into the visibility of the login button,
 * name and logout views, and write isLogin back for other screens. onResume refetches the message
 * flag and user info and redraws on every return, and an EventBus event of type 1 triggers the
 * same redraw. Views are bound through ButterKnife onto a root view that is inflated once and
 * reused.
 */
package com.jalnenor.app.views.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.update.PatchDownloader;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bbs.FavoriteActivity;
import com.jalnenor.app.activity.bbs.MyInformationActivity;
import com.jalnenor.app.activity.bbs.OtherUserActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.activity.usercenter.MessageNewActivity;
import com.jalnenor.app.activity.usercenter.MyLoanActivity;
import com.jalnenor.app.application.AppContext;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.entity.MsgFlag;
import com.jalnenor.app.entity.UpdateEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.HttpConfig;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.SimpleCallback;
import com.jalnenor.app.https.UrlConfig;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.DeviceHelper;
import com.jalnenor.app.util.EventMessages;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.PrefsUtil;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UserCenterFragment extends CommonFragment {
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    /**
     * Last nickname and avatar URL from fetchUserInfo, passed to the profile screen. Both are null
     * until the first response arrives.
     */
    private String nickname;
    private String avatarUrl;

    /**
     * With a token, this shows the nickname or falls back to a masked mobile name, e.g. mobile
     * 13800001234 gives 小喵_1234. A mobile shorter than four characters leaves the text unchanged.
     * Without a token it resets avatar, login button and name to the logged-out look, while the
     * logout button is left to updateLoginState.
     */
    private void refreshUserName(TextView textView) {
        if (!TextUtils.isEmpty(AppConfig.UserInfo.token)) {
            if (!TextUtils.isEmpty(AppConfig.UserInfo.nickName)) {
                ViewUtils.setText(textView, AppConfig.UserInfo.nickName);
            } else if (!TextUtils.isEmpty(AppConfig.UserInfo.mobile)) {
                if (AppConfig.UserInfo.mobile.length() >= 4) {
                    ViewUtils.setText(textView, "小喵_" + AppConfig.UserInfo.mobile.substring(AppConfig.UserInfo.mobile.length() - 4, AppConfig.UserInfo.mobile.length()));
                }
            }
        } else {
            AppConfig.UserInfo.isLogin = false;
            mUserHeadIv.setImageResource(R.drawable.me_user_icon);
            mLogin.setVisibility(View.VISIBLE);
            mUserNameTv.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.me_user_icon)
    ImageView mUserHeadIv;

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    /**
     * 是否有新版本的提示
     */
    @BindView(R.id.tv_new_version)
    TextView mVersionTip;

    /**
     * 登录
     */
    @BindView(R.id.btn_login)
    TextView mLogin;
    @BindView(R.id.uc_msg_dot)
    View mMsgDot;
    /**
     * 注销按钮
     */
    @BindView(R.id.tv_logout)
    TextView mTvLogOut;

    /**
     * Replaced on every onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Cached so the layout is inflated and initialised once per fragment instance, even when the
     * view is destroyed and recreated.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_user_center, null);
            initViews();
        }
        // Binding runs on every call because onDestroyView unbinds, which nulls the view fields.
        // Rebinding points them at the cached root again.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Fills version, name and login state right after the first inflation. Later view recreations
     * skip this and rely on onResume to redraw.
     */
    private void initViews() {
        unbinder = ButterKnife.bind(this, rootView);
        //显示版本号
        ViewUtils.setText(mTvVersion, AppUtils.getLibVersion());
        //显示名称
        refreshUserName(mUserNameTv);
        updateLoginState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscriber is removed before unbinding, so no event handler touches view fields
        // after they are nulled.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * EventBus delivers to this method on the main thread by its name, so views can be changed
     * directly. Only type 1 is handled, and it redraws name and login state.
     */
    public void onEventMainThread(EventMessages.MessageEvent event) {
        if (event != null) {
            if (event.type == 1) {
                refreshUserName(mUserNameTv);
                updateLoginState();
            }
        }
    }

    /**
     * 注销登录
     */
    private void logout() {
        // The server call is fire-and-forget: its callbacks do nothing, and the local state below
        // is cleared at once without waiting for the result.
        HttpApi.logout(getContext(), UserManager.getInstance().getToken(),
                new ResponseCallback<JSONObject>() {
                    public void onResult(Context context, JSONObject result) {
                    }

                    @Override
                    public void onError(Context context, String error) {
                    }

                    @Override
                    public void onFinished(Context context) {
                    }

                    @Override
                    public void onSucceed(Context context, JSONObject data) {
                        onResult(context, data);
                    }
                });
        PrefsUtil.remove(getContext(), "APP_START_TIME");
        // Clearing UserInfo before updateLoginState empties the token, so the page switches to its
        // logged-out look.
        AppConfig.UserInfo.clear();
        ToastUtils.show(getResources().getString(R.string.logout_success));
        //application 状态置空
        AppContext.getInstance().clearUserState();
        // The app info HttpConfig holds is recomputed after the user state has been cleared.
        HttpConfig.appInfo = DeviceHelper.AppInfoUtil.getAppInfo(getContext());
        // Re-fetches the message flag and user info and redraws the logged-out state.
        fetchMessageFlag();
        fetchUserInfo();
        updateLoginState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one given to onPageStart in onResume so the analytics page
        // spans pair up.
        MobclickAgent.onPageEnd("HomeMineFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so state changed while the page was hidden shows on return.
        fetchMessageFlag();
        fetchUserInfo();
        updateLoginState();
        Analytics.EventTracker.trackMinePage(getContext());
        MobclickAgent.onPageStart("HomeMineFragment");
    }

    @OnClick({R.id.btn_login, R.id.info_content_ly, R.id.uc_collection_ly, R.id.uc_my_loan_ly, R.id.uc_my_message_ly, R.id.uc_bbs_ly, R.id.uc_update, R.id.uc_about_us, R.id.tv_logout})
    public void onViewClicked(View view) {
        // Drops taps that ClickUtils judges too close together, on top of the binding's own
        // debouncing listener.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(getActivity(), LoginPhoneActivity.class));
                break;
            case R.id.info_content_ly:
                // The profile and loan pages require isLogin, which updateLoginState keeps in step
                // with the token; without it the login flow opens.
                if (AppConfig.UserInfo.isLogin) {
                    //启动个人信息页
                    Intent intent = new Intent(getActivity(), MyInformationActivity.class);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("headIcon", avatarUrl);
                    startActivity(intent);
                } else {
                    ViewUtils.toLogin(getContext());
                }
                break;
            case R.id.uc_collection_ly:
                //我的收藏
                Analytics.EventTracker.trackMineItemClick(getContext());
                ViewUtils.openActivity(getActivity(), FavoriteActivity.class);
                break;
            case R.id.uc_my_loan_ly:
                //我的贷款
                if (AppConfig.UserInfo.isLogin) {
                    startActivity(new Intent(getActivity(), MyLoanActivity.class));
                } else {
                    ViewUtils.toLogin(getContext());
                }
                break;
            case R.id.uc_my_message_ly:
                //我的消息
                Analytics.EventTracker.trackMessageClick(getContext());
                startActivity(new Intent(getActivity(), MessageNewActivity.class));
                break;
            case R.id.uc_bbs_ly:
                //信用社区
                Analytics.EventTracker.trackMineItemClick(getContext());
                ViewUtils.openActivity(getActivity(), OtherUserActivity.class);
                break;
            case R.id.uc_update:
                Analytics.EventTracker.trackUpdateClick(getContext());
                // checkUpdate is posted to the main looper rather than called directly, so it runs
                // after the current click has been handled.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        checkUpdate();
                    }
                });
                break;
            case R.id.uc_about_us:
                Analytics.EventTracker.trackAboutUsClick(getContext());
                AppUtils.openUrl(getContext(), UrlConfig.aboutUsUrl);
                break;
            case R.id.tv_logout://注销
                // Logout runs only from the dialog's positive button; the negative button is given
                // no listener.
                PromptDialog.builder(getContext()).setCancelable(true).setTitle(
                        getResources().getString(R.string.tip)).setMessage(
                        getResources().getString(R.string.confirm_logout)).setPositiveButton(
                        getResources().getString(R.string.is_cancel_cencern), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                logout();
                            }
                        }).setNegativeButton(
                        getResources().getString(R.string.cancel), null).setCanceledOnTouchOutside(true)
                        .setAutoDismiss(true).build().show();
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        HttpApi.queryAppVersion(getContext(), "3", new ResponseCallback<UpdateEntity>() {
            public void onResult(Context context, UpdateEntity respBody) {
                if (respBody != null) {
                    String version = AppUtils.getVersionName(context);
                    int versionCode = AppUtils.getVersionCode(context);
                    // A non-numeric server code makes parseInt throw here, before any preference
                    // or view changes.
                    int serverVersionCode = Integer.parseInt(respBody.code);
                    // No update is offered when the local version name is empty or equals the
                    // server's, when the local code is at least the server's, or when there is no
                    // download URL. Example: local code 12 and server code "15", with different
                    // names and a URL present, fall through to the update dialog.
                    if (TextUtils.isEmpty(version) || TextUtils.equals(version, respBody.versionNumber) || versionCode >= serverVersionCode
                            || TextUtils.isEmpty(respBody.downloadUrl)) {
                        // Resets the stored update-tip flag and hides the new-version label. The
                        // null check covers a response arriving after unbind.
                        PrefsUtil.putString(context, "isNeedUpdateTips", "0");
                        if (mVersionTip != null) {
                            mVersionTip.setVisibility(View.GONE);
                        }
                        ToastUtils.show("当前已是最新版本");
                    } else {
                        // Only the exact string "1" makes the update forced. Any other value,
                        // including null, gives an optional update.
                        boolean isForceUpdate = TextUtils.equals(respBody.forcedUpdate, "1");
                        PatchDownloader.getInstance().showUpdate(context,
                                isForceUpdate, respBody.changeDesc,
                                serverVersionCode, respBody.versionNumber, respBody.downloadUrl, respBody.md5, null);
                    }
                }
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onSucceed(Context context, UpdateEntity data) {
                onResult(context, data);
            }
        });
    }

    /**
     * 根据token更新登录状态显示问题
     */
    private void updateLoginState() {
        // A non-empty token is the sole test for being logged in. isLogin is rewritten from it on
        // each call, and the banner clicks in HomeSectionHelper read that flag.
        if (!TextUtils.isEmpty(AppConfig.UserInfo.token)) {
            AppConfig.UserInfo.isLogin = true;
            mLogin.setVisibility(View.GONE);
            mUserNameTv.setVisibility(View.VISIBLE);
            refreshUserName(mUserNameTv);
            mTvLogOut.setVisibility(View.VISIBLE);
        } else {
            AppConfig.UserInfo.isLogin = false;
            mUserHeadIv.setImageResource(R.drawable.me_user_icon);
            mLogin.setVisibility(View.VISIBLE);
            mUserNameTv.setVisibility(View.GONE);
            mTvLogOut.setVisibility(View.GONE);
        }
    }

    private void fetchMessageFlag() {
        HttpApi.checkMessages(getContext(), new ResponseCallback<MsgFlag>() {
            public void onResult(Context context, MsgFlag resp) {
                // mMsgDot is null after unbind, so a late response is ignored. A flag of 1 shows
                // the dot and any other value hides it.
                if (mMsgDot == null) {
                    return;
                }
                if (resp.flag == 1) {
                    mMsgDot.setVisibility(View.VISIBLE);
                } else {
                    mMsgDot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Context context, String error) {
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onSucceed(Context context, MsgFlag data) {
                onResult(context, data);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        // Only clears isLogin when the token is missing. The request is still sent either way,
        // with the user id in both id parameters.
        if (TextUtils.isEmpty(AppConfig.UserInfo.token)) {
            AppConfig.UserInfo.isLogin = false;
        }
        HttpApi.queryPersonalCommunityHome(getContext(), UserManager.getInstance().getUserId(), UserManager.getInstance().getUserId(), new SimpleCallback<LoginBean>() {
            public void onResult(Context context, LoginBean resp) {
                if (resp != null) {
                    nickname = resp.nickName;
                    avatarUrl = resp.userAvatar;
                    // The response is saved to AppConfig.UserInfo before the view check, so the
                    // saved data updates even when the views are already unbound.
                    AppConfig.UserInfo.save(resp);
                    if (mUserHeadIv == null) {
                        return;
                    }
                    // An empty avatar URL keeps whatever image is currently shown.
                    if (!TextUtils.isEmpty(resp.userAvatar)) {
                        ImageLoader.loadAvatar(resp.userAvatar, mUserHeadIv, R.drawable.me_user_icon);
                    }
                    //显示名称
                    refreshUserName(mUserNameTv);
                }

            }

            @Override
            public void onSucceed(Context context, LoginBean data) {
                onResult(context, data);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its views exist.
        EventBus.getDefault().register(this);
    }
}
