package app.docs;

import com.tallator.free.viewer.db.DocsDb;
import com.tallator.free.viewer.db.data.DocEntity;

import app.tasks.j_2;
import p1.f_2;

@SuppressWarnings("unchecked")
public final class DocDeleteAdapter extends j_2 {
    public DocDeleteAdapter(DocsDb database) {
        super(database, 0);
    }

    @Override
    public final String b() {
        return "DELETE FROM `docs` WHERE `id` = ?";
    }

    /**
     * Only the id is bound and the other fields are ignored. An id that matches no row deletes
     * nothing.
     */
    @Override
    public final void d(f_2 statement, Object entity) {
        DocEntity value = (DocEntity) entity;
        int index = 1;
        statement.U(index, value.getId());
    }
}
