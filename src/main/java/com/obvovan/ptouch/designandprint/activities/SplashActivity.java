package com.obvovan.ptouch.designandprint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.fragments.EndUserLicenseFragment;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.Preference;

/**
 * The end-user licence, shown until the user agrees to it. Agreeing leads on to the first-run
 * guidance (once) or to the launcher; declining closes the app.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.splash_license_container, new EndUserLicenseFragment())
                    .commit();
        }

        findViewById(R.id.splash_agree_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrPrintLabelApp.getInstance().setEulaAgreed();
                startNextActivity();
            }
        });
        findViewById(R.id.splash_disagree_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startNextActivity() {
        boolean guidanceDone = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(Preference.PreferenceKey.INIT_GUIDANCE.name(), false);
        startActivity(new Intent(this, guidanceDone ? LauncherActivity.class : InitialGuidanceActivity.class));
        finish();
    }
}
