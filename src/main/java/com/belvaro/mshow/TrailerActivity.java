package com.belvaro.mshow;

import android.support.v7.app.AppCompatActivity;

/**
 * Target of the trailer intent, which carries the YouTube id; its screen lies outside this code.
 */
public class TrailerActivity extends AppCompatActivity {
    public static final String YOUTUBE_ID = "youtube_id";
}
