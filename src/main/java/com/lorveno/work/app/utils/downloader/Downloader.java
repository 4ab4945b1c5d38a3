/*
 * Queues a file download with the system DownloadManager into the app-specific external Downloads
 * directory. Builder collects the url, file name, notification title and overwrite flag. start()
 * then builds a Downloader and calls download(), which returns the id that DownloadManager
 * assigns. The notification stays visible while the file downloads and after it completes.
 */
package com.lorveno.work.app.utils.downloader;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 文件下载: 交给系统的 DownloadManager, 存到应用的下载目录, 通知栏显示进度
 */
public class Downloader {

    private final Activity mActivity;
    private final String mUrl;
    private final String mFileName;
    private final String mTitle;
    private final boolean mOverlay;

    private Downloader(Builder builder) {
        mActivity = builder.activity;
        mUrl = builder.url;
        mFileName = builder.fileName;
        mTitle = builder.title;
        mOverlay = builder.overlay;
    }

    /**
     * 开始下载, 返回 DownloadManager 的下载 id
     */
    public long download() {
        // The same directory and name are passed to setDestinationInExternalFilesDir below, so the
        // delete targets the file that the download will write.
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, mFileName);
        // 覆盖下载: 先删掉同名的旧文件
        if (mOverlay && file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl))
                .setTitle(mTitle)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS, mFileName);
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system service runs the download, and the returned id can
        // be used to query or cancel it.
        return manager.enqueue(request);
    }

    public static class Builder {
        private final Activity activity;
        private String url;
        private String fileName;
        private String title;
        private boolean overlay;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDownloadUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * 通知栏里显示的标题
         */
        public Builder setNotificationTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 已有同名文件时覆盖它
         */
        public Builder overlayDownload() {
            this.overlay = true;
            return this;
        }

        /**
         * Each call builds a new Downloader and queues a new download, so calling start twice
         * downloads the file twice.
         */
        public long start() {
            return new Downloader(this).download();
        }
    }
}
