/*
 * Receives the single Subtitles result when a lookup succeeds.
 */
package com.belvaro.mshow.callback;

import com.belvaro.mshow.model.Subtitles;

public interface GetSubsceneListener {
    void getSubSceneSuccess(Subtitles subtitles);
}
