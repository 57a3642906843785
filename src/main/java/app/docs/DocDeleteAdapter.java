/*
 * Deletes one docs row per bound entity, matching on id alone: bind() reads only the entity's id
 * into the single placeholder, so other fields are ignored and an id with no row deletes nothing.
 */
package app.docs;

import com.tallator.free.viewer.db.DocsDb;
import com.tallator.free.viewer.db.data.DocEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class DocDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public DocDeleteAdapter(DocsDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `docs` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        DocEntity value = (DocEntity) entity;
        int index = 1;
        statement.bindLong(index, value.getId());
    }
}
