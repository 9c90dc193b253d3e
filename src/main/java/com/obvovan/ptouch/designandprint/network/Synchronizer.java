package com.obvovan.ptouch.designandprint.network;

import android.os.AsyncTask;

import java.util.Date;
import java.util.Locale;

/** Synchronize to server. */
public abstract class Synchronizer extends AsyncTask<Void, Void, Void> {
    /**
     * Create a string representing timestamp.
     * @param date Source date.
     * @return Created string.
     */
    @SuppressWarnings("nls")
    protected static String getDateString(final Date date) {
        // Four-digit year, two-digit month and two-digit day joined without separators. Locale.US
        // keeps the digits ASCII.
        return String.format(Locale.US, "%tY", date)+String.format(Locale.US, "%tm", date)+String.format(Locale.US, "%td",
                date);
    }
}
