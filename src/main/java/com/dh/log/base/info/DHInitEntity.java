/*
 * Mutable holder for logger setup values, handed to a handler through DHBaseHandler.setEntity; it
 * only stores values and checks none of them.
 */
package com.dh.log.base.info;

public class DHInitEntity {

    private Object context;
    /**
     * Starts as an empty string, while url, config and the base json start as null.
     */
    private String tag = "";
    private String config;
    private int loggerType = 0;
    /**
     * Empty by default, which DHBaseHandler.getLocalFilePath treats like null: no log file path is
     * built until a non-empty directory is set.
     */
    private String fileDirectory = "";
    private int errorHandle;
    private String url;
    /**
     * Read and written through getBaseJson and setBaseJson.
     */
    private String json;

    public Object getContext() {
        return context;
    }

    public void setContext(Object mContext) {
        this.context = mContext;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLoggerType() {
        return loggerType;
    }

    public void setLoggerType(int loggerType) {
        this.loggerType = loggerType;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    public void setFileDirectory(String fileDirectory) {
        this.fileDirectory = fileDirectory;
    }

    public int getErrorHandle() {
        return errorHandle;
    }

    public void setErrorHandle(int errorHandle) {
        this.errorHandle = errorHandle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBaseJson() {
        return this.json;
    }

    public void setBaseJson(String json) {
        this.json = json;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

}
