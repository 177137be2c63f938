/*
 * Checks the notification list rules in NotificationHelper, the sort order of
 * NotificationSortComparator, and NotificationUtil's time parsing and formatting, without any
 * screens. bean builds a NotificationBean from a lenient JSON string, reusing the id as the title
 * and leaving the time out when it is null. ids renders each item as "id:status", so one assertion
 * covers order, membership and read state. The time test changes the JVM-wide default zone, and
 * restoreZone puts it back after each test.
 */
package com.branoro.air.ui.message.notification;

import static org.junit.Assert.assertEquals;

import com.branoro.air.ui.message.notification.bean.NotificationBean;
import com.branoro.air.ui.message.notification.helper.NotificationHelper;
import com.branoro.air.ui.message.notification.util.NotificationSortComparator;
import com.branoro.air.ui.message.notification.util.NotificationUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** The rules of the notification list: merge, revocation, order, unread count, time formats. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {
    /**
     * JUnit makes a new instance for every test, so this holds the zone as it was before the
     * current test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Gson's lenient parsing accepts the unquoted keys and single-quoted values built here.
     */
    private static NotificationBean bean(String id, int status, String time) {
        return new Gson().fromJson("{id:'" + id + "',title:'" + id + "',status:" + status
                + (time == null ? "" : ",realPublishTimeUTC:'" + time + "'") + "}", NotificationBean.class);
    }

    private static List<String> ids(List<NotificationBean> list) {
        List<String> out = new ArrayList<>();
        for (NotificationBean b : list) {
            out.add(b.getId() + ":" + b.getStatus());
        }
        return out;
    }

    @Test
    public void theServersItemsReplaceCachedOnesOfTheirIdRevokedOnesGoAndTheNewestComeFirst() {
        List<NotificationBean> cached = new ArrayList<>(Arrays.asList(
                bean("1", 1, "1000"), bean("2", 0, "3000"), bean("3", 0, "2000")));
        // Cached 1, 2, 3 merged with the server's 2 (now read), 4 and 5: the server's 2 replaces
        // the cached 2 in place, and 4 and 5 are appended. That gives 1:1, 2:1, 3:0, 4:0, 5:0.
        NotificationHelper.doDeduplication(cached, Arrays.asList(bean("2", 1, "3000"), bean("4", 0, "4000"), bean("5", 0, null)));
        assertEquals(Arrays.asList("1:1", "2:1", "3:0", "4:0", "5:0"), ids(cached));

        // Revoked ids come as integers: 3 is removed, 9 matches nothing, and a null list on the
        // next line leaves the list unchanged.
        NotificationHelper.doRemoveRevokeIds(cached, Arrays.asList(3, 9));
        NotificationHelper.doRemoveRevokeIds(cached, null);
        // Sorts by time, largest first: 4000, 3000, 1000. 5 has no time, so it parses to 0 and
        // ends up last.
        Collections.sort(cached, new NotificationSortComparator());
        // newest first; one without a time comes last
        assertEquals(Arrays.asList("4:0", "2:1", "1:1", "5:0"), ids(cached));
    }

    @Test
    public void theUnreadCountCountsStatusZero() {
        // Only status 0 counts as unread: two of the three here. Empty and null lists both give 0.
        assertEquals(2, NotificationHelper.getUnreadCount(Arrays.asList(bean("1", 0, null), bean("2", 1, null), bean("3", 0, null))));
        assertEquals(0, NotificationHelper.getUnreadCount(new ArrayList<>()));
        assertEquals(0, NotificationHelper.getUnreadCount(null));
    }

    @Test
    public void timesAreEpochMillisecondsShownInThePhonesZone() {
        // A fixed zone makes the formatted text the same on every machine that runs the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("2026-01-12 19:00", NotificationUtil.formatTime("1768212000000"));
        assertEquals("2026-01-12", NotificationUtil.formatTime("1768212000000", "yyyy-MM-dd"));
        // Surrounding spaces are trimmed before parsing.
        assertEquals(1768212000000L, NotificationUtil.formatTimeToLong(" 1768212000000 "));
        // no time, or not a number: nothing to show, and the oldest in the order
        assertEquals("", NotificationUtil.formatTime(""));
        // Text that is not a number formats as an empty string, even with an explicit pattern.
        assertEquals("", NotificationUtil.formatTime("soon", "yyyy-MM-dd"));
        assertEquals(0, NotificationUtil.formatTimeToLong(null));
    }
}
