package com.obvovan.ptouch.designandprint.logics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.manager.BrFirebaseMessagingService;
import com.obvovan.ptouch.designandprint.network.PrintLogUploader;

/**
 * The application: app-wide settings (licence agreement, usage-data opt-in), the start-up work,
 * and small helpers the screens share.
 */
public class BrPrintLabelApp extends Application {

    private static final String EULA_AGREED_KEY = "EULA_AGREED";
    private static final String ENABLE_ANALYTICS_KEY = "ENABLE_ANALYTICS";

    /** Taps closer together than these (ms) count as one repeated tap. */
    private static final long MULTIPLE_CLICK_INTERVAL = 1000;
    private static final long SHORT_MULTIPLE_CLICK_INTERVAL = 500;

    private static BrPrintLabelApp sInstance;
    private static long sLastClickTime;
    private static long sLastShortClickTime;

    private SharedPreferences mSharedPreferences;
    /** True in the first run after the app was installed or updated, until the guidance clears it. */
    private boolean mAppUpdated;

    public static BrPrintLabelApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Storage and other classes read the instance in their static initialisers.
        sInstance = this;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        int versionCode = getVersionCode(this);
        if (mSharedPreferences.getInt(Preference.PreferenceKey.APP_VER.name(), 0) != versionCode) {
            mAppUpdated = true;
            mSharedPreferences.edit()
                    .putInt(Preference.PreferenceKey.APP_VER.name(), versionCode)
                    .putBoolean(Preference.PreferenceKey.CLEAR_WEB_CACHE.name(), true)
                    .apply();
        }

        EventLogger.prepareLogger(getVersionName(this));
        BrFirebaseMessagingService.registerNotificationChannel(this);
        // Fonts and frames are copied again after an update; a failed copy is retried here.
        Storage.openFontFile(this);
        Storage.openFrameFile(this);
        // Print logs left queued by an earlier run
        PrintLogUploader.start(this);
    }

    public boolean isEulaAgreed() {
        return mSharedPreferences.getBoolean(EULA_AGREED_KEY, false);
    }

    public void setEulaAgreed() {
        mSharedPreferences.edit().putBoolean(EULA_AGREED_KEY, true).apply();
    }

    public boolean isAppUpdated() {
        return mAppUpdated;
    }

    public void setAppUpdate(boolean appUpdated) {
        mAppUpdated = appUpdated;
    }

    public boolean isEnableAnalytics() {
        return mSharedPreferences.getBoolean(ENABLE_ANALYTICS_KEY, false);
    }

    public void setEnableAnalytics(boolean enableAnalytics) {
        mSharedPreferences.edit().putBoolean(ENABLE_ANALYTICS_KEY, enableAnalytics).apply();
        // the loggers are made for the choice, so they are made again when it changes
        EventLogger.prepareLogger(getVersionName(this));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static CharSequence getPrivacyPolicyText() {
        return sInstance.getText(R.string.privacy_policy_text);
    }

    /**
     * Lengths are in inches where labels are bought in the US.
     */
    public static boolean isUsingInchCountry() {
        return new RegionSetting(sInstance).isRegionUS();
    }

    public static boolean isMultipleClicked() {
        long now = SystemClock.elapsedRealtime();
        boolean multiple = now - sLastClickTime < MULTIPLE_CLICK_INTERVAL;
        sLastClickTime = now;
        return multiple;
    }

    public static boolean isShortMultipleClicked() {
        long now = SystemClock.elapsedRealtime();
        boolean multiple = now - sLastShortClickTime < SHORT_MULTIPLE_CLICK_INTERVAL;
        sLastShortClickTime = now;
        return multiple;
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnectedNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showCenteredToast(Context context, int resId) {
        showCenteredToast(context, context.getString(resId));
    }

    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showBottomToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Height of the status bar above the activity's window content, in pixels.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Shows the message; the activity finishes when it is confirmed.
     */
    public static void alertAndFinish(final Activity activity, int messageId) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
