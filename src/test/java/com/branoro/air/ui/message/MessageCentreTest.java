/*
 * Drives the message centre end to end under Robolectric. Each test signs in through the
 * StartSteps helpers, reaches Home, opens the notification list or the guides, and uses await to
 * poll until asynchronous server work shows up in the views. Cloud.start runs once for the class,
 * and beginProcess and endProcess bracket every test. The two onServer helpers call
 * NotificationHelper directly, so a test can compare what the screens show with what the server
 * holds. cloudNotifications reaches into the running server's data by reflection, so a test can
 * add or revoke notifications partway through and restore them in a finally block.
 */
package com.branoro.air.ui.message;

import static com.branoro.air.ui.start.StartSteps.agreedLoginScreen;
import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signIn;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static com.branoro.air.ui.start.StartSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.message.guides.GuidesMainMessageListActivity;
import com.branoro.air.ui.message.guides.GuidesMessageDetailsActivity;
import com.branoro.air.ui.message.guides.GuidesSonMessageListActivity;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.message.notification.NotificationDetailActivity;
import com.branoro.air.ui.message.notification.NotificationListActivity;
import com.branoro.air.ui.message.notification.bean.NotificationBean;
import com.branoro.air.ui.message.notification.bean.NotificationPageData;
import com.branoro.air.ui.message.notification.helper.NotificationHelper;
import com.branoro.air.ui.tools.DesktopCornerUtil;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.cloud.Cloud;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The message centre from Home's entries: the notification list and its detail, the guides. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * Runs once before any test in the class; each test's own process state is set up and torn
     * down by beginProcess and endProcess instead.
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

    /**
     * Signs in with the given account from a login screen whose agreement is already accepted,
     * then returns the HomeActivity that the sign-in started, picked up through next.
     */
    private static HomeActivity home(String email, String password) {
        signIn(agreedLoginScreen(), email, password, true);
        return next(HomeActivity.class);
    }

    /**
     * Opens the list from Home's messages entry, then waits until the latest dialog (the one shown
     * while the page loads) is no longer showing. Callers may rely on the server's page having
     * been handled, not just on the screen having started.
     */
    private static NotificationListActivity notifications(HomeActivity home) {
        tap(home, R.id.home_messages);
        NotificationListActivity list = next(NotificationListActivity.class);
        await("the server's page", () -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /**
     * Reads only the child views the RecyclerView has attached, so the result is the visible rows
     * in screen order, not every item in the adapter.
     */
    private static List<String> titles(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The notifications as the server has them for the signed-in user now. */
    private static List<NotificationBean> onServer() {
        // A one-element array lets the anonymous callback store the result that this method
        // returns; await polls until the slot is filled.
        Object[] answer = new Object[1];
        NotificationHelper.fetchNotificationList(new NotificationMessageInterfaceCallBack() {
            @Override
            public void onSuccess(Object bean, List msg) {
                // The callback's bean is cast to a page of NotificationBean, and only its list is
                // kept.
                answer[0] = ((NotificationPageData<NotificationBean>) bean).getList();
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                // A failure stores an empty list, so the await still ends and callers see "nothing
                // on the server" rather than a hang.
                answer[0] = new ArrayList<>();
            }
        });
        await("the server's list", () -> answer[0] != null);
        return (List<NotificationBean>) answer[0];
    }

    /** One notification as the server has it for the signed-in user now (its detail). */
    private static NotificationBean onServer(String id) {
        // Same pattern as the list fetch, for one notification's detail.
        NotificationBean[] answer = new NotificationBean[1];
        NotificationHelper.fetchNotificationDetails(id, 0, new NotificationInterfaceCallBack<NotificationBean>() {
            @Override
            public void onSuccess(NotificationBean bean) {
                answer[0] = bean;
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                // On error an empty bean is stored, so polling on its status keeps failing until a
                // real answer arrives.
                answer[0] = new NotificationBean();
            }
        });
        await("the server's notification", () -> answer[0] != null);
        return answer[0];
    }

    /** The data file's notifications the cloud stand-in answers from (as if the file said so). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cloudNotifications() throws Exception {
        // Finds the running server object in the system properties and reads its private "data"
        // field by reflection. The "notifications" entry returned is the list the server answers
        // from, so tests that add to it or change its maps alter what the next fetch returns.
        Object server = System.getProperties().get("cloud.standin.running");
        Field data = server.getClass().getDeclaredField("data");
        data.setAccessible(true);
        return (List<Map<String, Object>>) ((Map<String, Object>) data.get(server)).get("notifications");
    }

    /**
     * Takes every badge broadcast the app has sent, keeps the last one through reduce, and reads
     * its count (-1 if the extra is missing). get() throws if no badge broadcast was ever sent.
     */
    private static int lastBadge() {
        return shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> DesktopCornerUtil.ACTION_BADGE.equals(i.getAction())).reduce((a, b) -> b).get()
                .getIntExtra("badge_count", -1);
    }

    @Test
    public void theListMergesTheCacheWithTheServersPageWithoutRevokedOnesNewestFirstCountsTheUnreadAndGetsEachOnce() throws Exception {
        // The cache key is the fixed prefix followed by the signed-in user's id, so it must be
        // built after sign-in.
        HomeActivity home = signedInHome();
        // what an earlier visit cached: an older notification, and one the server has revoked since
        String key = "NOTIFICATION_BEAN_LIST_DATA" + Content.currUser.getUserId();
        // Seeds the cache with a read notification 90 and an unread 103. The server no longer
        // offers 103, so the merge must drop it.
        SharedPreferencesTool.putList(app(), key, Arrays.asList(
                new Gson().fromJson("{id:'90',title:'Earlier',status:1,realPublishTimeUTC:'1767000000000'}", NotificationBean.class),
                new Gson().fromJson("{id:'103',title:'Spring offer',status:0,realPublishTimeUTC:'1768000000000'}", NotificationBean.class)));

        NotificationListActivity list = notifications(home);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Three rows: the two from the server plus 90 from the cache. 103 is gone because it was
        // revoked.
        await("the rows", () -> rows.getChildCount() == 3);
        assertEquals(Arrays.asList("Filter cleaning", "Welcome", "Earlier"), titles(rows));
        // The unread count covers the merged list: 90 has status 1, so only the server's two
        // unread ones count, giving 2.
        assertEquals(2, Content.mUnreadCount);
        assertEquals("Messages (2)", ((TextView) home.findViewById(R.id.home_messages)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_all_read).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_empty).getVisibility());
        // The launcher badge receives the same count as Home's label.
        assertEquals(2, lastBadge());
        List<NotificationBean> cached = SharedPreferencesTool.getList(app(), key, new TypeToken<List<NotificationBean>>() {}.getType());
        // The merged list is written back to the cache: 90 and the server's two, without 103.
        assertEquals(3, cached.size());
        // the phone acknowledged what it got: the server sends those no more
        await("the receipt", () -> onServer().isEmpty());

        // since then the server has a new one and has revoked one the phone got
        Map<String, Object> added = new LinkedHashMap<>();
        added.put("id", 104L);
        added.put("title", "New firmware");
        added.put("realPublishTimeUTC", "1768300000000");
        added.put("to", Arrays.asList(StartSteps.EMAIL));
        // Ids are compared through String.valueOf because the server's maps may hold them as
        // numbers; this is the map for 101, "Welcome".
        Map<String, Object> welcome = cloudNotifications().stream().filter(n -> "101".equals(String.valueOf(n.get("id")))).findFirst().get();
        cloudNotifications().add(added);
        welcome.put("revoked", true);
        // The finally block undoes both changes so later tests see the server's original
        // notifications.
        try {
            // Leaves the list through the title bar's left button; opening it again from Home
            // makes a fresh fetch.
            tap(list, R.id.layout_top_left);
            RecyclerView again = notifications(home).findViewById(R.id.recycler_view);
            // The count alone would already match the old three rows, so the wait also requires
            // the new notification at the top.
            await("the rows", () -> again.getChildCount() == 3 && titles(again).get(0).equals("New firmware"));
            // 104 has the largest time, so it is first; Welcome is gone because it was revoked,
            // and Earlier stays from the cache.
            assertEquals(Arrays.asList("New firmware", "Filter cleaning", "Earlier"), titles(again));
            cached = SharedPreferencesTool.getList(app(), key, new TypeToken<List<NotificationBean>>() {}.getType());
            // The revocation also removes 101 from the cached copy, not just from the screen.
            assertFalse(cached.stream().anyMatch(n -> n.getId().equals("101")));
        } finally {
            cloudNotifications().remove(added);
            welcome.remove("revoked");
        }
    }

    @Test
    public void aNotificationOpensItsPageAndIsMarkedReadOnTheServer() {
        // This account has two notifications on the server; 102 is the first row.
        NotificationListActivity list = notifications(home("friend@mail.example", "friend1234"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await("the rows", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();

        NotificationDetailActivity detail = next(NotificationDetailActivity.class);
        WebView page = detail.findViewById(R.id.webview);
        // The detail screen loads its WebView asynchronously, so the test waits for a URL before
        // comparing.
        await("the page", () -> page.getUrl() != null);
        assertEquals("https://guides.example/appmsg-web/static/noticeView.html?id=102", shadowOf(page).getLastLoadedUrl());
        // Opening the detail must set status 1 on the server; the test polls the detail fetch
        // until it does.
        await("marked read", () -> onServer("102").getStatus() == 1);
    }

    @Test
    public void markAllReadMarksThemOnTheServerAndHomeAndTheBadgeShowNoUnread() {
        HomeActivity home = home("reader@mail.example", "reader1234");
        NotificationListActivity list = notifications(home);
        // The wait checks the adapter's item count rather than attached children, because this
        // test never lays out the list.
        await("the rows", () -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        assertEquals("Messages (2)", ((TextView) home.findViewById(R.id.home_messages)).getText().toString());
        list.findViewById(R.id.tv_all_read).performClick();
        // Mark-all-read asks for confirmation first; the confirm button sits in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_textView_confirm).performClick();

        // The "all read" button hides once no unread remain, which marks the end of the
        // asynchronous work.
        await("all read", () -> list.findViewById(R.id.tv_all_read).getVisibility() == View.GONE);
        assertEquals(0, Content.mUnreadCount);
        assertEquals("Messages", ((TextView) home.findViewById(R.id.home_messages)).getText().toString());
        // The last badge broadcast after marking everything read carries 0.
        assertEquals(0, lastBadge());
        assertEquals(1, onServer("101").getStatus());
        assertEquals(1, onServer("102").getStatus());
    }

    @Test
    public void withoutNotificationsTheListShowsItsEmptyView() {
        // notifications already waited for the loading dialog to close, so the empty state can be
        // checked straight away.
        NotificationListActivity list = notifications(home("quiet@mail.example", "quiet1234"));
        assertTrue(onServer().isEmpty());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        // With no items the list container is hidden and the empty view shows in its place.
        assertEquals(View.GONE, list.findViewById(R.id.ll_list).getVisibility());
    }

    @Test
    public void theGuidesLeadFromTheGroupsToAGroupsPagesToAGuide() {
        signedInHome().findViewById(R.id.home_guides).performClick();
        GuidesMainMessageListActivity main = next(GuidesMainMessageListActivity.class);
        RecyclerView groups = main.findViewById(R.id.recycler_view);
        // Three groups come back from the server; the third one, Troubleshooting, is opened.
        await("the groups", () -> groups.getChildCount() == 3);
        assertEquals("Troubleshooting", ((TextView) groups.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        groups.getChildAt(2).findViewById(R.id.ll_root).performClick();

        GuidesSonMessageListActivity group = next(GuidesSonMessageListActivity.class);
        RecyclerView rows = group.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = group.findViewById(R.id.refresh_layout);
        // The group's pages hold 20 items; the refresh layout returning to None means the load has
        // finished.
        await("the first page", () -> rows.getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        // autoLoadMore returns true when it starts loading the next page; that page adds 5 items,
        // for 25 in all.
        assertTrue(refresh.autoLoadMore());
        await("the second page", () -> rows.getAdapter().getItemCount() == 25 && refresh.getState() == RefreshState.None);
        // the last page: no more to load
        assertFalse(refresh.autoLoadMore());
        // A refresh replaces the items with the first page again, back to 20.
        refresh.autoRefresh();
        await("the first page again", () -> rows.getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        // after the refresh the next page loads again
        assertTrue(refresh.autoLoadMore());
        await("the last page again", () -> rows.getAdapter().getItemCount() == 25 && refresh.getState() == RefreshState.None);

        // The first row of the group leads to guide 301, and the detail screen's title is the
        // group's name.
        rows.getChildAt(0).findViewById(R.id.ll_root).performClick();
        GuidesMessageDetailsActivity guide = next(GuidesMessageDetailsActivity.class);
        WebView page = guide.findViewById(R.id.webview);
        await("the guide's page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://guides.example/appmsg-web/static/appView.html?id=301", shadowOf(page).getLastLoadedUrl());
        assertEquals("Troubleshooting", ((TextView) guide.findViewById(R.id.layout_top_title)).getText().toString());
    }

    @Test
    public void aGuidePageThatAnotherScreenOpensByIdIsServed() throws Exception {
        HomeActivity home = signedInHome();
        // Builds the bean by hand, as a screen outside the guides list would, and opens the detail
        // through startAct.
        GuidesMessageDetailsBean bean = new GuidesMessageDetailsBean();
        bean.urlViewDetail = "https://help.example/static/appView.html?id=87";
        bean.mainTitle = "Q&A";
        GuidesMessageDetailsActivity.startAct(home, bean);

        GuidesMessageDetailsActivity guide = next(GuidesMessageDetailsActivity.class);
        assertEquals(bean.urlViewDetail, shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl());
        // Fetches the same URL over the network to check that the page really is served with the
        // expected text.
        try (InputStream in = new URL(bean.urlViewDetail).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("the device was not added"));
        }
    }
}
