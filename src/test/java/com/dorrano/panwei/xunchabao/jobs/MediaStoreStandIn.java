/*
 * Answers media-store queries from two in-memory path lists, so a screen that reads the device's
 * photos or videos sees exactly the files a test adds once this provider is registered under the
 * media authority. query picks the list from the URI's path and returns one row per file, or only
 * the row whose id ends the URI. It fills each requested column from the file's position or path.
 * The write methods change nothing.
 */
package com.dorrano.panwei.xunchabao.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's media store: the photos and videos on its storage, each with its id (from 1) and its path in _data. */
class MediaStoreStandIn extends ContentProvider {
    /**
     * Paths are kept in the order they are added, and a file's id is its index plus one. So the
     * first path added is id 1, and removing an entry renumbers every later one.
     */
    final List<String> images = new ArrayList<>(), videos = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Thumbnail URIs get an empty list, so a thumbnail query yields no rows. A path containing
        // /video/ reads videos, and any other path reads images.
        List<String> files = uri.getPath().contains("thumbnails") ? new ArrayList<>() : uri.getPath().contains("/video/") ? videos : images;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.size(); i++) {
            // A last segment of "media" means the whole table. Otherwise the segment must equal
            // the row's id, so .../images/media/2 yields only the second image. Selection, args
            // and order are not used.
            if (!"media".equals(uri.getLastPathSegment()) && !String.valueOf(i + 1).equals(uri.getLastPathSegment())) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // _id gets the 1-based id and _data the full path. Any other column gets the bare
                // file name, so DCIM/first.jpg gives first.jpg.
                row[c] = "_id".equals(projection[c]) ? (Object) (i + 1) : "_data".equals(projection[c]) ? files.get(i) : new File(files.get(i)).getName();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
