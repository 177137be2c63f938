/*
 * A process-wide singleton that stands in for the customer-service interface. getInstance creates
 * it on the first call. init, setLocalLanguage and setCustomerUserInfo only store their arguments
 * in fields, and the two page methods only log. logout clears the stored account and reports an
 * unread count of 0 to each registered listener.
 */
package com.branoro.air.ui.customer;

import android.app.Activity;
import android.app.Application;

import com.branoro.openinterface.IUnicornHelper;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服: the customer-service helper. This build has no customer-service channel, so it keeps the
 * state the app hands it (home screen, language, signed-in account) and opens no page.
 */
public class UnicornHelper implements IUnicornHelper {
    public static final String TAG = "UnicornHelper";
    private static UnicornHelper sInstance;

    private Application mApplication;
    private Class mMainActivityClass;
    private String mLanguage;
    private String mCountry;
    private String mUserAccount;
    private final List<IUnreadCountChangeListener> mListeners = new ArrayList<>();

    /**
     * Synchronized so that two threads calling it for the first time at once still share one
     * instance.
     */
    public static synchronized UnicornHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UnicornHelper();
        }
        return sInstance;
    }

    @Override
    public void init(Application application, Class mainActivityClass) {
        mApplication = application;
        mMainActivityClass = mainActivityClass;
    }

    @Override
    public void gotoCustomerPage(Activity activity, String title) {
        L.d(TAG, "no customer service in this build: " + title);
    }

    @Override
    public void gotoCustomerPageByNotification(Activity activity, String intentData) {
        L.d(TAG, "no customer service in this build");
    }

    @Override
    public void setLocalLanguage(String language, String country) {
        mLanguage = language;
        mCountry = country;
    }

    @Override
    public String getNotificationIntent() {
        // Always null, since there is no notification intent to open a page from.
        return null;
    }

    @Override
    public void setCustomerUserInfo(String userAccount) {
        mUserAccount = userAccount;
    }

    @Override
    public void addUnreadCountChangeListener(IUnreadCountChangeListener listener) {
        // Null listeners and listeners already registered are skipped, so logout notifies each
        // listener once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void logout() {
        mUserAccount = null;
        // Listeners stay registered after logout; each one is told the count is zero.
        for (IUnreadCountChangeListener listener : mListeners) {
            listener.onUnreadCountChange(0);
        }
    }
}
