/*
 * Queues print log records in the default SharedPreferences and uploads them in the background
 * through EsCloudConnection. Records are stored under indexed keys plus a count: push appends at
 * index count and pop takes the highest index, which makes the queue last-in first-out.
 * addPrintLogInfo stores a record and then calls start, which runs the uploader only when
 * analytics is enabled. One static instance is shared by both and replaced once it finishes.
 */
package com.obvovan.ptouch.designandprint.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.escloud.EsCloudConnection;

import org.json.JSONException;

public class PrintLogUploader extends AsyncTask<Context,Void,Void> {

    static final String TAG = "PrintLogUploader";

    private static final String NUMBER_OF_PRINTLOGINFOS = "number_of_printLogInfos";
    private static final String PRINTLOGINFOS_PRINTER_NAME = "printLogInfos_printer_name";
    private static final String PRINTLOGINFOS_PRINTER_ID = "printLogInfos_printer_id";
    private static final String PRINTLOGINFOS_JSON_STRING = "printLogInfos_json_string";
    /**
     * Shared instance; push and pop synchronize on it.
     */
    private static PrintLogUploader sPrintLogUploader = null;

    public static synchronized void start(Context context) {
        if (! BrPrintLabelApp.getInstance().isEnableAnalytics()) {
            return;
        }
        // An AsyncTask runs only once, so a finished one is replaced. Only a PENDING task is
        // executed, so a call during a running upload does nothing; records added meanwhile are
        // picked up only if that loop has not yet ended.
        if (sPrintLogUploader == null || sPrintLogUploader.getStatus() == AsyncTask.Status.FINISHED){
            sPrintLogUploader = new PrintLogUploader();
        }
        if( sPrintLogUploader.getStatus() == AsyncTask.Status.PENDING ) {
            sPrintLogUploader.execute(context);
        }
    }

    /**
     * The record is stored even when analytics is off and stays queued until a start with
     * analytics enabled.
     */
    public static synchronized void addPrintLogInfo(Context context, EsCloudConnection.PrintLogInfo printLogInfo) {
        if (sPrintLogUploader == null){
            sPrintLogUploader = new PrintLogUploader();
        }
        sPrintLogUploader.push(context, printLogInfo);
        start(context);
    }

    private synchronized void push(Context context, EsCloudConnection.PrintLogInfo printLogInfo)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int num = sp.getInt(NUMBER_OF_PRINTLOGINFOS, 0);
        SharedPreferences.Editor editor = sp.edit();
        // For example, with a count of 2 the record goes to the keys ending in 2 and the count
        // becomes 3.
        editor.putString(PRINTLOGINFOS_PRINTER_NAME + num, printLogInfo.printerName);
        editor.putString(PRINTLOGINFOS_PRINTER_ID + num, printLogInfo.printerId);
        editor.putString(PRINTLOGINFOS_JSON_STRING + num, printLogInfo.jsonObject.toString());
        editor.putInt(NUMBER_OF_PRINTLOGINFOS, num + 1);
        // commit writes synchronously, so the count and keys are stored before this returns.
        editor.commit();
    }

    private synchronized EsCloudConnection.PrintLogInfo pop(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int num = sp.getInt(NUMBER_OF_PRINTLOGINFOS,0);
        // Loops only to skip records whose JSON cannot be parsed; such a record has already been
        // removed, so it is dropped and the next lower index is tried. Returns null once the count
        // reaches 0.
        while (num > 0)
        {
            --num;
            SharedPreferences.Editor editor = sp.edit();
            // The count is lowered and the keys removed before the record is built, so a taken
            // record is no longer stored and a failed upload must push it back.
            editor.putInt(NUMBER_OF_PRINTLOGINFOS, num);
            String printerName = sp.getString(PRINTLOGINFOS_PRINTER_NAME + num, null);
            String printerId = sp.getString(PRINTLOGINFOS_PRINTER_ID + num, null);
            String jsonString = sp.getString(PRINTLOGINFOS_JSON_STRING + num, null);
            editor.remove(PRINTLOGINFOS_PRINTER_NAME + num);
            editor.remove(PRINTLOGINFOS_PRINTER_ID + num);
            editor.remove(PRINTLOGINFOS_JSON_STRING + num);
            editor.commit();

            try {
                return new EsCloudConnection.PrintLogInfo(printerName, printerId, jsonString);
            } catch (JSONException e) {
                // intentionally empty
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(Context... context)
    {
        Log.i(TAG, "Start to Print Logs Uploading.");
        Context arg = context[0];
        EsCloudConnection.PrintLogInfo info;
        // Stops at the first failed upload after pushing that record back on top, so it is tried
        // first on the next start; nothing is retried within this run.
        while ((info = sPrintLogUploader.pop(arg)) != null)
        {
            EsCloudConnection conn = new EsCloudConnection();
            if (conn.postPrintLog(info))
            {
                Log.i(TAG, "Uploaded " + info);
            }
            else
            {
                Log.i(TAG, "Failed to Upload " + info);
                sPrintLogUploader.push(arg, info);
                break;
            }
        }
        Log.i(TAG, "Print Logs Uploading Completed.");
        return null;
    }

}
