/*
 * Tests the static helpers the screens use: error texts, time and temperature formatting, unit
 * conversion, reading the cloud's reply envelope, settings storage and an input filter. setUp
 * keeps the Robolectric application as the context and registers it with ContextUtil. Each test
 * then calls the helpers and compares their results with literals or with strings built from
 * resources.
 */
package com.branoro.air.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.DateUtils;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.TemperatureUnit;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.tools.filter.EmojiInputFilter;
import com.branoro.air.ui.message.guides.bean.GuidesMainMessageListBean;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The conversions whose results the screens show or act on.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * The application context, used for resource strings, display density and settings.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContextUtil.init(context);
    }

    @Test
    public void errorTextsNameKnownCodesAndFallBackToTheCloudsMessage() {
        // A known code maps to its own message. An unknown one, such as 1234, gets the general
        // text with the code filled in.
        assertEquals(context.getString(R.string.error_login_expired), StringUtils.errorCodeToString(3106));
        assertEquals(context.getString(R.string.error_code_general, 1234), StringUtils.errorCodeToString(1234));
        // a known sub-code wins over the message; an unknown one shows the message
        assertEquals(context.getString(R.string.error_account_not_verified),
                StringUtils.handleErrorMessage(new MSmartErrorMessage(1, 6000, "raw")));
        // The sub-code 1234 is unknown, so the message is shown as it came.
        assertEquals("Device offline", StringUtils.handleErrorMessage(new MSmartErrorMessage(1, 1234, "Device offline")));
        // With an unknown sub-code and an empty message, the general text for that code is shown.
        assertEquals(context.getString(R.string.error_code_general, 1234),
                StringUtils.handleErrorMessage(new MSmartErrorMessage(1, 1234, "")));
        // A string of blanks counts as empty.
        assertTrue(StringUtils.isNullOrEmpty("  "));
    }

    @Test
    public void timesAndTemperaturesAsTheScreensShowThem() {
        // Hour and minute are padded to two digits each, "7:5" becoming "07:05". "--" passes
        // through unchanged.
        assertEquals("07:05", TimerUtil.formatTime("7:5"));
        assertEquals("23:59", TimerUtil.formatTime("23:59"));
        assertEquals("--", TimerUtil.formatTime("--"));
        // the water heater's unit switch rounds the converted set temperature
        assertEquals(122, (int) Math.round(TemperatureUnit.CtoF(50)));
        assertEquals(50, (int) Math.round(TemperatureUnit.FtoC(122)));
        assertEquals(38, (int) Math.round(TemperatureUnit.FtoC(100)));
        // Only the shape "yyyy-MM-dd HH:mm:ss" is checked, since the time itself changes from run
        // to run.
        assertTrue(DateUtils.getUCT0().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        float density = context.getResources().getDisplayMetrics().density;
        // 80 dp times the device density, within 0.01.
        assertEquals(80 * density, UnitHelper.dp2px(context, 80F), 0.01);
    }

    @Test
    public void answersAreReadFromABundleATextOrTheEnvelope() {
        // The envelope's result is itself a JSON string, escaped inside the outer JSON, and
        // convertObject parses that inner string into the bean.
        String ok = "{\"errCode\":\"0\",\"errMsg\":\"\",\"result\":\"{\\\"id\\\":2,\\\"name\\\":\\\"Guide\\\"}\"}";
        Bundle bundle = new Bundle();
        bundle.putString("data", ok);

        // Bundle replies are read from their "data" key.
        assertEquals("Guide", HttpResponseConvertUtil.convertObject(GuidesMainMessageListBean.class, bundle).name);
        assertEquals(2, HttpResponseConvertUtil.convertObject(GuidesMainMessageListBean.class, ok).id);
        // convert(String) parses the envelope, and convert(model) keeps its errCode.
        ResultModel model = HttpResponseConvertUtil.convert(ok);
        assertEquals("0", HttpResponseConvertUtil.convert(model).getErrCode());

        // An envelope without errMsg still parses; the result string holds a JSON array of names.
        String list = "{\"errCode\":\"0\",\"result\":\"[\\\"Bedroom\\\",\\\"Office\\\"]\"}";
        List<String> names = HttpResponseConvertUtil.convertArray(String.class, list);
        assertEquals(List.of("Bedroom", "Office"), names);

        String failed = "{\"errCode\":\"3106\",\"errMsg\":\"expired\",\"result\":\"{}\"}";
        // A non-zero errCode gives null even though the result "{}" would parse. convert still
        // gives the envelope with its errMsg.
        assertNull(HttpResponseConvertUtil.convertObject(GuidesMainMessageListBean.class, failed));
        assertEquals("expired", HttpResponseConvertUtil.convert(failed).getErrMsg());
        assertNull(HttpResponseConvertUtil.convert(new Bundle()));
        // Text that is not JSON gives null rather than an exception.
        assertNull(HttpResponseConvertUtil.convertObject(GuidesMainMessageListBean.class, "not json"));
    }

    @Test
    public void settingsKeepTheirTypeAndGiveTheDefaultWhenUnset() {
        // A key that was never stored returns the given default, and its Boolean type is kept.
        assertEquals(true, SharedPreferencesTool.getObj(context, "IS_SHOW_POLICY_TIPS", true));
        SharedPreferencesTool.putObj(context, "IS_SHOW_POLICY_TIPS", false);
        SharedPreferencesTool.putObj(context, "STR_SET_LANGUAGE", "de");
        assertEquals(false, SharedPreferencesTool.getObj(context, "IS_SHOW_POLICY_TIPS", true));
        assertEquals("de", SharedPreferencesTool.getObj(context, "STR_SET_LANGUAGE", ""));
        // get without a default returns the stored string; after remove it returns null.
        assertEquals("de", SharedPreferencesTool.get(context, "STR_SET_LANGUAGE"));
        assertEquals("", SharedPreferencesTool.getStringBySharedPreferences(context, "userLogin", "0"));
        SharedPreferencesTool.remove(context, "STR_SET_LANGUAGE");
        assertNull(SharedPreferencesTool.get(context, "STR_SET_LANGUAGE"));
    }

    @Test
    public void nameFieldsDropEmoji() {
        EmojiInputFilter filter = new EmojiInputFilter();
        // The text ends in two emoji escapes after the space; the filter drops both.
        String typed = "Living room \uD83D\uDE00\u2600";
        assertEquals("Living room ", filter.filter(typed, 0, typed.length(), new SpannableStringBuilder(), 0, 0).toString());
        // Under the InputFilter contract, null means the typed text is accepted unchanged.
        assertNull(filter.filter("Kitchen", 0, 7, new SpannableStringBuilder(), 0, 0));
    }
}
