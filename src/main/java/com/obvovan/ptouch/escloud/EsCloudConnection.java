package com.obvovan.ptouch.escloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * Client of the cloud service that lists template categories and contents, sends template files
 * and takes print logs. The service address is "escloud.baseUrl" in EsCloudConnection.properties
 * beside this class. Requests are blocking, so callers run them off the main thread.
 */
public class EsCloudConnection {

    private static final String PROPERTIES = "EsCloudConnection.properties";
    private static final String BASE_URL_KEY = "escloud.baseUrl";

    /** Sent with each print log; set by the app before logging. */
    public static String appName;
    public static String printerName;
    public static String printerId;
    public static String clientId;

    /** Asks the service for thumbnails in the category and content lists. */
    public static boolean isCategoryOrContentsListWithThumnail = true;

    /** A template category of the service. */
    public static class CategoryInfo {
        public String categoryId;
        /** name in the requested language */
        public String displayName;
        /** English name */
        public String categoryName;
        /** release date of the newest content in the category */
        public Date contentReleaseDate;

        CategoryInfo(JSONObject json) {
            // optString gives "" for a missing key. An empty or unreadable date becomes null.
            categoryId = json.optString("categoryId");
            displayName = json.optString("displayName");
            categoryName = json.optString("categoryName");
            contentReleaseDate = parseDate(json.optString("contentReleaseDate"));
        }

        @Override
        public String toString() {
            return "CategoryInfo{" + categoryId + ", " + displayName + ", " + categoryName + ", "
                    + contentReleaseDate + "}";
        }
    }

    /** A template file of the service, or one stored under the name "displayName,contentId,version_yyyyMMdd_.lbx". */
    public static class ContentInfo {
        public String displayName;
        public String contentId;
        public String version;
        public Date releaseDate;

        ContentInfo(JSONObject json) {
            displayName = json.optString("displayName");
            contentId = json.optString("contentId");
            version = json.optString("version");
            releaseDate = parseDate(json.optString("releaseDate"));
        }

        /**
         * Reads the fields from the last segment of the path. The last two commas end the display
         * name and the content id (a comma in the name stays in it); the version runs to the next
         * '_', which is followed by the release date. A name without two commas leaves all
         * fields null.
         */
        public ContentInfo(String lbxFilePath) {
            String name = new File(lbxFilePath).getName();
            int idEnd = name.lastIndexOf(',');
            // If idEnd < 1, there is no comma, or only one at the start, so no name comma can come
            // before it. For example, "Bag, red,C01,3.lbx" gives the name "Bag, red", the id "C01"
            // and the version "3".
            int nameEnd = idEnd < 1 ? -1 : name.lastIndexOf(',', idEnd - 1);
            if (nameEnd < 0) {
                return;
            }
            displayName = name.substring(0, nameEnd);
            contentId = name.substring(nameEnd + 1, idEnd);
            String rest = name.substring(idEnd + 1);
            int versionEnd = rest.indexOf('_');
            if (versionEnd < 0) {
                // Without '_' there is no release date. A trailing ".lbx" in any case is dropped
                // from the version.
                version = rest.replaceFirst("(?i)\\.lbx$", "");
            } else {
                version = rest.substring(0, versionEnd);
                // Parsing starts just after the '_' and stops after the eight digits, so the rest
                // is ignored. If the digits can't be read, releaseDate stays null.
                releaseDate = new SimpleDateFormat("yyyyMMdd", Locale.US)
                        .parse(rest, new ParsePosition(versionEnd + 1));
            }
        }
    }

    /** One print, as sent to the service. */
    public static class PrintLogInfo {
        public String printerName;
        public String printerId;
        public JSONObject jsonObject;

        public PrintLogInfo(String printerName, String printerId, Date date, int copies, String labelType,
                            String printType, String printColor, int totalLengthMm, String labelId)
                throws JSONException {
            this.printerName = printerName;
            this.printerId = printerId;
            jsonObject = new JSONObject();
            // A new formatter per call, because SimpleDateFormat isn't thread-safe. Z writes the
            // offset as digits, for example +0900.
            jsonObject.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date));
            jsonObject.put("copies", copies);
            jsonObject.put("labelType", labelType);
            jsonObject.put("printType", printType);
            jsonObject.put("printColor", printColor);
            jsonObject.put("totalLengthMm", totalLengthMm);
            jsonObject.put("labelId", labelId);
        }

        /** Restores a log kept as the text of its jsonObject. */
        public PrintLogInfo(String printerName, String printerId, String json) throws JSONException {
            this.printerName = printerName;
            this.printerId = printerId;
            jsonObject = new JSONObject(json);
        }

        @Override
        public String toString() {
            return printerName + " " + printerId + " " + jsonObject;
        }
    }

    /** Outcome of a content download. */
    public static class Result {
        public boolean success;
    }

    /**
     * Read from the properties file on first use, then kept.
     */
    private static String sBaseUrl;

    /**
     * Synchronized, so concurrent first calls load the file only once.
     */
    private static synchronized String baseUrl() throws IOException {
        if (sBaseUrl == null) {
            Properties properties = new Properties();
            InputStream in = EsCloudConnection.class.getResourceAsStream(PROPERTIES);
            if (in == null) {
                throw new IOException(PROPERTIES + " not found");
            }
            try {
                properties.load(in);
            } finally {
                // The stream is closed even when loading fails.
                in.close();
            }
            sBaseUrl = properties.getProperty(BASE_URL_KEY);
        }
        return sBaseUrl;
    }

    /**
     * Lists the categories of a content type and paper type, with names in the language lang.
     * Returns null when the request fails.
     *
     * @param serverUrl the service address, or null for the configured one
     */
    public CategoryInfo[] getCategoryList(String serverUrl, String contentType, String lang, String paperType) {
        try {
            // Each value is URL-encoded, and a null value is sent empty.
            JSONArray list = getList(serverUrl, "categories?contentType=" + enc(contentType) + "&lang=" + enc(lang)
                    + "&paperType=" + enc(paperType), "categories");
            CategoryInfo[] infos = new CategoryInfo[list.length()];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new CategoryInfo(list.getJSONObject(i));
            }
            return infos;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Lists the contents of one category. keyword and model are passed on to the service as given.
     * Returns null when the request fails.
     *
     * @param serverUrl the service address, or null for the configured one
     */
    public ContentInfo[] getContentList(String serverUrl, String categoryId, String contentType, String langId,
                                        String keyword, String paperType, String model) {
        try {
            JSONArray list = getList(serverUrl, "contents?categoryId=" + enc(categoryId) + "&contentType="
                    + enc(contentType) + "&lang=" + enc(langId) + "&keyword=" + enc(keyword) + "&paperType="
                    + enc(paperType) + "&model=" + enc(model), "contents");
            ContentInfo[] infos = new ContentInfo[list.length()];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new ContentInfo(list.getJSONObject(i));
            }
            return infos;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Downloads a content into destFilePath; on failure no file is left there. */
    public Result getContent(String contentId, String destFilePath) {
        Result result = new Result();
        File dest = new File(destFilePath);
        try {
            // The whole reply is read before the file is opened. If writing fails, the partial
            // file is deleted.
            byte[] data = get(null, "content?contentId=" + enc(contentId));
            OutputStream out = new FileOutputStream(dest);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            result.success = true;
        } catch (IOException e) {
            dest.delete();
        }
        return result;
    }

    /** Sends one print log with the app, client and locale it was made on. Returns true when the service took it. */
    public boolean postPrintLog(PrintLogInfo info) {
        try {
            JSONObject body = new JSONObject();
            body.put("appName", appName);
            body.put("clientId", clientId);
            body.put("printerName", info.printerName);
            body.put("printerId", info.printerId);
            body.put("country", MSlocale.getCountry());
            body.put("language", MSlocale.getLanguage());
            body.put("log", info.jsonObject);
            // The log always goes to the configured address. There is no serverUrl here.
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "printlog").openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                // The body is UTF-8, matching the charset in the header.
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                // Only 200 counts as taken, and any other code returns false.
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                // The connection is released on every path, including when the request fails.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    /**
     * GETs a list query, adding the country and preferred content languages of this device and
     * whether thumbnails are wanted, and returns the array named key of the JSON reply.
     */
    private static JSONArray getList(String serverUrl, String query, String key) throws IOException, JSONException {
        StringBuilder languages = new StringBuilder();
        for (String language : MSlocale.getContentsQueryLanguages()) {
            // Comma-separated in the locale's order, for example "ENU,ESM".
            languages.append(languages.length() == 0 ? "" : ",").append(language);
        }
        byte[] reply = get(serverUrl, query + "&country=" + enc(MSlocale.getCountry()) + "&languages="
                + enc(languages.toString()) + "&thumbnail=" + isCategoryOrContentsListWithThumnail);
        return new JSONObject(new String(reply, "UTF-8")).getJSONArray(key);
    }

    /** GETs path under the service address; anything but 200 OK is an IOException. */
    private static byte[] get(String serverUrl, String path) throws IOException {
        // The path is appended to the address as it is, so the address must end where paths begin,
        // for example with '/'.
        HttpURLConnection connection = (HttpURLConnection) new URL((serverUrl == null ? baseUrl() : serverUrl) + path)
                .openConnection();
        try {
            // getResponseCode() sends the request. Error bodies are never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads to the end in 8 KB chunks, and the whole reply is kept in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static String enc(String value) throws IOException {
        // A null value is sent as an empty one, so the parameter is always present.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** "yyyy-MM-dd" as local midnight; null when empty or unreadable. */
    private static Date parseDate(String text) {
        // A new formatter per call, because SimpleDateFormat isn't thread-safe. With a
        // ParsePosition, parse returns null instead of throwing.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text, new ParsePosition(0));
    }
}
