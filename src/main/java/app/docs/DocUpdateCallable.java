package app.docs;

import com.tallator.free.viewer.db.data.DocEntity;

import java.util.concurrent.Callable;

import p1.f_2;

public final class DocUpdateCallable implements Callable<Integer> {
    public final DocDaoImpl dao;

    public final DocEntity entity;

    public DocUpdateCallable(DocDaoImpl dao, DocEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    /**
     * Returns the C() result of the single update. If binding or executing throws, p() is skipped
     * and k() still runs.
     */
    @Override
    public Integer call() throws Exception {
        final Integer value;
        dao.db.c();
        try {
            DocUpdateAdapter adapter = dao.updateAdapter;
            f_2 statement = adapter.a();
            try {
                adapter.d(statement, entity);
                value = statement.C();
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
