/*
 * Signs in through the user manager that MSmartSDKHelper hands out, against accounts in the cloud
 * server's data file. It checks the user ID of the session that opens and the sub-error codes of
 * refused logins.
 */
package com.branoro.cons;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.branoro.air.ui.activity.App;
import com.branoro.cloud.Cloud;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MSmartSDKHelperTest {

    @Before
    public void setUp() {
        Cloud.start();
        // ContextUtil gets the application before any helper call in these tests.
        ContextUtil.init(RuntimeEnvironment.getApplication());
    }

    /** Logs in with the user manager the helper hands out; null once it went well, else the error. */
    private MSmartErrorMessage login(String email, String password) {
        // The reference stays empty until a callback sets it, and the wait below polls for that;
        // an error object is returned as it is, while "done" makes login return null.
        AtomicReference<Object> answer = new AtomicReference<>();
        MSmartSDKHelper.getUserManager().loginWithAccount(email, password, new Bundle(), new MSmartCallback() {
            @Override
            public void onComplete() {
                answer.set("done");
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                answer.set(errorMessage);
            }
        });
        Cloud.await(() -> answer.get() != null);
        return answer.get() instanceof MSmartErrorMessage ? (MSmartErrorMessage) answer.get() : null;
    }

    @Test
    public void loginOfAnAccountOfTheDataFileOpensItsSession() {
        // assertEquals with null checks that no error came back; the user ID then shows that the
        // session belongs to the data file's account.
        assertEquals(null, login("demo@mail.example", "demo1234"));
        MSmartUserManager userManager = MSmartSDKHelper.getUserManager();
        assertEquals("10001", userManager.getUserID());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        MSmartErrorMessage error = login("friend@mail.example", "not-the-password");
        // A wrong password comes back through onError with sub-error code 3102, not as an
        // exception.
        assertEquals(3102, error.getSubErrorCode());
    }

    @Test
    public void anAccountWhoseEMailIsNotVerifiedIsSentToVerification() {
        // The app asks for verified e-mails (App.initSlk); the data file has not verified this one.
        MSmartErrorMessage error = login("new@mail.example", "new12345");
        assertEquals(6000, error.getSubErrorCode());
    }
}
