/*
 * Receives the list of Subtitles found when a lookup succeeds.
 */
package com.belvaro.mshow.callback;

import com.belvaro.mshow.model.Subtitles;

import java.util.ArrayList;

public interface GetOpenSubListener {
    void getSubOpenSubSuccess(ArrayList<Subtitles> subtitles);
}
