package com.obvovan.ptouch.designandprint.logics;

import com.obvovan.ptouch.designandprint.entities.UrlAppVersionObj;
import com.obvovan.ptouch.designandprint.entities.UrlEditLabelObj;
import com.obvovan.ptouch.designandprint.entities.UrlOpenBrowserObj;
import com.obvovan.ptouch.designandprint.entities.UrlSelectCategoryObj;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebHookUrlParser {

    private static final String PROTOCOL_WITH_DELIMITER = "besmp://";

    public static final String JSON_VERSION_KEY = "Version";

    public static final String JSON_OPENURL_KEY = "OpenUrl";

    public static final String JSON_CATEGORY_KEY = "Category";

    public static final String JSON_FROMURL_KEY = "FromUrl";

    public static final String JSON_CONTENT_CATEGORY_KEY = "category";

    public static final String JSON_ID_KEY = "id";

    public static final String JSON_TMPL_SERVER_KEY = "TmplServer";

    public static final String JSON_TEMPLATE_KEY = "template";

    public static final String JSON_TEMPLATELIST_KEY = "Templates";

    public static final String JSON_PARAMS_KEY = "Params";

    private static final String PARSE_REGEX = "^" + PROTOCOL_WITH_DELIMITER + "([a-zA-Z]+),([A-Z]+)=(.+),([A-Z]+)=(.+)";

    private static final String EDITLABEL_SOURCE_TYPE_JSON_KEY = "JSON";

    private String mUrlString = null;

    private String mSrcString = null;

    private String mTypeString = null;

    private JSONObject mJsonObj = null;

    private UrlSelectCategoryObj mSelectCategoryObj = null;

    private UrlEditLabelObj mEditLabelObj = null;

    private UrlOpenBrowserObj mOpenBrowserObj = null;

    private UrlAppVersionObj mAppVersionObj = null;

    public WebHookUrlParser () {
    }

    /**
     * Prefixes are tested in a fixed order and the first match wins. A link without the scheme, or
     * with it but no listed command, stays UNKNOWN. url must not be null, since startsWith is
     * called on it at once.
     */
    public WebHookCommandType load (String url) {

        WebHookCommandType type = WebHookCommandType.UNKNOWN;
        mUrlString = url;

        if (url.startsWith(PROTOCOL_WITH_DELIMITER)) {
            if (url.startsWith("besmp://SelectCategory")) {
                parseUrl();
                type = WebHookCommandType.SELCATEGORY;
            } else if (url.startsWith("besmp://EditLabel")) {
                // Only the bare command takes this branch; any suffix, even a lone comma, goes
                // through parseUrl.
                if (url.equals("besmp://EditLabel")) {
                    // パラメーター無しの場合は既存テンプレートとして扱う
                    type = WebHookCommandType.SIMPLELABEL;
                } else {
                    parseUrl();
                    // EDITLABEL needs parseUrl to have built an edit-label object with at least
                    // one content entry. A link that fails the regex or lacks TYPE=JSON leaves
                    // mEditLabelObj as it was.
                    if (mEditLabelObj != null && mEditLabelObj.getNumOfContents() > 0 ) {
                        // mEditLabelObjにコンテンツがある場合
                        type = WebHookCommandType.EDITLABEL;
                    } else {
                        // mEditLabelObjにコンテンツなし（JSONの記述ミス等）の場合は既存テンプレートとして扱う
                        type = WebHookCommandType.SIMPLELABEL;
                    }
                }
            } else if (url.startsWith("besmp://PracticalUse")) {
                parseUrl();
                type = WebHookCommandType.PRACTICALUSE;
            } else if (url.startsWith("besmp://AppVersion")) {
                type = WebHookCommandType.OPENHOME;
                parseUrl();
            } else if (url.startsWith("besmp://OpenHome")) {
                type = WebHookCommandType.RELOAD;
            } else if (url.startsWith("besmp://BuyLabel")) {
                type = WebHookCommandType.BUYLABEL;
                parseUrl();
            } else if (url.startsWith("besmp://ShowBrowser")) {
                type = WebHookCommandType.SHOWBROWSER;
                parseUrl();
            }
        }

        return type;
    }

    private void parseUrl () {
        Pattern pattern = Pattern.compile(PARSE_REGEX);
        Matcher matcher = pattern.matcher(mUrlString);

        int actionType = -1;
        // A link that does not match, for example one with a single KEY=value pair, builds nothing
        // and leaves every field untouched.
        if (matcher.matches()) {
            String cmdstring = matcher.group(1);
            setParams(matcher.group(2), matcher.group(3));
            setParams(matcher.group(4), matcher.group(5));
            // Entities are built only when TYPE is exactly "JSON", which is case-sensitive; any
            // other TYPE only records the strings.
            if (mTypeString != null && mTypeString.equals(EDITLABEL_SOURCE_TYPE_JSON_KEY)) {
                if (mSrcString != null) {
                    parseJson(mSrcString);
                    // malformed JSON: no object is built, so callers take their fallback
                    if (mJsonObj == null) {
                        return;
                    }

                    // Maps the command word to an action number. An unlisted word leaves -1, which
                    // no case below handles, so no object is built.
                    switch (cmdstring) {
                        case "SelectCategory":
                            actionType = 0;
                            break;
                        case "EditLabel":
                            actionType = 1;
                            break;
                        case "PracticalUse":
                            actionType = 2;
                            break;
                        case "ShowBrowser":
                            actionType = 3;
                            break;
                        case "BuyLabel":
                            actionType = 4;
                            break;
                        case "AppVersion":
                            actionType = 5;
                            break;
                    }
                    switch (actionType) {
                        case 0:
                            mSelectCategoryObj = new UrlSelectCategoryObj(mJsonObj);
                            break;
                        // EditLabel and PracticalUse share the edit-label entity, just as
                        // ShowBrowser and BuyLabel share the browser entity.
                        case 1:
                        case 2:
                            mEditLabelObj = new UrlEditLabelObj(mJsonObj);
                            break;
                        case 3:
                        case 4:
                            mOpenBrowserObj = new UrlOpenBrowserObj(mJsonObj);
                            break;
                        case 5:
                            mAppVersionObj = new UrlAppVersionObj(mJsonObj);
                            break;
                    }
                }
            }
        }
    }

    public String getTemplateFileNameForTemplateTest(){
        String regex = PROTOCOL_WITH_DELIMITER + "AppVersion,.*SRC=(.+?\\.lbx),.*";
        Matcher matcher = Pattern.compile(regex).matcher(mUrlString);
        if(matcher.matches()){
            return matcher.group(1);
        }else{
            return null;
        }
    }

    private void parseJson (String jsonStr) {
        if (jsonStr != null) {
            // Drops the first and last character of SRC, one wrapping character at each end,
            // before parsing; a SRC shorter than two characters is malformed too.
            try {
                mJsonObj = new JSONObject(jsonStr.substring(1, jsonStr.length() - 1));
            } catch (JSONException | IndexOutOfBoundsException e) {
                // On bad JSON, mJsonObj keeps whatever it held before (null on first use).
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the exact keys SRC and TYPE are kept and other keys are dropped. If both pairs use the
     * same key, the second value wins.
     */
    private void setParams (String para, String value) {
        if (para.equals("SRC")) {
            mSrcString = value;
        } else if (para.equals("TYPE")) {
            mTypeString = value;
        }
    }

    /**
     * Each getter returns null until a load whose link was parsed into that entity.
     */
    public UrlEditLabelObj getEditLabelObj () {
        return mEditLabelObj;
    }

    public UrlSelectCategoryObj getSelectCategoryObj () {
        return mSelectCategoryObj;
    }

    public UrlOpenBrowserObj getOpenBrowserObj () { return mOpenBrowserObj; }

    public UrlAppVersionObj getAppVersionObj () { return mAppVersionObj; }

    public enum WebHookCommandType {
        SELCATEGORY,
        PRACTICALUSE,
        SIMPLELABEL,
        EDITLABEL,
        OPENHOME,
        BUYLABEL,
        SHOWBROWSER,
        RELOAD,
        UNKNOWN,
    }
}
