/*
 * Checks runtime permissions and, when one is missing, shows a non-cancelable dialog that either
 * opens the app's system settings page or finishes the activity. A static flag and a weak
 * reference to the hosting activity decide whether a new dialog may appear. Context arguments are
 * cast to Activity wherever a dialog or alert is shown, so callers must pass an Activity there.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;

import com.obvovan.ptouch.designandprint.R;

import java.lang.ref.WeakReference;

public class Permission {

    /**
     * Request code sent with the settings intent, so the activity can recognise the return from
     * the settings screen in its result callback.
     */
    public static final int REQUEST_PERMISSION_CODE = 222;

    /**
     * When the permission is granted, also checks external storage. A result of 0 shows
     * no_memory_card_found, and 1 or 2 show storage_full; in both cases the activity is alerted
     * and finished and false is returned. Any other result returns true. Without the permission, a
     * dialog is shown whose behaviour follows finishMode.
     */
    public static boolean checkAndShowPermissionMessage(final Context context, final String permission, final int messageId_permission,
            final int finishMode) {
        if (hasPermission(context, permission)) {
            switch (Storage.checkSdCard()) {
                case 0:
                    BrPrintLabelApp.alertAndFinish((Activity) context, R.string.no_memory_card_found);
                    return false;
                case 1:
                case 2:
                    BrPrintLabelApp.alertAndFinish((Activity) context, R.string.storage_full);
                    return false;
            }
            return true;
        } else {
            showNoPermissionMessageOKSetting((Activity) context, messageId_permission, finishMode);
            return false;
        }
    }

    /**
     * When the permission is missing, shows a dialog whose only button opens the app's settings
     * page; the activity stays open.
     */
    public static boolean checkAndShowPermissionMessage(final Context context, final String permission, final int messageId_permission) {
        if (hasPermission(context, permission)) {
            return true;
        } else {
            showPermissionAndDismiss((Activity) context, messageId_permission);
            return false;
        }
    }

    /**
     * When the permission is missing, shows a dialog whose only button finishes the activity.
     */
    public static boolean checkAndShowPermissionAndFinishActivity(final Context context, final String permission, final int messageId_permission) {
        if (hasPermission(context, permission)) {
            return true;
        } else {
            showPermissionAndFinishActivity((Activity) context, messageId_permission);
            return false;
        }
    }

    public static boolean hasPermission(final Context context, final String permission) {
        // PermissionChecker can also report a permission denied through app ops; only
        // PERMISSION_GRANTED counts as granted.
        return (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Shared across every activity, so that only one permission dialog shows at a time. It is
     * reset when a button is clicked, the activity is finishing, or the hosting activity is gone.
     */
    private static boolean isShow = false;

    /**
     * Held weakly so the static field does not keep a destroyed activity alive.
     */
    private static WeakReference<Activity> showingActivity;

    /**
     * Blocks only while a dialog is flagged as showing and its host is still alive. Otherwise the
     * calling activity becomes the new host, which lets a dialog appear even when the flag was
     * left set by a host that has gone away.
     */
    private static boolean isShowBlocked(final Activity activity) {
        Activity host = showingActivity == null ? null : showingActivity.get();
        if (isShow && host != null && !host.isFinishing() && !host.isDestroyed()) {
            return true;
        }
        showingActivity = new WeakReference<>(activity);
        return false;
    }

    private static void showNoPermissionMessageOKSetting(final Activity activity, final int messageId, final int finishMode) {
        // A finishing activity shows nothing and clears the flag.
        if (activity.isFinishing()) {
            isShow = false;
            return;
        }

        if (isShowBlocked(activity)) {
            return;
        }

        new AlertDialog.Builder(activity).setMessage(messageId).setCancelable(false)
                .setPositiveButton(R.string.setdate_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        activity.startActivityForResult(i, REQUEST_PERMISSION_CODE);
                        // finishMode 2 finishes the activity after opening settings, 0 finishes it
                        // on cancel, and any other value finishes it on neither.
                        if (finishMode == 2) {
                            activity.finish();
                        }
                        isShow = false;
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishMode == 0) {
                            activity.finish();
                        }

                        dialog.dismiss();
                        isShow = false;
                    }

                }).create().show();
        // Set after show(), so a later call from any activity is blocked until a button clears the
        // flag or the host finishes.
        isShow = true;
    }

    private static void showPermissionAndDismiss(final Activity activity, final int messageId) {
        if (activity.isFinishing()) {
            isShow = false;
            return;
        }

        if (isShowBlocked(activity)) {
            return;
        }

        new AlertDialog.Builder(activity).setMessage(messageId).setCancelable(false)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        activity.startActivityForResult(i, REQUEST_PERMISSION_CODE);
                        isShow = false;
                    }
                }).create().show();
        isShow = true;
    }

    private static void showPermissionAndFinishActivity(final Activity activity, final int messageId) {
        if (activity.isFinishing()) {
            isShow = false;
            return;
        }

        if (isShowBlocked(activity)) {
            return;
        }

        new AlertDialog.Builder(activity).setMessage(messageId).setCancelable(false)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                        isShow = false;
                    }
                }).create().show();
        isShow = true;
    }
}
