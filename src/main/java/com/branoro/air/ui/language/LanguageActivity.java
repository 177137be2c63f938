/*
 * Lists four language rows and ticks the one that matches the saved preferences. A tap saves the
 * new choice, posts a SwitchLanguageEvent and closes the screen. The system row reads the language
 * and country App saved at start, falling back to the Locale default language and an empty
 * country. The three fixed rows send a Locale language code with US, DE or IT.
 */
package com.branoro.air.ui.language;

import android.view.View;
import android.widget.ImageView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.event.SwitchLanguageEvent;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.version4.activity.JBaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The app's language: the system's, English, German or Italian. A choice is kept
 * (IS_LANGUAGE_FOLLOW_SYSTEM, STR_SET_LANGUAGE, STR_SET_COUNTRY, which App reads at start) and
 * posted as a SwitchLanguageEvent, whose handler in App switches the app.
 */
public class LanguageActivity extends JBaseActivity {

    private ImageView iv_follow_system, iv_english, iv_deutsch, iv_italiano;

    @Override
    public int setLayout() {
        return R.layout.activity_language;
    }

    @Override
    public void initBar() {
        initTitle(R.string.language);
        initTopLeft(true, R.drawable.icon_back);
    }

    /**
     * Nothing to load: the screen reads only preferences, in initView.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        iv_follow_system = findViewById(R.id.iv_follow_system);
        iv_english = findViewById(R.id.iv_english);
        iv_deutsch = findViewById(R.id.iv_deutsch);
        iv_italiano = findViewById(R.id.iv_italiano);
        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.rl_follow_system).setOnClickListener(this);
        findViewById(R.id.rl_english).setOnClickListener(this);
        findViewById(R.id.rl_deutsch).setOnClickListener(this);
        findViewById(R.id.rl_italiano).setOnClickListener(this);
        showChecked();
    }

    private void showChecked() {
        // Following the system is the default, so a fresh install shows only the system row
        // ticked.
        boolean followSystem = (boolean) SharedPreferencesTool.getObj(this, "IS_LANGUAGE_FOLLOW_SYSTEM", true);
        // While following the system, the stored language is ignored. The empty string matches
        // none of the three codes, so in that case only the system tick shows.
        String language = followSystem ? "" : (String) SharedPreferencesTool.getObj(this, "STR_SET_LANGUAGE", "");
        iv_follow_system.setVisibility(followSystem ? View.VISIBLE : View.INVISIBLE);
        iv_english.setVisibility(Locale.ENGLISH.getLanguage().equals(language) ? View.VISIBLE : View.INVISIBLE);
        iv_deutsch.setVisibility(Locale.GERMAN.getLanguage().equals(language) ? View.VISIBLE : View.INVISIBLE);
        iv_italiano.setVisibility(Locale.ITALIAN.getLanguage().equals(language) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_follow_system) {
            // the system's language, as App kept it at start
            switchLanguage(true, (String) SharedPreferencesTool.getObj(this, "STR_LOCAL_LANGUAGE", Locale.getDefault().getLanguage()),
                    (String) SharedPreferencesTool.getObj(this, "STR_LOCAL_COUNTRY", ""));
        } else if (id == R.id.rl_english) {
            switchLanguage(false, Locale.ENGLISH.getLanguage(), "US");
        } else if (id == R.id.rl_deutsch) {
            switchLanguage(false, Locale.GERMAN.getLanguage(), "DE");
        } else if (id == R.id.rl_italiano) {
            switchLanguage(false, Locale.ITALIAN.getLanguage(), "IT");
        }
    }

    private void switchLanguage(boolean followSystem, String language, String country) {
        // Following the system stores an empty language and country, so the saved choice stays
        // tied to the system. The event still carries the actual system pair.
        SharedPreferencesTool.putObj(this, "IS_LANGUAGE_FOLLOW_SYSTEM", followSystem);
        SharedPreferencesTool.putObj(this, "STR_SET_LANGUAGE", followSystem ? "" : language);
        SharedPreferencesTool.putObj(this, "STR_SET_COUNTRY", followSystem ? "" : country);
        // A tap on the row that is already chosen still saves and posts again.
        EventBus.getDefault().post(new SwitchLanguageEvent(language, country));
        finish();
    }
}
