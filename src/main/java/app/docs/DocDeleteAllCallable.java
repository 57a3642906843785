/*
 * Deletes a list of docs inside one transaction, reusing the DAO's delete adapter and its single
 * statement for every entry.
 */
package app.docs;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocDeleteAllCallable implements Callable<Unit> {
    public final DocDaoImpl dao;

    /**
     * Raw List; each element is cast to DocEntity by the adapter's bind(), so an element of
     * another type throws there.
     */
    public final List docs;

    public DocDeleteAllCallable(DocDaoImpl dao, List docs) {
        this.dao = dao;
        this.docs = docs;
    }

    @Override
    public Unit call() throws Exception {
        final Unit value;
        dao.db.beginTransaction();
        try {
            DocDeleteAdapter adapter = dao.deleteAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                // One statement is reused, with one execute per doc. An empty list deletes nothing
                // but still reaches setTransactionSuccessful().
                for (Object doc : docs) {
                    adapter.bind(statement, doc);
                    statement.executeUpdateDelete();
                }
            } finally {
                adapter.release(statement);
            }
            // Reached only when every delete has run, so a failure on any doc rolls back the
            // earlier deletes too.
            dao.db.setTransactionSuccessful();
            value = Unit.INSTANCE;
        } finally {
            dao.db.endTransaction();
        }
        return value;
    }
}
