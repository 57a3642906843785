/*
 * Writes a DocEntity into the docs table as one insert-or-replace row. Room's insertion adapter
 * holds the statement built from createQuery(), and DocDaoImpl's insert paths acquire it, call
 * bind() for each entity, execute it and release it. bind() walks a 1-based index through all 20
 * columns in the query's order.
 */
package app.docs;

import com.tallator.free.viewer.db.DocsDb;
import com.tallator.free.viewer.db.data.DocEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class DocInsertAdapter extends EntityInsertionAdapter {
    public DocInsertAdapter(DocsDb database) {
        super(database);
    }

    /**
     * The placeholders follow the column list one to one, and bind fills them in order. A column
     * added here needs a bind at the same position in bind. nullif turns an id of 0 into NULL and
     * leaves any other id as given. OR REPLACE deletes an existing row that conflicts on a unique
     * key, such as the same id, before inserting.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `docs` (`id`,`name`,`path`,`size`,`date`,`updateTime`,"
                + "`type`,`uri`,`page`,`recentTime`,`readCount`,`isLock`,`bookmark`,`bookmarkTime`,"
                + "`removed`,`removedTime`,`fromPick`,`reserveText`,`reserveInt`,`reserveLong`) "
                + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException if anything other than a DocEntity is bound.
        DocEntity value = (DocEntity) entity;
        int index = 1;
        statement.bindLong(index, value.getId());
        index++;
        // bindString() is never given null; a null text field is bound with bindNull() instead.
        if (value.getName() == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value.getName());
        }
        index++;
        if (value.getPath() == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value.getPath());
        }
        index++;
        // Numeric fields are all bound as long; int getters such as getPage() widen without loss.
        statement.bindLong(index, value.getSize());
        index++;
        statement.bindLong(index, value.getDate());
        index++;
        statement.bindLong(index, value.getUpdateTime());
        index++;
        if (value.getType() == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value.getType());
        }
        index++;
        if (value.getUri() == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value.getUri());
        }
        index++;
        statement.bindLong(index, value.getPage());
        index++;
        statement.bindLong(index, value.getRecentTime());
        index++;
        statement.bindLong(index, value.getReadCount());
        index++;
        // Booleans are stored as 1 or 0, the form the query objects read back with a nonzero
        // check.
        final int isLockTmp = value.isLock() ? 1 : 0;
        statement.bindLong(index, isLockTmp);
        index++;
        statement.bindLong(index, value.getBookmark());
        index++;
        statement.bindLong(index, value.getBookmarkTime());
        index++;
        statement.bindLong(index, value.getRemoved());
        index++;
        statement.bindLong(index, value.getRemovedTime());
        index++;
        // Same 1 or 0 encoding as isLock.
        final int fromPickTmp = value.getFromPick() ? 1 : 0;
        statement.bindLong(index, fromPickTmp);
        index++;
        if (value.getReserveText() == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value.getReserveText());
        }
        index++;
        statement.bindLong(index, value.getReserveInt());
        index++;
        // The index ends at 20 here, the count of columns and placeholders in createQuery().
        statement.bindLong(index, value.getReserveLong());
    }
}
