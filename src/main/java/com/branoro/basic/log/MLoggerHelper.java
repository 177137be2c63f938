package com.branoro.basic.log;

import android.app.Application;

import com.branoro.log.sdk.MLogger;
import com.branoro.log.sdk.MLoggerConfiguration;
import com.branoro.log.sdk.upload.ILogUploader;
import com.branoro.log.sdk.upload.IStateCallback;

import java.io.File;

/**
 * The app's entry to the logger SDK. Logs are kept in the "java" folder under the external files
 * dir, and the IoT SDK's "SLK" folder beside it is zipped with them (UploadLogActivity clears both).
 */
public class MLoggerHelper {

    /**
     * @param debug   true: logcat and the day's file; false: the release file output
     * @param verbose true: VERBOSE lines are kept too; false: from DEBUG up
     */
    public static void init(Application app, boolean debug, boolean verbose) {
        File root = app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir();
        MLoggerConfiguration configuration = new MLoggerConfiguration.Builder()
                .setDebug(debug)
                .setLogLevel(verbose ? android.util.Log.VERBOSE : android.util.Log.DEBUG)
                .setLogDir(root.getAbsolutePath() + File.separator + "java")
                .addExtraLogDir(root.getAbsolutePath() + File.separator + "SLK")
                .build();
        MLogger.init(app, configuration);
    }

    /**
     * Fetches the upload command for this user, then zips, uploads (through uploader) and reports
     * the logs it asks for; each step is told to callback.
     */
    public static void startUpload(String appId, String appKey, String userId, String email,
                                   ILogUploader uploader, IStateCallback callback) {
        MLogger.startCheckAndUpload(appId, appKey, userId, email, uploader, callback);
    }
}
