package app.docs;

import com.tallator.free.viewer.db.data.DocEntity;

import java.util.concurrent.Callable;

import p1.f_2;

public final class DocInsertCallable implements Callable<Long> {
    public final DocDaoImpl dao;

    public final DocEntity entity;

    public DocInsertCallable(DocDaoImpl dao, DocEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    /**
     * Binds and runs one insert. The L() result is returned only if both p() and k() complete.
     * adapter.c runs even if binding throws, and then p() is skipped.
     */
    @Override
    public Long call() throws Exception {
        final Long value;
        dao.db.c();
        try {
            DocInsertAdapter adapter = dao.insertAdapter;
            f_2 statement = adapter.a();
            try {
                adapter.d(statement, entity);
                value = statement.L();
            } finally {
                adapter.c(statement);
            }
            dao.db.p();
        } finally {
            dao.db.k();
        }
        return value;
    }
}
