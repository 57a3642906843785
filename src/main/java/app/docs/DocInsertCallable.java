package app.docs;

import com.tallator.free.viewer.db.data.DocEntity;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocInsertCallable implements Callable<Long> {
    public final DocDaoImpl dao;

    public final DocEntity entity;

    public DocInsertCallable(DocDaoImpl dao, DocEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    /**
     * Binds and runs one insert. The executeInsert() result is returned only if both
     * setTransactionSuccessful() and endTransaction() complete. adapter.release runs even if
     * binding throws, and then setTransactionSuccessful() is skipped.
     */
    @Override
    public Long call() throws Exception {
        final Long value;
        dao.db.beginTransaction();
        try {
            DocInsertAdapter adapter = dao.insertAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, entity);
                value = statement.executeInsert();
            } finally {
                adapter.release(statement);
            }
            dao.db.setTransactionSuccessful();
        } finally {
            dao.db.endTransaction();
        }
        return value;
    }
}
