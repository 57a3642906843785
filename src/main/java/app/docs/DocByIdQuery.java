/*
 * Runs a prepared docs query and turns its first result row into a DocEntity, or returns null when
 * the query yields no rows. DocDaoImpl uses it for both findById and findLeastRecentBefore,
 * binding the statement before handing it over. Columns are located by name, the row is read field
 * by field with the same mapping as the list query, and the cursor and statement are released in
 * finally.
 */
package app.docs;

import android.database.Cursor;

import com.tallator.free.viewer.db.data.DocEntity;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

@SuppressWarnings("unchecked")
public final class DocByIdQuery implements Callable<DocEntity> {
    /**
     * Source of the database, read as dao.db when call() runs.
     */
    public final DocDaoImpl dao;

    /**
     * Already bound by the caller and released at the end of call().
     */
    public final RoomSQLiteQuery statement;

    public DocByIdQuery(DocDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public DocEntity call() throws Exception {
        // Final and set exactly once, on one branch or the other of the moveToFirst() check below.
        final DocEntity docEntity;
        Cursor cursor = dao.db.query(statement, null);
        try {
            // Looked up by name, so a query lacking any of these columns throws before the row
            // check, even when it has no rows.
            final int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int indexPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int indexSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int indexDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int indexUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final int indexType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int indexUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int indexPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
            final int indexRecentTime = CursorUtil.getColumnIndexOrThrow(cursor, "recentTime");
            final int indexReadCount = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            final int indexIsLock = CursorUtil.getColumnIndexOrThrow(cursor, "isLock");
            final int indexBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "bookmark");
            final int indexBookmarkTime = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarkTime");
            final int indexRemoved = CursorUtil.getColumnIndexOrThrow(cursor, "removed");
            final int indexRemovedTime = CursorUtil.getColumnIndexOrThrow(cursor, "removedTime");
            final int indexFromPick = CursorUtil.getColumnIndexOrThrow(cursor, "fromPick");
            final int indexReserveText = CursorUtil.getColumnIndexOrThrow(cursor, "reserveText");
            final int indexReserveInt = CursorUtil.getColumnIndexOrThrow(cursor, "reserveInt");
            final int indexReserveLong = CursorUtil.getColumnIndexOrThrow(cursor, "reserveLong");
            // Only the first row is read; any further rows are ignored, so the statement's ORDER
            // BY and LIMIT decide which row is returned.
            if (cursor.moveToFirst()) {
                final long id;
                // The id comes from the row itself, not from a bound argument, so
                // findLeastRecentBefore's result carries the row's real id.
                id = cursor.getLong(indexId);
                final String name;
                // NULL text becomes a null String; numeric columns are read without a null check.
                if (cursor.isNull(indexName)) {
                    name = null;
                } else {
                    name = cursor.getString(indexName);
                }
                final String path;
                if (cursor.isNull(indexPath)) {
                    path = null;
                } else {
                    path = cursor.getString(indexPath);
                }
                final long size;
                size = cursor.getLong(indexSize);
                final long date;
                date = cursor.getLong(indexDate);
                final long updateTime;
                updateTime = cursor.getLong(indexUpdateTime);
                final String type;
                if (cursor.isNull(indexType)) {
                    type = null;
                } else {
                    type = cursor.getString(indexType);
                }
                final String uri;
                if (cursor.isNull(indexUri)) {
                    uri = null;
                } else {
                    uri = cursor.getString(indexUri);
                }
                final int page;
                page = cursor.getInt(indexPage);
                final long recentTime;
                recentTime = cursor.getLong(indexRecentTime);
                final int readCount;
                readCount = cursor.getInt(indexReadCount);
                final boolean isLock;
                final int tmp;
                tmp = cursor.getInt(indexIsLock);
                // Any nonzero integer reads as true.
                isLock = tmp != 0;
                final int bookmark;
                bookmark = cursor.getInt(indexBookmark);
                final long bookmarkTime;
                bookmarkTime = cursor.getLong(indexBookmarkTime);
                final int removed;
                removed = cursor.getInt(indexRemoved);
                final long removedTime;
                removedTime = cursor.getLong(indexRemovedTime);
                final boolean fromPick;
                final int tmp_1;
                tmp_1 = cursor.getInt(indexFromPick);
                fromPick = tmp_1 != 0;
                final String reserveText;
                if (cursor.isNull(indexReserveText)) {
                    reserveText = null;
                } else {
                    reserveText = cursor.getString(indexReserveText);
                }
                final int reserveInt;
                reserveInt = cursor.getInt(indexReserveInt);
                final long reserveLong;
                reserveLong = cursor.getLong(indexReserveLong);
                // Positional arguments in the constructor's parameter order; keep this in step
                // with the list query and the write adapters.
                docEntity = new DocEntity(id, name, path, size, date, updateTime, type, uri, page, recentTime, readCount, isLock, bookmark, bookmarkTime, removed, removedTime, fromPick, reserveText, reserveInt, reserveLong);
            } else {
                // An empty result is not an error: callers get null and must handle it.
                docEntity = null;
            }
            return docEntity;
        } finally {
            // Happens on every exit, including a throw from a getter or the constructor, and frees
            // the statement for reuse.
            cursor.close();
            statement.release();
        }
    }
}
