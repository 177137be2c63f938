/*
 * Screen that lets the user turn local logging on or off and, while it is on, send the collected
 * logs to the server. The checkbox stores or removes the "LOG_LOCAL_SWITCH" preference, reapplies
 * the SDK log setting and shows or hides the upload button. Pressing the button starts
 * MLoggerHelper's upload, which hands a log archive to the uploader defined here and reports each
 * stage to a state callback. Those callbacks drive the view: a progress layout while uploading, a
 * done text when the report succeeds, and a reset with a toast on failure.
 */
package com.branoro.air.ui.log;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.ClickUtil;
import com.branoro.air.ui.tools.FileUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.api.model.UserInfo;
import com.branoro.api.shareperference.MideaSharePreference;
import com.branoro.basic.log.MLoggerHelper;
import com.branoro.cons.MLoggerUploadHelper;
import com.branoro.cons.UserInfoHelper;
import com.branoro.log.sdk.upload.IFileProvider;
import com.branoro.log.sdk.upload.ILogUploader;
import com.branoro.log.sdk.upload.IStateCallback;
import com.branoro.log.sdk.upload.IUploadPoster;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import java.io.File;

public class UploadLogActivity extends JBaseActivity {
    public static final String TAG = "UploadLogActivity";
    private CheckBox mSwitchCb;
    private Button mUploadBtn;
    /**
     * Holds the progress bar and the two status texts; it is hidden at rest and shown from zip
     * start onward.
     */
    private View mProgressLayout;
    private ProgressBar mProgressBar;
    private View mUploadingTxt;
    private View mUploadedTxt;

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.upload_log);
    }

    @Override
    public void initView() {
        mSwitchCb = (CheckBox) findViewById(R.id.checkbox);
        mUploadBtn = (Button) findViewById(R.id.btn);
        mProgressLayout = findViewById(R.id.progressbarLayout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mUploadingTxt = findViewById(R.id.uploadingTxt);
        mUploadedTxt = findViewById(R.id.uploadedTxt);


        mUploadBtn.setOnClickListener(this);

        // The switch counts as on whenever the key holds any non-empty value, which is the same
        // test LogEnableHelper applies to it.
        final boolean logEnable = !TextUtils.isEmpty(MideaSharePreference.getInstance(ContextUtil.getApplicationContext()).get("LOG_LOCAL_SWITCH"));
        mSwitchCb.setChecked(logEnable);
        mSwitchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking stores "true" and unchecking removes the key, so only the key's
                    // presence carries the state.
                    MideaSharePreference.getInstance(ContextUtil.getApplicationContext()).update("LOG_LOCAL_SWITCH", "true");
                } else {
                    MideaSharePreference.getInstance(ContextUtil.getApplicationContext()).delete("LOG_LOCAL_SWITCH");
                }
                // Runs after the preference write so the SDK log setting is recomputed from the
                // new value.
                LogEnableHelper.initLogEnable();
                updateBtnStatus(isChecked);
            }
        });

        // resetInitialView posts to the UI thread, so it runs after this method returns and hides
        // the progress layout; updateBtnStatus below applies the saved state at once.
        resetInitialView();
        updateBtnStatus(logEnable);


    }

    @Override
    public int setLayout() {
        return R.layout.activity_upload_log_layout;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn) {
            // Repeated taps within ClickUtil's interval are dropped, so a second upload is not
            // started.
            if (ClickUtil.isFastDoubleClick(R.id.btn)) {
                return;
            }
            uploadLog();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // A what of 0 carries a progress percentage in arg1, posted by updateProgress.
        if (msg.what == 0) {
            if (null != mProgressBar) {
                mProgressBar.setProgress(msg.arg1);
            }
        }
    }

    /**
     * Despite the parameter name, false removes the button from the layout with GONE; the null
     * check guards calls made before initView has found the views.
     */
    private void updateBtnStatus(boolean visible) {
        if (null == mUploadBtn) {
            return;
        }

        if (visible) {
            mUploadBtn.setVisibility(View.VISIBLE);
        } else {
            mUploadBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Upload progress arrives on the uploader's thread, so the value is passed through UIHandler
     * and applied to the bar in handleMsg.
     */
    private void updateProgress(int progress) {
        Message msg = UIHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = progress;
        UIHandler.sendMessage(msg);
    }

    /**
     * Called from onZipStart, which can arrive off the main thread, hence runOnUiThread; it hides
     * the button and shows the uploading text inside the progress layout.
     */
    private void updateUploadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mUploadBtn) {
                    mUploadBtn.setVisibility(View.GONE);
                }
                if (null != mProgressLayout) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
                if (null != mUploadingTxt) {
                    mUploadingTxt.setVisibility(View.VISIBLE);
                }
                if (null != mUploadedTxt) {
                    mUploadedTxt.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Swaps the uploading text for the uploaded text; unlike the other view updaters it does not
     * post to the UI thread and changes the views on the thread that calls onReportSuccess.
     */
    private void updateUploadedView() {
        if (null != mUploadBtn) {
            mUploadBtn.setVisibility(View.GONE);
        }
        if (null != mProgressLayout) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
        if (null != mUploadingTxt) {
            mUploadingTxt.setVisibility(View.GONE);
        }
        if (null != mUploadedTxt) {
            mUploadedTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the screen to its idle state: button visibility follows the checkbox again and the
     * progress layout is hidden.
     */
    private void resetInitialView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mUploadBtn && null != mSwitchCb) {
                    updateBtnStatus(mSwitchCb.isChecked());
                }
                if (null != mProgressLayout) {
                    mProgressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the failure message as a toast, or the generic upload_failed text when the message is
     * null or empty.
     */
    private void responseMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            postShowToast(String.valueOf(msg));
        } else {
            postShowToast(getString(R.string.upload_failed));
        }
    }

    private static String getLoggerAppKey() {
        return ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.uat_logger_app_key);
    }

    private void uploadLog() {
        String userId;
        String email;
        // Without a logged-in user the upload still proceeds, tagged with a fixed placeholder id
        // and email.
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getId();
            email = userInfo.getEmail();
        } else {
            userId = "100000";
            email = "user@example.com";
        }
        // The uploader sends the archive file the SDK provides and relays the success URL, error
        // text and byte progress to the poster; the state callback then reports each stage in
        // turn: command fetch, zip, upload, report.
        MLoggerHelper.startUpload(getString(R.string.appId), getLoggerAppKey(), userId, email, new ILogUploader() {
            @Override
            public void upload(IFileProvider fileProvider, final IUploadPoster iUploadPoster) {
                String zipFile = fileProvider.getLogFile();
                File file = new File(zipFile);
                MLoggerUploadHelper.uploadFile(file, new MLoggerUploadHelper.UploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        iUploadPoster.onUploadSuccess(url);
                    }

                    @Override
                    public void onError(String message) {
                        // The error string is wrapped in a Throwable because the poster's failure
                        // method takes one.
                        iUploadPoster.onUploadFail(new Throwable(message));
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        iUploadPoster.onUploadProgress(bytesWritten, totalSize);
                    }
                });
            }
        }, new IStateCallback() {
            @Override
            public void onCommandFetchStart() {
                L.d(TAG, "onCommandFetchStart");
            }

            @Override
            public void onCommandFetchFail(Throwable throwable) {
                L.d(TAG, "onCommandFetchFail");
            }

            @Override
            public void onCommandFetchSuccess(String s) {
                L.d(TAG, "onCommandFetchSuccess");
            }

            @Override
            public void onZipStart() {
                L.d(TAG, "onZipStart");
                // Zipping is the first stage that changes the view; the command fetch stages only
                // log.
                updateUploadingView();
            }

            @Override
            public void onZipFail(Throwable throwable) {
                L.d(TAG, "onZipFail");
                responseMsg(throwable.getMessage());
                // Zip and upload failures also clear the SLK and java log folders, while a report
                // failure below leaves them in place.
                deleteSLKLog();
                resetInitialView();

            }

            @Override
            public void onZipSuccess(String zipPath) {
                L.d(TAG, "onZipSuccess");
            }

            @Override
            public void onUploadStart() {
                L.d(TAG, "onUploadStart");
            }

            @Override
            public void onUploadProgress(long progressBytes, long totalBytes) {
                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. The division is done in
                // double, so a totalBytes of 0 gives NaN (cast to 0) when nothing has been sent,
                // and otherwise Infinity (cast to Integer.MAX_VALUE).
                int progress = (int) (((double) progressBytes / totalBytes) * 100);
                updateProgress(progress);
            }

            @Override
            public void onUploadFail(Throwable throwable) {
                L.d(TAG, "onUploadFail");
                L.d(TAG, "onUploadFail " + throwable.getMessage());
                responseMsg(throwable.getMessage());
                deleteSLKLog();
                resetInitialView();
            }

            @Override
            public void onUploadSuccess(String url) {
                L.d(TAG, "onUploadSuccess");
            }

            @Override
            public void onReportStart() {
                L.d(TAG, "onReportStart");
            }

            @Override
            public void onReportFail(Throwable throwable) {
                L.d(TAG, "onReportFail");
                L.d(TAG, "onReportFail" + throwable.getMessage());
                responseMsg(throwable.getMessage());
                resetInitialView();
            }

            @Override
            public void onReportSuccess() {
                L.d(TAG, "onReportSuccess");
                // Only a successful report, not a successful upload, switches the screen to the
                // uploaded view.
                updateUploadedView();
            }
        });
    }

    /**
     * Empties the SLK and java folders under the app's external files directory, doing the file
     * work on an IO thread.
     */
    private void deleteSLKLog() {
        L.d(TAG, "deleteSLKLog");
        RxSchedulerHelper.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteFolderContent(new File(ContextUtil.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "SLK"));
                FileUtils.deleteFolderContent(new File(ContextUtil.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "java"));
            }
        });
    }
}
