/*
 * Keeps a single instance that assembles terminal values for log records. Client id, build model,
 * OS and version, product, manufacturer, display size, hardware address and an IP placeholder go
 * into a model that is flattened into a map once, on the first getInstance call. getSystemValues
 * copies that map and adds the current default language and country on every call. The client id
 * is kept in the file whose path BfloggerBridge holds, so it survives restarts, and the display
 * and address values come from BfloggerBridge, whose Application should be set before first use.
 */
package com.obvovan.bflog.adapter.impl;

import android.os.Build;

import com.obvovan.bflog.adapter.interfaces.IClientController;
import com.obvovan.bflog.adapter.models.BfAdapterLogModel;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
* Singleton class to manage client specific data such as client ID or system values
*/
public class ClientController implements IClientController {
    private static ClientController instance = new ClientController();

    /**
     * Blank means not yet resolved; getClientId fills it on first use.
     */
    String clientId = "";

    private Map<String, String> commonLogValues;

    private ClientController() {}

    public static ClientController getInstance() {
        // The common values are built here rather than in the constructor, which runs at class
        // load, so the bridge can be set up first.
        if (instance.commonLogValues == null) {
            instance.setCommonLogValues();
        }
        return instance;
    }

    @Override
    public String getClientId() {
        if (StringUtils.isBlank(clientId)) {
            clientId = readOrCreateClientId();
        }
        return clientId;
    }

    /**
     * A stored non-blank id wins over the fresh UUID, and the file is then rewritten with the
     * chosen id, so a missing, unreadable or blank file ends up holding the new UUID. If anything
     * throws, such as for a null path, the fresh UUID is returned without being stored and then
     * stays cached in the field for the process.
     */
    private String readOrCreateClientId() {
        String clientId = UUID.randomUUID().toString();
        try {
            File clientIdFile = new File(BfloggerBridge.getClientIdFilePath());
            String readClientId = clientId;
            if (clientIdFile.canRead()) {
                readClientId = FileUtils.readFileToString(clientIdFile);
            }
            if (StringUtils.isBlank(readClientId)) {
                readClientId = clientId;
            }
            FileUtils.deleteQuietly(clientIdFile);
            FileUtils.writeStringToFile(clientIdFile, readClientId);
            clientId = readClientId;
        }
        catch (Exception e) {
        }
        return clientId;
    }

    @Override
    public Map<String, String> getSystemValues() {
        Map<String, String> systemValues = new HashMap<String, String>();
        // Locale entries are added last, so they replace any common entry with the same key.
        systemValues.putAll(commonLogValues);
        systemValues.putAll(getLocaleMap());
        return systemValues;
    }

    /* (non-Javadoc)
     * Set terminal values in android
     */
    private void setCommonLogValues() {
        BfAdapterLogModel model = new BfAdapterLogModel();
        // The id is resolved first so that it becomes part of the cached common map.
        model.common.terminal.clientId = getClientId();
        setAndroidInfoValues(model);
        setDisplayInfoValues(model);
        setNetworkInfo(model);
        commonLogValues = model.toMap();
    }

    /**
     * Set AndroidInfo values
     */
    private void setAndroidInfoValues(BfAdapterLogModel model){
        // Models
        model.common.terminal.modelName = android.os.Build.MODEL;
        model.common.terminal.os = "android";
        model.common.terminal.osVersion = android.os.Build.VERSION.RELEASE;
        model.misc.put("terminal.product", android.os.Build.PRODUCT);
        model.misc.put("terminal.manufacturer", android.os.Build.MANUFACTURER);
    }

    /**
     * Set DisplayInfo values
     */
    @SuppressWarnings("deprecation")
    private void setDisplayInfoValues(BfAdapterLogModel model) {
        // A failure in either bridge read is swallowed and leaves the remaining display entries
        // out of the map.
        try {
            model.misc.put("terminal.display.width", String.valueOf(BfloggerBridge.getDisplayWidth()));
            model.misc.put("terminal.display.height", String.valueOf(BfloggerBridge.getDisplayHeight()));
        } catch (Exception e) {
        }
    }

    /**
     * Set CPU information values
     *
     */
    private void setCpuInfoValues(BfAdapterLogModel model) {
        try {
            model.common.terminal.cpuInfo = BfloggerBridge.getCpuInfo();
        } catch (Exception e) {
        }
    }

    /**
     * Set NfcExist values
     */
    private void setNfcIsExists(BfAdapterLogModel model) {
        boolean hasNfcDevice = BfloggerBridge.hasNfc();
        model.misc.put("terminal.nfc.exists", String.valueOf(hasNfcDevice));
    }

    /**
     * Set network information
     *
     */
    private void setNetworkInfo(BfAdapterLogModel model) {
        // The placeholder is swapped for the address reported by the server's ping when Uploader
        // builds the gzip file.
        model.common.terminal.ipAddress = Uploader.IP_ADDRESS_REPLACEMENT_STR;
        model.common.terminal.macAddress = BfloggerBridge.getMacAddress();
    }

    /**
     * Set Locale values
     */
    private Map<String, String> getLocaleMap() {
        // Read on each call, so a change of default locale shows up in the next getSystemValues
        // result.
        BfAdapterLogModel model = new BfAdapterLogModel();
        Locale locale = Locale.getDefault();
        model.common.terminal.language = locale.getLanguage();
        model.common.terminal.country = locale.getCountry();
        return model.toMap();
    }
}
