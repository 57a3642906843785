/*
 * Runs one update of a DocEntity through the DAO's update adapter inside its own transaction.
 */
package app.docs;

import com.tallator.free.viewer.db.data.DocEntity;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocUpdateCallable implements Callable<Integer> {
    public final DocDaoImpl dao;

    public final DocEntity entity;

    public DocUpdateCallable(DocDaoImpl dao, DocEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    /**
     * Returns the executeUpdateDelete() result of the single update. If binding or executing
     * throws, setTransactionSuccessful() is skipped and endTransaction() still runs.
     */
    @Override
    public Integer call() throws Exception {
        final Integer value;
        // The transaction wraps acquire, bind and execute, so a failure at any step leaves the row
        // as it was.
        dao.db.beginTransaction();
        try {
            DocUpdateAdapter adapter = dao.updateAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, entity);
                // Counts the rows matched by WHERE id = ?, so it is 0 when no row has the entity's
                // id.
                value = statement.executeUpdateDelete();
            } finally {
                adapter.release(statement);
            }
            dao.db.setTransactionSuccessful();
        } finally {
            dao.db.endTransaction();
        }
        // Boxed from the int count, so it is never null when returned.
        return value;
    }
}
