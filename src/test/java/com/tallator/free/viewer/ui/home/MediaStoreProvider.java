package com.tallator.free.viewer.ui.home;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for the tests (Robolectric has none): a row inserted with a display
 * name and a relative path is a file in its public storage folder; rows answer _id, _data,
 * date_modified, _size, display_name, relative_path and mime_type.
 */
public class MediaStoreProvider extends ContentProvider {
    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        File file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        try {
            dir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        long id = nextId++;
        rows.put(id, row);
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map.Entry<Long, ContentValues> entry : rowsOf(uri)) {
            ContentValues row = entry.getValue();
            if (selection != null && selection.contains(MediaStore.MediaColumns.DISPLAY_NAME)
                    && !(selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
                    && selectionArgs[1].startsWith(row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)))) {
                continue;
            }
            File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns._ID: values[i] = entry.getKey(); break;
                    case MediaStore.MediaColumns.DATE_MODIFIED: values[i] = file.lastModified() / 1000; break;
                    case MediaStore.MediaColumns.SIZE: values[i] = file.length(); break;
                    default: values[i] = row.getAsString(projection[i]);
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private List<Map.Entry<Long, ContentValues>> rowsOf(Uri uri) {
        List<Map.Entry<Long, ContentValues>> out = new ArrayList<>();
        for (Map.Entry<Long, ContentValues> entry : rows.entrySet()) {
            if (!isRow(uri) || ContentUris.parseId(uri) == entry.getKey()) out.add(entry);
        }
        return out;
    }

    private static boolean isRow(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = isRow(uri) ? rows.get(ContentUris.parseId(uri)) : null;
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
