/*
 * Stands in for the MediaStore. register fills a static MatrixCursor and installs this provider
 * for the authority media; after that, every query returns that one cursor, whatever its URI,
 * projection, selection or sort. image writes a real JPEG under external storage, so the paths put
 * into rows exist. register must run before the code under test queries, and each call replaces
 * the earlier rows.
 */
package com.jalbevel.valentinevideomaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The host's part in the tests: the device's MediaStore, and image files on its storage. */
public class TestMedia extends ContentProvider {

    static MatrixCursor rows;

    /** Makes the media authority answer every query with these rows. */
    static void register(String[] columns, Object[]... values) {
        rows = new MatrixCursor(columns);
        for (Object[] row : values) {
            rows.addRow(row);
        }
        Robolectric.setupContentProvider(TestMedia.class, "media");
    }

    static String image(String name, int width, int height) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every caller gets the same cursor object, so later queries see the position and state
        // that earlier ones left.
        return rows;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
