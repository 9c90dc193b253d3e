package com.obvovan.ptouch.designandprint.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.fragments.AboutFragment;
import com.obvovan.ptouch.designandprint.fragments.EndUserLicenseFragment;
import com.obvovan.ptouch.designandprint.fragments.LicenseFragment;
import com.obvovan.ptouch.designandprint.fragments.PrivacyPolicyFragment;
import com.obvovan.ptouch.designandprint.fragments.UsageInfoFragment;

/**
 * The settings sub-pages. The "AppSettingFragmentKey" extra is the id of the view the user
 * tapped, which names the page.
 */
public class AppActivity extends AppCompatActivity {

    public static final String APP_SETTING_FRAGMENT_KEY = "AppSettingFragmentKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState != null) {
            return;
        }

        Fragment fragment;
        switch (getIntent().getIntExtra(APP_SETTING_FRAGMENT_KEY, 0)) {
            case R.id.app_setting_version:
                fragment = new AboutFragment();
                break;
            case R.id.app_setting_usage_info:
                fragment = new UsageInfoFragment();
                break;
            case R.id.app_setting_license:
                fragment = new LicenseFragment();
                break;
            case R.id.app_setting_end_license:
                fragment = new EndUserLicenseFragment();
                break;
            case R.id.privacy_policy_button:
                fragment = new PrivacyPolicyFragment();
                break;
            default:
                finish();
                return;
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
