/*
 * Checks that LogFileZipper picks files by modification time around a window, and that
 * MLoggerHelper.startUpload runs the whole upload against the local cloud server. The SDK calls
 * back through IStateCallback. The callback records each step's name in steps and keeps the
 * fetched command. The ILogUploader built here lists the zip it gets into zipped, then lets an
 * Outcome answer the poster: a real upload through MLoggerUploadHelper, or a failure. Each test
 * then compares the recorded steps with the expected order and reads back what CloudServer stored
 * for the command's batchNo.
 */
package com.branoro.log.sdk;

import com.branoro.basic.log.MLoggerHelper;
import com.branoro.cloud.Cloud;
import com.branoro.cloud.CloudServer;
import com.branoro.cons.MLoggerUploadHelper;
import com.branoro.log.sdk.file.LogFileZipper;
import com.branoro.log.sdk.upload.ILogUploader;
import com.branoro.log.sdk.upload.IStateCallback;
import com.branoro.util.L;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Zipping logs of a time window; MLoggerHelper.startUpload against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    /**
     * Callback names in the order they arrive; the tests await on it and compare it as an exact
     * list, so it is synchronized.
     */
    private final List<String> steps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Entry names of the zip handed to the uploader, or an exception's text if that zip could not
     * be opened, so a failing assertion prints it.
     */
    private final Set<String> zipped = Collections.synchronizedSet(new HashSet<>());
    /**
     * The command JSON from onCommandFetchSuccess; its batchNo is the key of the report the server
     * keeps ("logReport:<batchNo>").
     */
    private String command;
    /**
     * Set by the uploader before the outcome runs, so the outcome can upload the same zip.
     */
    private volatile String zipPath;

    @Before
    public void setUp() {
        LogTestSupport.init();
        Cloud.start();
    }

    @Test
    public void zipperTakesFilesOfTheWindow() throws Exception {
        // A two-hour window; each file below is dated against it.
        long start = 1_600_000_000_000L;
        long end = start + 2 * 3600_000L;
        File logDir = LogTestSupport.logDir();
        File extraDir = new File(InnerLogger.INSTANCE.getConfiguration().getExtraLogDir().get(0));
        File inside = touch(new File(logDir, "inside.log"), start);
        // 50 minutes after the window's end, yet expected in the zip, while after.log at one hour
        // and 1 ms past the end and before.log at 1 ms before start are not.
        File lateButStretched = touch(new File(logDir, "stretched.log"), end + 3000_000L);
        // Ten minutes into the window, in the first configured extra log directory: files there
        // are zipped too.
        File extra = touch(new File(extraDir, "sdk.log"), start + 600_000L);
        File before = touch(new File(logDir, "before.log"), start - 1);
        File after = touch(new File(logDir, "after.log"), end + 3600_000L + 1);

        File zip = new LogFileZipper().zipLog(start, end);

        Set<String> names = new HashSet<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Collections.list(zipFile.entries()).forEach(e -> names.add(e.getName()));
        }
        assertEquals(new HashSet<>(Arrays.asList("inside.log", "stretched.log", "sdk.log")), names);
        // Nine to ten hours before start no file is dated, and the zipper gives null instead of an
        // empty zip.
        assertNull(new LogFileZipper().zipLog(start - 10 * 3600_000L, start - 9 * 3600_000L));
        // The files are removed so later tests do not zip them.
        for (File f : new File[]{inside, lateButStretched, extra, before, after, zip}) {
            f.delete();
        }
    }

    @Test
    public void uploadFetchesCommandZipsUploadsAndReports() throws Exception {
        // This line must come back inside the uploaded zip, in the day's log.
        L.i("LogUploadTest", "a line to upload");
        // Holder for the URL the upload listener reports, since the lambda can only capture an
        // effectively final variable.
        String[] url = new String[1];

        // the app's uploader, as UploadLogActivity joins it
        MLoggerHelper.startUpload("1017", "stand-in-logger-key", "10001", "demo@mail.example",
                uploader(poster -> MLoggerUploadHelper.uploadFile(new File(zipPath), new MLoggerUploadHelper.UploadListener() {
                    public void onSuccess(String u) { url[0] = u; poster.onUploadSuccess(u); }
                    public void onError(String message) { poster.onUploadFail(new Throwable(message)); }
                    public void onProgress(long written, long total) { poster.onUploadProgress(written, total); }
                })), callback());
        // Ends on either report outcome, so a failed report also shows in the list below.
        LogTestSupport.await(() -> steps.contains("onReportSuccess") || steps.contains("onReportFail"));

        // Exact order: onUploadStart is not among the expected calls, and progress is never
        // recorded.
        assertEquals(Arrays.asList("onCommandFetchStart", "onCommandFetchSuccess", "onZipStart", "onZipSuccess",
                "onUploadSuccess", "onReportStart", "onReportSuccess"), steps);
        // The day's log file is named by the local date, as yyyy-MM-dd.log.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        assertTrue(zipped.toString(), zipped.contains(day + ".log"));
        // logService keeps the report with its account already decrypted.
        Map<?, ?> report = (Map<?, ?>) CloudServer.stored("logReport:" + new JSONObject(command).getLong("batchNo"));
        assertEquals("demo@mail.example", report.get("account"));
        assertEquals("10001", report.get("guid"));
        // upload.example answers with its own host plus the upload path and a new id.
        assertTrue(url[0], url[0].startsWith("https://upload.example/upload/applogs/"));
        assertEquals(url[0], report.get("downloadUrl"));
        // what the URL serves is the zip that was sent, holding the day's log with the app's line
        String served = null;
        // The URL is served by the same server from the files it kept, so this reads back the
        // exact bytes uploaded.
        try (ZipInputStream in = new ZipInputStream(new URL(url[0]).openStream())) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.getName().equals(day + ".log")) served = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(String.valueOf(served), served != null && served.contains("[[LogUploadTest]][[a line to upload]]"));
    }

    @Test
    public void failedUploadSendsNoReport() throws Exception {
        L.i("LogUploadTest", "a line that does not get through");

        MLoggerHelper.startUpload("1017", "stand-in-logger-key", "10001", "demo@mail.example",
                uploader(poster -> poster.onUploadFail(new Throwable("upload server down"))), callback());
        // The upload fails at once through the poster, without calling the upload server.
        LogTestSupport.await(() -> steps.contains("onUploadFail"));
        // A one-second wait for onReportStart, which must not come, lets a late report show up in
        // the list checked below.
        LogTestSupport.await(() -> steps.contains("onReportStart"), 1000);

        assertEquals(Arrays.asList("onCommandFetchStart", "onCommandFetchSuccess", "onZipStart", "onZipSuccess",
                "onUploadFail"), steps);
        // No report was kept for this command's batch.
        assertNull(CloudServer.stored("logReport:" + new JSONObject(command).getLong("batchNo")));
    }

    /**
     * The zipper selects by modification time, so setting it must succeed.
     */
    private static File touch(File file, long time) throws Exception {
        file.getParentFile().mkdirs();
        file.createNewFile();
        assertTrue(file.setLastModified(time));
        return file;
    }

    /**
     * What the uploader does with the poster once the zip has been listed.
     */
    interface Outcome {
        void post(com.branoro.log.sdk.upload.IUploadPoster poster);
    }

    /** Lists the zip it is given, then answers as the outcome says. */
    private ILogUploader uploader(Outcome outcome) {
        return (fileProvider, poster) -> {
            zipPath = fileProvider.getLogFile();
            try (ZipFile zipFile = new ZipFile(fileProvider.getLogFile())) {
                for (ZipEntry e : Collections.list(zipFile.entries())) {
                    zipped.add(e.getName());
                }
            } catch (Exception e) {
                zipped.add(e.toString());
            }
            outcome.post(poster);
        };
    }

    /**
     * Records every step by name; failing steps add the throwable's text so an assertion message
     * shows the cause.
     */
    private IStateCallback callback() {
        return new IStateCallback() {
            public void onCommandFetchStart() { steps.add("onCommandFetchStart"); }
            public void onCommandFetchFail(Throwable t) { steps.add("onCommandFetchFail " + t); }
            public void onCommandFetchSuccess(String c) { command = c; steps.add("onCommandFetchSuccess"); }
            public void onZipStart() { steps.add("onZipStart"); }
            public void onZipFail(Throwable t) { steps.add("onZipFail " + t); }
            public void onZipSuccess(String zipPath) { steps.add("onZipSuccess"); }
            public void onUploadStart() { steps.add("onUploadStart"); }
            public void onUploadProgress(long cur, long total) { }
            public void onUploadFail(Throwable t) { steps.add("onUploadFail"); }
            public void onUploadSuccess(String url) { steps.add("onUploadSuccess"); }
            public void onReportStart() { steps.add("onReportStart"); }
            public void onReportFail(Throwable t) { steps.add("onReportFail " + t); }
            public void onReportSuccess() { steps.add("onReportSuccess"); }
        };
    }
}
