package app.docs;

import com.tallator.free.viewer.db.DocsDb;
import com.tallator.free.viewer.db.data.DocEntity;

import app.tasks.j_2;
import p1.f_2;

@SuppressWarnings("unchecked")
public final class DocUpdateAdapter extends j_2 {
    public DocUpdateAdapter(DocsDb database) {
        super(database, 0);
    }

    /**
     * There are 21 placeholders: the 20 SET values in column order, then the id again for WHERE.
     * id is set to the same value it is matched on, so this statement never changes a row's key.
     * OR REPLACE deletes any other row the new values would conflict with on a unique key, instead
     * of failing.
     */
    @Override
    public final String b() {
        return "UPDATE OR REPLACE `docs` SET `id` = ?,`name` = ?,`path` = ?,`size` = ?,`date` = "
                + "?,`updateTime` = ?,`type` = ?,`uri` = ?,`page` = ?,`recentTime` = "
                + "?,`readCount` = ?,`isLock` = ?,`bookmark` = ?,`bookmarkTime` = ?,`removed` = "
                + "?,`removedTime` = ?,`fromPick` = ?,`reserveText` = ?,`reserveInt` = "
                + "?,`reserveLong` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(f_2 statement, Object entity) {
        DocEntity value = (DocEntity) entity;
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
        // Index 21 binds the WHERE id. Unlike insert, there is no nullif here, so an id of 0
        // matches only a row whose id is 0.
        index++;
        statement.U(index, value.getId());
    }
}
