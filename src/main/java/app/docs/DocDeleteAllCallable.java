package app.docs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import p1.f_2;

public final class DocDeleteAllCallable implements Callable<Unit> {
    public final DocDaoImpl dao;

    public final List docs;

    /**
     * The list is stored, not copied, so its contents are read when call() runs.
     */
    public DocDeleteAllCallable(DocDaoImpl dao, ArrayList docs) {
        this.dao = dao;
        this.docs = docs;
    }

    @Override
    public Unit call() throws Exception {
        final Unit value;
        dao.db.c();
        try {
            DocDeleteAdapter adapter = dao.deleteAdapter;
            f_2 statement = adapter.a();
            try {
                // One statement is reused, with one execute per doc. An empty list deletes nothing
                // but still reaches p().
                for (Object doc : docs) {
                    adapter.d(statement, doc);
                    statement.C();
                }
            } finally {
                adapter.c(statement);
            }
            dao.db.p();
            value = Unit.INSTANCE;
        } finally {
            dao.db.k();
        }
        return value;
    }
}
