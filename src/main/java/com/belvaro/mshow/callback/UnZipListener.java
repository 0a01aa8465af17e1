/*
 * Reports the start, the resulting link or the failure of an unzip.
 */
package com.belvaro.mshow.callback;

public interface UnZipListener {
    void unZipStart();

    void unzipSuccess(String link);

    void unZipError();
}
