/*
 * Describes a file to download or already downloaded: its name, URL, size, time, an extra title
 * and a local path. newDef fills every field except filePath, which stays empty until setFilePath
 * is called. Because the class is Serializable, instances can be put into an Intent or Bundle.
 */
package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 待下载/已下载文件的信息
 */
public class FileInfoDef implements Serializable {

    /**
     * This is the fixed serialization version; changing it makes earlier serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String fileName = "";
    private String fileUrl = "";
    private long fileSize = 0;
    private long fileTime = 0;
    private String extraTitle = "";
    private String filePath = "";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * This factory leaves filePath at its empty default, so a def it creates has no local path
     * until one is set.
     */
    public static FileInfoDef newDef(String fileName, String fileUrl, long fileSize, long fileTime, String extraTitle) {
        FileInfoDef def = new FileInfoDef();
        def.setFileName(fileName);
        def.setFileUrl(fileUrl);
        def.setFileSize(fileSize);
        def.setFileTime(fileTime);
        def.setExtraTitle(extraTitle);
        return def;
    }
}
