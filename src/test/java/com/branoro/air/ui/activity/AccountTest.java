/*
 * Drives the account screen end to end under Robolectric. Each test signs in through the start
 * steps, opens AboutMeActivity from Home's account entry, acts on its views and dialogs, and then
 * checks two things: the toast the screen shows and what the cloud now holds. The cloud side is
 * read directly through the SDK's user manager, the CloudServer store and printed output. The
 * cloud is started once for the class, while beginProcess and endProcess bracket every test.
 * Helpers that wait for something, such as latestDialog, rename, cloudProfile and cloudSignIn,
 * poll with await until an answer arrives, so each assertion after them sees a settled result.
 */
package com.branoro.air.ui.activity;

import static com.branoro.air.ui.start.StartSteps.agreedLoginScreen;
import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.config.Config;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cloud.Cloud;
import com.branoro.cloud.CloudServer;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.cons.UserInfoHelper;
import com.branoro.air.ui.region.RegionListActivity;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.widget.searchbar.SearchEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

/** The account screen, from Home's account entry, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Runs once before all tests of the class, unlike the per-test process steps below.
     */
    @BeforeClass
    public static void cloud() {
        Cloud.start();
    }

    @Before
    public void beginProcess() {
        StartSteps.beginProcess();
    }

    @After
    public void endProcess() throws Exception {
        StartSteps.endProcess();
    }

    /** Signs in with this account and opens the account screen from Home. */
    private static AboutMeActivity account(String email, String password) {
        // next returns the activity the step before it started, so sign-in must reach Home before
        // the account entry can be tapped on it.
        signIn(agreedLoginScreen(), email, password, true);
        HomeActivity home = next(HomeActivity.class);
        home.findViewById(R.id.home_account).performClick();
        return next(AboutMeActivity.class);
    }

    /**
     * Converts the text to a String so it compares with equals; the view under the id must be a
     * TextView or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog latestDialog() {
        // Checks that the dialog is showing as well as that it exists, since the latest dialog can
        // be one an earlier step already dismissed.
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the name, types this one in the name dialog and confirms. */
    private static void rename(AboutMeActivity me, String name) {
        // Clears the last toast first, so the await below ends on this rename's own message and
        // not on one left from an earlier call.
        ShadowToast.reset();
        me.findViewById(R.id.et_nicheng).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(name);
        dialog.findViewById(R.id.confirm_btn).performClick();
        await("a message", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** The profile the cloud keeps for the signed-in account. */
    private static Bundle cloudProfile() {
        // A one-element array lets the anonymous callback hand its result out, and await polls it
        // until it is set.
        Bundle[] answer = new Bundle[1];
        MSmartSDKHelper.getUserManager().getUserInfo(new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                answer[0] = bundle;
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                // An empty bundle rather than null ends the wait above; a caller's getString then
                // yields null instead of the helper waiting forever.
                answer[0] = new Bundle();
            }
        });
        await("the profile", () -> answer[0] != null);
        return answer[0];
    }

    /** What the cloud answers to a sign-in with this account: null when it lets the user in. */
    private static MSmartErrorMessage cloudSignIn(String email, String password) {
        // Holds the marker string on success or the error on refusal, so either answer makes it
        // non-null and ends the wait.
        Object[] answer = new Object[1];
        MSmartUserManager users = MSmartSDKHelper.getUserManager();
        users.loginWithAccount(email, password, new Bundle(), new MSmartCallback() {
            @Override
            public void onComplete() {
                answer[0] = "in";
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                answer[0] = error;
            }
        });
        await("the sign-in", () -> answer[0] != null);
        // Success becomes null and an error is passed through, so callers only call
        // getSubErrorCode when the cloud refused.
        return answer[0] instanceof MSmartErrorMessage ? (MSmartErrorMessage) answer[0] : null;
    }

    @Test
    public void theProfileShowsAndANewNameGoesToTheCloud() {
        AboutMeActivity me = account("profile@mail.example", "profile1234");

        assertEquals("profile@mail.example", text(me, R.id.tv_emaillogin));
        // The id shown must match the one Content holds for the user after sign-in.
        assertEquals(Content.userInfo.getId(), text(me, R.id.idContent));
        assertEquals("Pat", text(me, R.id.et_nicheng));

        rename(me, "Patricia");
        assertEquals(app().getString(R.string.UpdateSuccess), ShadowToast.getTextOfLatestToast());
        // Read back from the cloud, not the screen, so the check proves the name was sent and not
        // only displayed.
        assertEquals("Patricia", cloudProfile().getString("userNickName"));
    }

    @Test
    public void aNameThatIsEmptyBlankTooLongOrRefusedIsNotKept() {
        AboutMeActivity me = account("profile@mail.example", "profile1234");
        // Read from the cloud rather than assumed to be Pat, since the test above renames this
        // same account.
        String before = cloudProfile().getString("userNickName");

        rename(me, "");
        assertEquals(app().getString(R.string.Pleaseinputfullname), ShadowToast.getTextOfLatestToast());
        rename(me, "   ");
        assertEquals(app().getString(R.string.no_space_name), ShadowToast.getTextOfLatestToast());
        // 36 digits: the screen itself rejects this length with the exceed message.
        rename(me, "123456789012345678901234567890123456");
        assertEquals(app().getString(R.string.Usernamecantexceed20characters), ShadowToast.getTextOfLatestToast());
        // 35 characters pass the screen's check; the cloud refuses a name with a word it forbids
        rename(me, "Admin of the house 1234567890123456");
        assertEquals(app().getString(R.string.user_name_is_illegal), ShadowToast.getTextOfLatestToast());

        // None of the four attempts may have changed the name the cloud keeps.
        assertEquals(before, cloudProfile().getString("userNickName"));
    }

    /** A JPEG (3000 x 2000, noise, so it is large) as a camera or the album would hand it over. */
    private static File bigPicture(File file) throws Exception {
        // Random noise barely compresses as JPEG, so the file comes out large; the fixed seed 7
        // gives the same pixels on every run.
        BufferedImage image = new BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int y = 0; y < 2000; y++) {
            for (int x = 0; x < 3000; x++) {
                // nextInt with this bound yields any 24-bit colour below the bound itself.
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        // ImageIO.write does not create directories, so the parent folders are made first.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The picture behind the avatar's URL, as the cloud keeps it. */
    private static byte[] fetch(String url) throws Exception {
        // Opens the URL from the test JVM, so the avatar URL the cloud returns must be reachable
        // from there.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void assertUploadedSmaller(String url, File source) throws Exception {
        byte[] uploaded = fetch(url);
        // Requires both fewer bytes (under half the source file) and a narrower image (at most
        // 1664 wide, below the 3000 source), so an upload that only re-encodes at full size still
        // fails.
        assertTrue(uploaded.length < source.length() / 2);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(uploaded));
        assertTrue(image.getWidth() <= 1664 && image.getWidth() < 3000);
    }

    @Test
    public void aPictureFromTheAlbumOrTheCameraIsCompressedUploadedAndShown() throws Exception {
        // Granted up front so neither the album path nor the camera path stops at a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        AboutMeActivity me = account("profile@mail.example", "profile1234");
        ShadowActivity screen = shadowOf(me);
        // no picture yet: the layout's own
        Drawable head = ((ImageView) me.findViewById(R.id.userIcon)).getDrawable();
        assertNotNull("no picture", head);
        // Compared by the resource the drawable was created from, since drawables cannot be
        // compared with equals.
        assertEquals(R.drawable.me_head_icon, shadowOf(head).getCreatedFromResId());

        // the album
        me.findViewById(R.id.userIcon).performClick();
        latestDialog().findViewById(R.id.tv_choose_album).performClick();
        // The request the screen started is captured so its result can be handed back with
        // receiveResult below.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File album = bigPicture(new File(app().getCacheDir(), "album/holiday.jpg"));
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // Makes the content URI readable: when the screen opens it, the resolver serves the big
        // JPEG's bytes.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new FileInputStream(album));
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Waits until the profile URL exists and is an https address, the form the cloud gives an
        // uploaded picture.
        await("the album's picture uploaded", () -> Content.userInfo.getProfilePicUrl() != null
                && Content.userInfo.getProfilePicUrl().startsWith("https://"));
        String fromAlbum = Content.userInfo.getProfilePicUrl();
        assertUploadedSmaller(fromAlbum, album);
        assertEquals(fromAlbum, cloudProfile().getString("profilePicUrl"));

        // the camera writes where the app asked it to
        me.findViewById(R.id.userIcon).performClick();
        latestDialog().findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult capture = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The file is written after the capture request and before its result, at the location the
        // screen reads: the external files dir, then Config.photo_file_name, then takePhoto.jpg.
        File photo = bigPicture(new File(app().getExternalFilesDir(null), Config.photo_file_name + "/takePhoto.jpg"));
        // No data Intent comes back, as with a camera given EXTRA_OUTPUT, so the screen has to
        // read the photo from its own output location.
        screen.receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Compared with the album's URL, because the field already holds an https URL from the
        // first upload.
        await("the photo uploaded", () -> !fromAlbum.equals(Content.userInfo.getProfilePicUrl()));
        String fromCamera = Content.userInfo.getProfilePicUrl();
        assertUploadedSmaller(fromCamera, photo);

        // shown again when the screen opens: the cloud's picture is the one kept for the account
        assertEquals(fromCamera, SharedPreferencesTool.getStringBySharedPreferences(app(), "profile@mail.example_photo", ""));
        assertEquals(fromCamera, cloudProfile().getString("profilePicUrl"));
    }

    private static void typePasswords(ResetPasswordActivity reset, String old, String fresh, String again) {
        // Cleared for the same reason as in rename: the await must see this save's own message.
        ShadowToast.reset();
        ((EditText) reset.findViewById(R.id.et_old_pass)).setText(old);
        ((EditText) reset.findViewById(R.id.et_new_pass)).setText(fresh);
        ((EditText) reset.findViewById(R.id.et_new_pass_again)).setText(again);
        reset.findViewById(R.id.btn_save).performClick();
        await("a message", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aNewPasswordSignsInAndTheOldOneNoLonger() {
        AboutMeActivity me = account("password@mail.example", "password1234");
        me.findViewById(R.id.layout_pwd).performClick();
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);

        // A wrong current password is refused with the account-or-password message.
        typePasswords(reset, "not-it-1234", "fresh5678", "fresh5678");
        assertEquals(app().getString(R.string.error_account_or_password), ShadowToast.getTextOfLatestToast());
        // The right current password, but the confirmation is one character short of the new one.
        typePasswords(reset, "password1234", "fresh5678", "fresh567");
        assertEquals(app().getString(R.string.sign_up_password_mismatch), ShadowToast.getTextOfLatestToast());
        typePasswords(reset, "password1234", "fresh5678", "fresh5678");
        assertEquals(app().getString(R.string.UpdateSuccess), ShadowToast.getTextOfLatestToast());
        // A successful save closes the reset screen.
        assertTrue(reset.isFinishing());

        // Checked with direct sign-ins, not through the UI: the old password now fails with
        // WRONG_PASSWORD and the new one is accepted.
        assertEquals(CloudServer.WRONG_PASSWORD, cloudSignIn("password@mail.example", "password1234").getSubErrorCode());
        assertNull(cloudSignIn("password@mail.example", "fresh5678"));
    }

    /** The names the region list shows. */
    private static String shownRegions(RegionListActivity regions) {
        // Reads only the rows currently laid out, not the whole adapter, which is why the region
        // test asks for a tall screen.
        RecyclerView list = regions.findViewById(R.id.recycler_view_list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(shown.length() == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText());
        }
        return shown.toString();
    }

    /** Types the keyword in the region list's search bar and searches; the names the list then shows. */
    private static String search(RegionListActivity regions, String keyword) {
        // Captured before searching so the wait below ends only once the list changes; a search
        // whose names equal the earlier ones would never satisfy it.
        String before = shownRegions(regions);
        SearchEditText bar = regions.findViewById(R.id.search_bar);
        bar.getSearchEditText().setText(keyword);
        // Fires the keyboard's search action on the field, the way the soft keyboard's search key
        // would.
        bar.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the regions for " + keyword, () -> !shownRegions(regions).equals(before));
        return shownRegions(regions);
    }

    @Test
    public void aRegionFoundBySearchIsSetForTheAccount() throws Exception {
        // a tall screen: the hot regions above the list take most of a small one
        RuntimeEnvironment.setQualifiers("+h1200dp");
        AboutMeActivity me = account("profile@mail.example", "profile1234");
        me.findViewById(R.id.regionLayout).performClick();
        // Peeked before next takes the activity, so the same Intent can be passed back to
        // receiveResult later.
        Intent open = shadowOf(app()).peekNextStartedActivity();
        RegionListActivity regions = next(RegionListActivity.class);
        await("the regions", () -> !shownRegions(regions).isEmpty());

        // a keyword matches anywhere in the name, in any case, without the spaces around it
        assertEquals("Canada, Germany, Poland, Romania", search(regions, "an"));
        assertEquals("Germany", search(regions, " GER "));
        RecyclerView list = regions.findViewById(R.id.recycler_view_list);
        list.getChildAt(0).performClick();
        await("set", regions::isFinishing);
        // Robolectric does not hand the finished list's result to the caller on its own, so its
        // result code and Intent are delivered to the account screen by hand.
        shadowOf(me).receiveResult(open, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());

        assertEquals("Germany", text(me, R.id.regionContent));
        // The cloud's stored region record is read as a map, and its regionCode is compared as
        // text, whatever number type it holds.
        assertEquals("27600000", String.valueOf(((java.util.Map<?, ?>) CloudServer.stored("region:profile@mail.example")).get("regionCode")));

        // each region offered at the top can be set too
        for (int i = 0, count = 1; i < count; i++) {
            me.findViewById(R.id.regionLayout).performClick();
            Intent again = shadowOf(app()).peekNextStartedActivity();
            RegionListActivity top = next(RegionListActivity.class);
            RecyclerView offered = top.findViewById(R.id.recycler_view_recommend);
            // Also the loop's bound; it is copied into all because the lambda needs an effectively
            // final value.
            int all = count = offered.getAdapter().getItemCount();
            await("the regions offered", () -> offered.getChildCount() == all);
            String name = ((TextView) offered.getChildAt(i).findViewById(R.id.tv_content)).getText().toString();
            // The click goes to the row's rl_root view, not to the item view itself.
            offered.getChildAt(i).findViewById(R.id.rl_root).performClick();
            await(name + " set", top::isFinishing);
            shadowOf(me).receiveResult(again, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            assertEquals(name, text(me, R.id.regionContent));
        }
    }

    @Test
    public void theProfileIsExportedToTheAccountsEmail() throws Exception {
        AboutMeActivity me = account("profile@mail.example", "profile1234");
        ShadowToast.reset();
        // System.out is swapped for a buffer around the export so the cloud's printed mail can be
        // read; finally restores it even if the await fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            me.findViewById(R.id.layout_export).performClick();
            latestDialog().findViewById(R.id.dialog_positive).performClick();
            await("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setOut(out);
        }
        assertEquals(app().getString(R.string.account_export_sent, "profile@mail.example"), ShadowToast.getTextOfLatestToast());
        // The cloud records the export under the user's id, with the address it was sent to.
        assertEquals("profile@mail.example", CloudServer.stored("export:" + Content.userInfo.getId()));
        // the cloud's mail, printed as its other mails are: to, subject and the profile it carries
        String mail = printed.toString();
        assertTrue(mail, mail.contains("[cloud mail] to: profile@mail.example\n[cloud mail] subject: "));
        // The profile text must hold the userID field as JSON, carrying the signed-in user's id.
        assertTrue(mail, mail.contains("[cloud mail] profile: ") && mail.contains("\"userID\":\"" + Content.userInfo.getId() + "\""));
    }

    @Test
    public void logOutLeadsToLoginAndLeavesNothingOfTheAccount() {
        AboutMeActivity me = account("demo@mail.example", "demo1234");
        me.findViewById(R.id.log_out).performClick();

        // Waiting for LoginActivity first means the checks below run after log-out has moved on to
        // the login screen.
        next(LoginActivity.class);
        assertTrue(me.isFinishing());
        assertNull(UserInfoHelper.getUserInfo());
        assertNull(MSmartSDKHelper.getUserManager().getUserID());
        // The default "none" differs from the empty string, so this passes only if the saved
        // password was overwritten with empty, not if the key is absent.
        assertEquals("", SharedPreferencesTool.getStringBySharedPreferences(app(), "userLoginpass", "none"));
        // The default is true, so false here proves the auto-login flag was stored as false.
        assertFalse((Boolean) SharedPreferencesTool.getObj(app(), "login_auto", true));
        assertTrue(App.getInstance().getDeviceList().isEmpty());
    }

    @Test
    public void aDeletedAccountIsGoneAndLoginSaysSo() {
        AboutMeActivity me = account("leaving@mail.example", "leaving1234");
        me.findViewById(R.id.layout_delete_account).performClick();
        latestDialog().findViewById(R.id.dialog_positive).performClick();

        next(LoginActivity.class);
        // After deletion, the login screen shows a dialog whose message is the delete-account
        // text.
        assertEquals(app().getString(R.string.delete_account_confirm_content),
                ((TextView) latestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertNull(UserInfoHelper.getUserInfo());
        // As with the password after log-out, the "none" default means the saved login must be
        // present and empty.
        assertEquals("", SharedPreferencesTool.getStringBySharedPreferences(app(), "userLogin", "none"));
        // A direct sign-in with the deleted account now gets NO_ACCOUNT from the cloud.
        assertEquals(CloudServer.NO_ACCOUNT, cloudSignIn("leaving@mail.example", "leaving1234").getSubErrorCode());
    }
}
