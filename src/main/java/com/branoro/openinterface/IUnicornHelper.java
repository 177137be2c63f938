/*
 * Declares the operations a helper offers: setup with the application and a main activity class,
 * opening a page, locale, account and logout, plus an unread-count callback.
 */
package com.branoro.openinterface;

import android.app.Activity;
import android.app.Application;

public interface IUnicornHelper {
    void init(Application application, Class mainActivityClass);
    void gotoCustomerPage(Activity activity, String title);

    void gotoCustomerPageByNotification(Activity activity, String intentData);

    void setLocalLanguage(String language, String country);

    String getNotificationIntent();

    void setCustomerUserInfo(String userAccount);

    void  addUnreadCountChangeListener(IUnreadCountChangeListener listener);

    void logout();

    /**
     * A nested interface is implicitly static, so a listener can be implemented without any
     * IUnicornHelper instance.
     */
    interface IUnreadCountChangeListener {
        void onUnreadCountChange(int count);
    }
}
