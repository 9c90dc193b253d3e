package com.obvovan.ptouch.designandprint.entities;

import java.io.Serializable;

/**
 * One firmware or media file offered for a printer model, as listed by the firmware server and
 * kept in the preferences once downloaded.
 */
public class FirmInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String modelName;
    private String category;
    private String version;
    private String path;
    private boolean neededDownload;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isNeededDownload() {
        return neededDownload;
    }

    public void setNeededDownload(boolean neededDownload) {
        this.neededDownload = neededDownload;
    }
}
