/*
 * Fetches the first given address through TraktMovieApi on the background thread and writes its
 * bytes to a new file in the cache's subtitles folder. The callback hears of the start before the
 * work, and of the path or an error after it; AsyncTask runs both of those steps on the main
 * thread.
 */
package com.belvaro.mshow.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaro.mshow.callback.DownloadSubCallback;
import com.belvaro.mshow.network.TraktMovieApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the subtitle zip at the given address into the cache folder, then reports the file's
 * path, or an error.
 */
public class DownloadSubTask extends AsyncTask<String, Void, String> {
    private final DownloadSubCallback callback;
    private final File folder;

    public DownloadSubTask(DownloadSubCallback callback, Context context) {
        this.callback = callback;
        this.folder = new File(context.getCacheDir(), "subtitles");
    }

    @Override
    protected void onPreExecute() {
        callback.downloadSubStart();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only urls[0] is used, and the whole body is held in memory before the file is
            // written.
            byte[] data = TraktMovieApi.read(TraktMovieApi.open(urls[0], null));
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return null;
            }
            // The millisecond timestamp gives each download its own name, so an earlier file is
            // not overwritten.
            File file = new File(folder, "sub_" + System.currentTimeMillis() + ".zip");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A failed request, an error status or a write error all become null, which
            // onPostExecute reports as an error.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            callback.downloadSubError();
        } else {
            callback.downloadSubSuccess(path);
        }
    }
}
