package com.obvovan.ptouch.designandprint.logics;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.escloud.MSlocale;

/**
 * Addresses of the web portal shown on the Home tab. The portal's address is a setting
 * (R.string.cms_home_url); the offline page ships with the app.
 */
public class CMSClient {

    private static final String BESMP_PROTOCOL = "besmp://";

    /**
     * The portal page for the printer model and the content language.
     */
    public static String getHomeUrl(SelectedPrinter.PrinterModel model) {
        // The model's key and the content language fill the setting's two placeholders, in that
        // order.
        return BrPrintLabelApp.getInstance().getString(R.string.cms_home_url, model.getKey(), supportedLang());
    }

    public static String getOfflineURL() {
        return BrPrintLabelApp.getInstance().getString(R.string.cms_offline_url);
    }

    /**
     * True for the portal's commands to the app (besmp://...), which the app handles itself.
     */
    public static boolean isBesmpRequest(String url) {
        // A null address is never a command.
        return url != null && url.startsWith(BESMP_PROTOCOL);
    }

    /**
     * The content language the template server is asked for, e.g. "ENU" or "ESM".
     */
    public static String supportedLang() {
        // The first of the content query languages. getList sends the whole list to the template
        // server.
        return MSlocale.getContentsQueryLanguages()[0];
    }
}
