/*
 * Holds six strings about one upload: usernumber, path, filename, logtype, title and content.
 * Every value is stored as given with no path or length check, and no toString is declared. The
 * fields are package-private, so package code can set them without the setters.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

/**
 * Describes an uploaded log file. It is sent as JSON text in the "path" form part.
 */
public class UploadRq {
    String usernumber;
    /**
     * path is only a string here; nothing checks that a file exists at it or that it agrees with
     * filename.
     */
    String path;
    String filename;
    String logtype;
    String title;
    String content;

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
