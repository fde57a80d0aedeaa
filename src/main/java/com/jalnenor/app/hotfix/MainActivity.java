/*
 * Provides a screen for checking, downloading, applying and clearing a Tinker patch. onCreate
 * reads Tinker's loaded and installed state and the applied patch version into fields, shows them,
 * then calls hasPatch. hasPatch asks the server for a patch matching the current version name and
 * channel and, if a new one is found, downloads it on a background thread. The download callbacks
 * store the file path and set up MyPatchListener. The hotfix button then hands that path to
 * Tinker, and the reload button kills the processes so that the patch loads on the next start.
 */
package com.jalnenor.app.hotfix;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.update.PatchDownloader;
import com.jalnenor.app.entity.Patch;
import com.jalnenor.app.hotfix.listener.MyPatchListener;
import com.jalnenor.app.hotfix.utils.ApplicationContext;
import com.jalnenor.app.hotfix.utils.Utils;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.zhiqianba.app.R;

import java.io.File;

public class MainActivity extends AppCompatActivity implements PatchDownloader.PatchDownloadListener {

    /**
     * Accumulates the status text; get_patch_status appends to it and never clears it, so each
     * press adds lines.
     */
    StringBuilder sb = new StringBuilder();
    @BindView(R.id.hotfix)
    Button hotfix;
    @BindView(R.id.reload)
    Button reload;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.clean_patch)
    Button cleanPatch;
    @BindView(R.id.get_patch_status)
    Button getPatchStatus;
    @BindView(R.id.check_patch)
    Button checkPatch;


    /**
     * Read once in onCreate; hasPatch relies on isInstalled and patchVersion already holding these
     * values.
     */
    private boolean isLoaded;
    private boolean isInstalled;
    private String patchVersion;
    private Context mContext;
    /**
     * Set by downloadSuccess even when the file is unreadable; the hotfix button does nothing
     * while it is empty.
     */
    private String path;

    private void hasPatch() {
        final String currentVersionName = AppUtils.getVersionName(this);
        HttpApi.queryAppVersionPatch(this, currentVersionName, AppUtils.getChannel(this), new ResponseCallback<Patch>() {
            @Override
            public void onSucceed(Context context, Patch result) {
                if (result != null) {
                    // A patch is only considered when its base version equals the installed
                    // version name; on a mismatch or an empty URL nothing is shown.
                    if (currentVersionName.equals(result.baseVersionName)) {
                        if (!TextUtils.isEmpty(result.url)) {
                            // download when no patch is applied yet or the applied patch differs
                            if (isInstalled && TextUtils.isEmpty(patchVersion) || !TextUtils.equals(patchVersion, result.patchVersion)) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // The downloader is reset before each download, and the
                                        // download runs off the UI thread; results come back
                                        // through downloadError and downloadSuccess.
                                        PatchDownloader.reset();
                                        PatchDownloader.download(MainActivity.this, result.url, result.encryption, MainActivity.this);
                                    }
                                }.start();
                            }else{
                                Toast.makeText(context, "该版本下有补丁包，但是已修复补丁 ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                } else {
                    // Reached only for a null result; errors and completion produce no message.
                    Toast.makeText(context, "该版本下没有补丁包 ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Context context, String errorMsg) {

            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    @Override
    public void downloadError(String msg) {
        Toast.makeText(mContext, "download error " + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void downloadSuccess(String filePth) {
        path = filePth;
        Toast.makeText(mContext, "download success " + filePth, Toast.LENGTH_SHORT).show();
        Log.v("hotfix.MainActivity", "download success ");
        File file = new File(filePth);
        // MyPatchListener is only set up when the downloaded file can be read; the path is stored
        // either way.
        if(file.canRead()) {
            MyPatchListener.getInstance(this).setPath(filePth);
            MyPatchListener.getInstance(this).initHotFixListener();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotfix_layout);
        ButterKnife.bind(this);
        mContext = this;
        // Relies on ApplicationContext.context having been set in
        // ApplicationDelegate.onBaseContextAttached.
        isLoaded = Tinker.with(ApplicationContext.context).isTinkerLoaded();
        isInstalled = Tinker.with(ApplicationContext.context).isTinkerInstalled();
        sb.append("isLoaded " + isLoaded + "\n");
        sb.append("isInstalled " + isInstalled + "\n");
        if (isLoaded) {
            // The load result is only read when Tinker reports a loaded patch, so patchVersion
            // stays null otherwise.
            TinkerLoadResult loadResult = Tinker.with(ApplicationContext.context).getTinkerLoadResultIfPresent();
            sb.append("costTime " + loadResult.costTime + "\n");
            sb.append("currentVersion " + loadResult.currentVersion + "\n");
            sb.append("loadResult.versionChanged " + loadResult.versionChanged + "\n");
            // The applied version comes from the patch's package config, so a loaded patch without
            // that key also leaves it null.
            patchVersion = loadResult.packageConfig.get("patchVersion");
            sb.append("patchVersion " + patchVersion + "\n");


        }
        String channel = AppUtils.getChannel(ApplicationContext.context);
        sb.append("channel " + channel + "\n");
        textView.setText(sb.toString());
        // Called last because the callback compares against isInstalled and patchVersion set
        // above.
        hasPatch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the listener set up in downloadSuccess so that it does not outlive the
        // activity.
        MyPatchListener.getInstance(this).unregisterListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as in the background while paused; onResume clears the flag.
        Utils.setBackground(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setBackground(false);
    }

    @OnClick({R.id.check_patch,R.id.hotfix, R.id.reload, R.id.clean_patch, R.id.get_patch_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_patch:
                hasPatch();
                break;
            case R.id.hotfix:
                // Requires a completed download; the toast shows whether the file is readable
                // before Tinker receives the path.
                if (!TextUtils.isEmpty(path)) {
                    Toast.makeText(this, ""+new File(path).canRead(), Toast.LENGTH_SHORT).show();
                    TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), path);
                }
                break;
            case R.id.reload:
                // Other processes are killed first, then this one, so the app restarts cleanly and
                // Tinker can load an installed patch at launch.
                ShareTinkerInternals.killAllOtherProcess(getApplicationContext());
                Process.killProcess(Process.myPid());
                break;
            case R.id.clean_patch:
                Tinker.with(getApplicationContext()).cleanPatch();
                break;
            case R.id.get_patch_status:
                // Repeated presses append the same two lines again beneath the existing text.
                sb.append(String.format("[buildConfig TINKER_ID] %s \n", BuildInfo.TINKER_ID));
                sb.append(String.format("[buildConfig BASE_TINKER_ID] %s \n", BaseBuildInfo.TINKER_ID));
                textView.setText(sb.toString());
                break;
        }
    }
}
