package app.docs;

import com.tallator.free.viewer.db.DocsDb;
import com.tallator.free.viewer.db.data.DocEntity;

import app.tasks.j_2;
import p1.f_2;

@SuppressWarnings("unchecked")
public final class DocInsertAdapter extends j_2 {
    public DocInsertAdapter(DocsDb database) {
        super(database, 1);
    }

    /**
     * The placeholders follow the column list one to one, and d binds them in that order. A column
     * added here needs a bind at the same position in d. nullif turns an id of 0 into NULL and
     * leaves any other id as given. OR REPLACE deletes an existing row that conflicts on a unique
     * key, such as the same id, before inserting.
     */
    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `docs` (`id`,`name`,`path`,`size`,`date`,`updateTime`,"
                + "`type`,`uri`,`page`,`recentTime`,`readCount`,`isLock`,`bookmark`,`bookmarkTime`,"
                + "`removed`,`removedTime`,`fromPick`,`reserveText`,`reserveInt`,`reserveLong`) "
                + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(f_2 statement, Object entity) {
        DocEntity value = (DocEntity) entity;
        // Indices start at 1 and run to 20, one per placeholder.
        int index = 1;
        statement.U(index, value.getId());
        index++;
        if (value.getName() == null) {
            statement.C0(index);
        } else {
            statement.m(index, value.getName());
        }
        index++;
        if (value.getPath() == null) {
            statement.C0(index);
        } else {
            statement.m(index, value.getPath());
        }
        index++;
        statement.U(index, value.getSize());
        index++;
        statement.U(index, value.getDate());
        index++;
        statement.U(index, value.getUpdateTime());
        index++;
        if (value.getType() == null) {
            statement.C0(index);
        } else {
            statement.m(index, value.getType());
        }
        index++;
        if (value.getUri() == null) {
            statement.C0(index);
        } else {
            statement.m(index, value.getUri());
        }
        index++;
        statement.U(index, value.getPage());
        index++;
        statement.U(index, value.getRecentTime());
        index++;
        statement.U(index, value.getReadCount());
        index++;
        // Booleans are stored as 1 or 0.
        final int isLockTmp = value.isLock() ? 1 : 0;
        statement.U(index, isLockTmp);
        index++;
        statement.U(index, value.getBookmark());
        index++;
        statement.U(index, value.getBookmarkTime());
        index++;
        statement.U(index, value.getRemoved());
        index++;
        statement.U(index, value.getRemovedTime());
        index++;
        final int fromPickTmp = value.getFromPick() ? 1 : 0;
        statement.U(index, fromPickTmp);
        index++;
        if (value.getReserveText() == null) {
            statement.C0(index);
        } else {
            statement.m(index, value.getReserveText());
        }
        index++;
        statement.U(index, value.getReserveInt());
        index++;
        statement.U(index, value.getReserveLong());
    }
}
