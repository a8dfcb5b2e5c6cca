package com.torranex.mtvnewsapp.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves cached screenshots as read-only JPEG content uris.
 */
public class ScreenshotFileProvider extends ContentProvider {
    /**
     * uriFromFile builds URIs with this constant while matching uses the authority from
     * ProviderInfo, so the two must agree for generated URIs to match.
     */
    public static final String AUTHORITY = "com.torranex.mtvnewsapp.screenshotfileprovider";

    /**
     * Only the file name is kept, so a file from another folder yields a URI that fileFromUri
     * resolves inside the screenshots folder instead.
     */
    public static Uri uriFromFile(File file) {
        return new Uri.Builder()
                .scheme("content")
                .authority(AUTHORITY)
                .appendPath("screenshots")
                .appendPath(file.getName())
                .build();
    }

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public ScreenshotFileProvider() {

    }

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        super.attachInfo(context, providerInfo);

        // The pattern is registered here because attachInfo supplies the authority; * matches one
        // path segment, so screenshots/a.jpg gives code 1 and screenshots/x/a.jpg does not.
        uriMatcher.addURI(providerInfo.authority, "screenshots" + File.separator + "*", 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("ScreenshotFileProvider.delete not supported");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("ScreenshotFileProvider.insert not supported");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // query does not consult the matcher, so any URI is resolved by its last segment.
        File file = fileFromUri(uri);

        // A null projection asks for all three supported columns.
        if (projection == null) {
            projection = new String[] {
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
            };
        }

        // Find which columns are requested
        String[] cols = new String[projection.length];
        // index counts only recognised columns and skips the rest; a projection of DISPLAY_NAME
        // plus one unknown column fills one slot and leaves index at 1.
        Object[] values = new Object[projection.length];
        int index = 0;
        for (String col : projection) {
            if (MediaStore.Images.ImageColumns.ORIENTATION.equals(col)) {
                cols[index] = MediaStore.Images.ImageColumns.ORIENTATION;
                // Orientation is always reported as 0.
                values[index++] = 0;
            } else if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[index] = OpenableColumns.DISPLAY_NAME;
                values[index++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[index] = OpenableColumns.SIZE;
                // File.length returns 0 for a missing file, so the row is still produced.
                values[index++] = file.length();
            }
        }

        // Trims both arrays to the filled slots, so MatrixCursor gets equal column and value
        // counts.
        cols = copyOf(cols, index);
        values = copyOf(values, index);

        final MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("ScreenshotFileProvider.update not supported");
    }

    @Override
    public String getType(Uri uri) {
        // Any URI other than screenshots/name gets null.
        if (uriMatcher.match(uri) == 1)
            return "image/jpeg";

        return null;
    }

    public File fileFromUri(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name != null)
            name = new File(name).getName(); // drop any directory part of the requested name
        // Example: a URI ending in screenshots/a.jpg resolves to the cache dir's
        // screenshots/a.jpg.
        String fileLocation = getContext().getCacheDir() + File.separator +
                "screenshots" + File.separator +
                name;
        return new File(fileLocation);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // mode is ignored and the file is always opened read-only; ParcelFileDescriptor.open
        // throws FileNotFoundException if the file is missing.
        if (uriMatcher.match(uri) == 1) {
            return ParcelFileDescriptor.open(fileFromUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            throw new IllegalArgumentException("unsupported uri: " + uri);
        }
    }

    /**
     * Truncating copy; newLength must not exceed the original length, or arraycopy throws.
     */
    private static String[] copyOf(String[] original, int newLength) {
        String[] result = new String[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private static Object[] copyOf(Object[] original, int newLength) {
        Object[] result = new Object[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }
}
