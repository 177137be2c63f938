package com.branoro.air.ui.guide;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.SharedPreferencesTool;

/**
 * 引导页: shown once per guide version. Start records the version the splash checks and goes on to
 * the login page.
 */
public class GuideActivity extends AppCompatActivity {
    public static final String GUIDE_CURRENT_VERSION = "GUIDE_CURRENT_VERSION_V1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesTool.putObj(GuideActivity.this, "GUIDE_READ_RECORD", GUIDE_CURRENT_VERSION);
                JumpUtils.goToLoginPage(GuideActivity.this);
                finish();
            }
        });
    }
}
