package com.belvaro.mshow;

import android.support.v7.app.AppCompatActivity;

/**
 * Target of the app's intents; its screen lies outside this code.
 */
public class EpisodeActivity extends AppCompatActivity {
}
