/*
 * Gives the rest of the package access to Android device facts through static methods: display
 * size, a network interface hardware address, whether a network is up, and the text of
 * /proc/cpuinfo and /proc/meminfo. setApplication stores the Application and derives the context,
 * window and connectivity handles that the other methods use. The preference helpers dereference
 * that context, so setApplication should run before any display or hardware-address read. Display
 * size and hardware address are cached in static fields and stored in a private SharedPreferences
 * file, where a stored value takes priority over a fresh reading.
 */
package com.obvovan.bflog.adapter.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Class to make it possible to access android specific resources
 */
public class BfloggerBridge extends Activity {

    private static final String DISPLAY_HEIGHT = "displayHeight";
    private static final String DISPLAY_WIDTH = "displayWidth";
    private static final String MAC_ADDRESS = "macAddress";
    private static final String PREFERENCE_NAME = "bflogInfo";
    /**
     * Static handles shared by every caller; they stay null until setApplication runs with a
     * non-null Application.
     */
    private static Application application;
    private static Context applicationContext;
    private static WindowManager windowManager;
    private static ConnectivityManager connectivityManager;
    private static Integer displayHeight;
    private static Integer displayWidth;
    private static String clientIdFilePath;
    private static String macAddress;
    private static Boolean hasNfcDevice;
    private static String cpuInfo;

    private BfloggerBridge() {
    }

    public static void setApplication(Application app) {
        BfloggerBridge.application = app;
        setManagers();
    }

    /**
     * Returns false and changes nothing when no Application has been set; otherwise it refreshes
     * all three handles from the application context.
     */
    private static boolean setManagers() {
        if (application != null) {
            applicationContext = application.getApplicationContext();
            windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
            connectivityManager = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the handles only when one of them is missing, so it returns false only when no
     * Application is available.
     */
    private static boolean refreshManagers() {
        if (connectivityManager == null || windowManager == null || applicationContext == null) {
            return setManagers();
        } else {
            return true;
        }
    }

    public static void setClientIdFile(String clientIdFile) {
        clientIdFilePath = clientIdFile;
    }

    static String getClientIdFilePath() {
        return clientIdFilePath;
    }

    static boolean hasNfc() {
        if (hasNfcDevice == null) {
            hasNfcDevice = false;
        }
        return hasNfcDevice;
    }

    static int getDisplayHeight() {
        // Zero counts as unset, so a cached 0 makes the next call look the value up again. The
        // live reading is taken first because it is the argument, but a stored value wins: stored
        // 1280 with a live 1920 returns and keeps 1280.
        if (displayHeight == null || displayHeight == 0) {
            displayHeight = getPreference(DISPLAY_HEIGHT, getDisplayHeightFromManager());
            // Writes back the chosen value so a later process start reads it from preferences.
            savePreference(DISPLAY_HEIGHT, displayHeight);
        }
        return displayHeight;
    }

    private static int getDisplayHeightFromManager() {
        // With no Application this returns 0 rather than touching the null window manager.
        if (!refreshManagers()) {
            return 0;
        }
        return windowManager.getDefaultDisplay().getHeight();
    }

    static int getDisplayWidth() {
        // Same rules as getDisplayHeight: 0 means unset, a stored preference beats the live width,
        // and the result is written back.
        if (displayWidth == null || displayWidth == 0) {
            displayWidth = getPreference(DISPLAY_WIDTH, getDisplayWidthFromManager());
            savePreference(DISPLAY_WIDTH, displayWidth);
        }
        return displayWidth;
    }

    private static int getDisplayWidthFromManager() {
        if (!refreshManagers()) {
            return 0;
        }
        return windowManager.getDefaultDisplay().getWidth();
    }

    public static AssetManager getAssetManager() {
        return application.getAssets();
    }

    static String getMacAddress() {
        // As with the display size, a stored address is preferred over the live one and the chosen
        // value is persisted.
        if (macAddress == null || macAddress == "") {
            macAddress = getPreference(MAC_ADDRESS, getMacAddressFromNIF());
            savePreference(MAC_ADDRESS, macAddress);
        }
        return macAddress;
    }

    /**
     * Returns the hex form of the first interface, in enumeration order, that has both a name and
     * a hardware address; if none has one, or anything is thrown, the result is "".
     */
    private static String getMacAddressFromNIF() {
        try {
            Enumeration<NetworkInterface> nienum = NetworkInterface.getNetworkInterfaces();
            while (nienum.hasMoreElements()){
               NetworkInterface ni = nienum.nextElement();
               if (ni.getName() != null && ni.getHardwareAddress() != null) {
                  return getHexString(ni.getHardwareAddress());
                }
            }
        }
        catch (Throwable t) {}
        return "";
    }

    private static String getHexString(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : arr) {
            // %02x pads each byte to two lowercase digits and prints negative bytes as unsigned,
            // so bytes {10, -1} give "0aff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static boolean isNetworkAvailable() {
        if (!refreshManagers()) {
            return false;
        }

        boolean isConnected = false;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available; a null active
        // network means no connection.
        if (info != null && info.isAvailable()) {
            isConnected = true;
        }
        return isConnected;
    }

    static String getCpuInfo() {
        // Only a successful read is cached; after an IOException the field stays null, so null is
        // returned and the file is read again on the next call.
        if (cpuInfo != null) {
            return cpuInfo;
        }
        try {
            File cpuInfoFile = new File("/proc/cpuinfo");
            // All lines are joined into one string with ";" between them.
            cpuInfo = StringUtils.join(FileUtils.readLines(cpuInfoFile), ";");
        } catch (IOException e) {
        }
        return cpuInfo;
    }

    /**
     * Not cached: each call rereads /proc/meminfo. Every line loses all spaces and gets a trailing
     * ";", so "MemTotal:   2048 kB" becomes "MemTotal:2048kB;"; on IOException the result is "".
     */
    static String getMemoryInfo() {
        String miniMemInfo = "";
        try {
            File memInfo = new File("/proc/meminfo");
            List<String> memInfoDetail = FileUtils.readLines(memInfo);
            StringBuilder memInfoBuilder = new StringBuilder();
            for (String string : memInfoDetail) {
                memInfoBuilder.append(string.replaceAll(" ",""));
                memInfoBuilder.append(";");
            }
            miniMemInfo = memInfoBuilder.toString();
        } catch (IOException e) {
        }
        return miniMemInfo;
    }

    private static void savePreference(String key, int value) {
        SharedPreferences preference = applicationContext.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is stored by the time this returns.
        editor.commit();
    }

    private static int getPreference(String key, int initValue) {
        SharedPreferences preference = applicationContext.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        // initValue is returned only when the key has never been stored.
        return preference.getInt(key, initValue);
    }

    private static void savePreference(String key, String value) {
        SharedPreferences preference = applicationContext.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static String getPreference(String key, String initValue) {
        SharedPreferences preference = applicationContext.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        return preference.getString(key, initValue);
    }
}
