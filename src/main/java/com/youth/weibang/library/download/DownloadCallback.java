package com.youth.weibang.library.download;

public interface DownloadCallback {
}
