/*
 * Checks that the naming page for a newly added device lists exactly the names under "deviceNames"
 * in the cloud's JSON data file, in the same order. The expected list is read straight from that
 * file. The page is then built with an ApplianceInfo extra, and its RecyclerView is laid out so
 * each row's text can be collected and compared.
 */
package com.branoro.air.ui.net;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cloud.Cloud;
import com.branoro.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The naming page of a new device offers the names the cloud suggests (its data file's list). */
@RunWith(RobolectricTestRunner.class)
public class DeviceNamePageTest {

    @Test
    public void theNamingPageShowsTheCloudsNames() throws Exception {
        // The path is relative to the working directory, so the test must run from the project
        // root or the read throws.
        List<String> expected = JSON.parseObject(new String(Files.readAllBytes(
                Paths.get("stubs/com/branoro/cloud/cloud-data.json")), StandardCharsets.UTF_8))
                .getJSONArray("deviceNames").toJavaList(String.class);
        ContextUtil.init(RuntimeEnvironment.getApplication());
        Cloud.start();
        Cloud.signIn("demo@mail.example", "demo1234");
        ApplianceInfo added = new ApplianceInfo();
        added.setApplianceId("150000000005");
        added.setName("net_ac_0005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApConfigNetSuccess.class)
                .putExtra("ApplianceInfo_key", added);

        ApConfigNetSuccess page = Robolectric.buildActivity(ApConfigNetSuccess.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        Cloud.await(() -> list.getAdapter().getItemCount() > 0);
        // Only children that fit the 2000-pixel layout height exist as views. If the names list
        // were longer than that, fewer names would be collected and the comparison would fail.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        assertEquals(expected, shown);
    }
}
