/*
 * FirmwareDownloader sends each whole percentage once, as it changes, so repeated values do not
 * arrive.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

/**
 * Progress of FirmwareDownloader's download, on a worker thread: 0-100 while the file arrives,
 * then 101 once the download has ended (the caller checks the file's MD5 to see if it succeeded).
 */
public interface DownloadCallback {
    void onDownloadCallBack(int progress);
}
