/*
 * Reports the start, the failure and the resulting link of a subtitle download.
 */
package com.belvaro.mshow.callback;

public interface DownloadSubCallback {
    void downloadSubStart();

    void downloadSubError();

    void downloadSubSuccess(String link);
}
