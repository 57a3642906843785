/*
 * Rewrites every column of one docs row from a DocEntity, locating the row by its id. bind() fills
 * the 20 SET placeholders in column order, then the id again for the WHERE clause, 21 in all.
 * DocUpdateCallable acquires, binds, executes and releases the statement inside a transaction.
 */
package app.docs;

import com.tallator.free.viewer.db.DocsDb;
import com.tallator.free.viewer.db.data.DocEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class DocUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public DocUpdateAdapter(DocsDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE applies to constraint conflicts raised by the new values: an existing row
        // clashing on a unique column is deleted so this update can go through.
        return "UPDATE OR REPLACE `docs` SET `id` = ?,`name` = ?,`path` = ?,`size` = ?,`date` = "
                + "?,`updateTime` = ?,`type` = ?,`uri` = ?,`page` = ?,`recentTime` = "
                + "?,`readCount` = ?,`isLock` = ?,`bookmark` = ?,`bookmarkTime` = ?,`removed` = "
                + "?,`removedTime` = ?,`fromPick` = ?,`reserveText` = ?,`reserveInt` = "
                + "?,`reserveLong` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        DocEntity value = (DocEntity) entity;
        int index = 1;
        // SET id gets the same value as the WHERE at the end, so the row keeps its id.
        statement.bindLong(index, value.getId());
        index++;
        // Null text binds NULL, clearing the stored value.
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
        // Stored as 1 or 0, read back with a nonzero check.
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
        statement.bindLong(index, value.getReserveLong());
        index++;
        // The 21st placeholder, for WHERE id; if the entity's id matches no row, nothing changes.
        statement.bindLong(index, value.getId());
    }
}
