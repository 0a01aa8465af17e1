/*
 * Extracts a zip on a worker thread into one flat folder and returns the first extracted file
 * whose name ends in a known subtitle extension. onPreExecute signals the start and doInBackground
 * writes every file entry. onPostExecute turns a null result into the error callback and a path
 * into the success callback.
 */
package com.belvaro.mshow.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaro.mshow.callback.UnZipListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a subtitle zip (first argument) into the target folder (second argument), then reports
 * the path of the subtitle file in it, or an error.
 */
public class UnZipFileTask extends AsyncTask<String, Void, String> {
    private static final String[] SUBTITLE_TYPES = {".srt", ".vtt", ".ass", ".ssa", ".sub"};

    private final UnZipListener listener;

    public UnZipFileTask(UnZipListener listener, Context context) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.unZipStart();
    }

    @Override
    protected String doInBackground(String... args) {
        // args[0] is the zip path and args[1] the folder; a missing folder is created, and failing
        // to create it reports an error.
        File target = new File(args[1]);
        String found = null;
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(args[0]));
            try {
                if (!target.isDirectory() && !target.mkdirs()) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // Only the entry's last name part is kept, so "subs/en/a.srt" lands as
                    // target/a.srt, and same-named entries from different folders overwrite each
                    // other.
                    File file = new File(target, new File(entry.getName()).getName());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int n;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // whole archive.
                        while ((n = zip.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    // The first match in archive order is kept; a zip with no subtitle file yields
                    // null and so an error.
                    if (found == null && isSubtitle(file.getName())) {
                        found = file.getAbsolutePath();
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return null;
        }
        return found;
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            listener.unZipError();
        } else {
            listener.unzipSuccess(path);
        }
    }

    private static boolean isSubtitle(String name) {
        // Case is ignored, so "Movie.SRT" counts as a subtitle.
        String lower = name.toLowerCase();
        for (String type : SUBTITLE_TYPES) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
