/*
 * Implements the docs DAO over a Room database, wrapping each call in a Callable that
 * CoroutinesRoom.execute runs for a suspending caller. Writes use three adapters built once in the
 * constructor, each holding one reusable statement that is acquired, bound per entity and
 * released. Reads take a RoomSQLiteQuery from Room's pool, bind its arguments and pass it to
 * AllDocsQuery, DocByIdQuery or an inline Callable, which maps the cursor and releases the
 * statement.
 */
package app.docs;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.tallator.free.viewer.db.DocsDb;
import com.tallator.free.viewer.db.data.DocEntity;
import com.tallator.free.viewer.db.data.GroupCount;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

/**
 * Each write runs its body between beginTransaction() and endTransaction(), and
 * setTransactionSuccessful() is reached only after every bind
 * and execute has succeeded. Each read builds its statement here and passes it to a query object,
 * which releases it after running.
 */
@SuppressWarnings("unchecked")
public final class DocDaoImpl implements DocDao {
    /**
     * Shared with the query and callable objects, which reach it as dao.db.
     */
    public final RoomDatabase db;

    /**
     * Each adapter is created once and reused by every call, so its single statement is taken with
     * acquire() and must be given back with release().
     */
    public final DocInsertAdapter insertAdapter;

    public final DocDeleteAdapter deleteAdapter;

    public final DocUpdateAdapter updateAdapter;

    public DocDaoImpl(DocsDb database) {
        this.db = database;
        this.insertAdapter = new DocInsertAdapter(database);
        this.deleteAdapter = new DocDeleteAdapter(database);
        this.updateAdapter = new DocUpdateAdapter(database);
    }

    @Override
    public Object insertAll(final List<DocEntity> docs,
            Continuation<? super Unit> continuation) {
        // One insert statement is reused for every doc. An empty list runs no insert but still
        // ends the transaction as successful.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Opening the transaction before the loop makes the batch atomic: if any doc
                // fails, endTransaction() runs without setTransactionSuccessful() and none of the
                // inserts are kept.
                db.beginTransaction();
                try {
                    DocInsertAdapter adapter = insertAdapter;
                    SupportSQLiteStatement statement = adapter.acquire();
                    try {
                        for (Object doc : docs) {
                            adapter.bind(statement, doc);
                            statement.executeInsert();
                        }
                    } finally {
                        // This runs in finally, so the statement is handed back even when a bind
                        // or execute throws. In that case the transaction is not marked successful.
                        adapter.release(statement);
                    }
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // This runs on every path, marked successful or not.
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final DocEntity docEntity, Continuation<? super Long> continuation) {
        // Resolves to the row id that executeInsert() returns for the inserted or replacing row.
        return CoroutinesRoom.execute(db, true, new DocInsertCallable(this, docEntity), continuation);
    }

    @Override
    public Object deleteAll(final List<DocEntity> docs, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new DocDeleteAllCallable(this, docs), continuation);
    }

    @Override
    public Object update(final DocEntity docEntity, Continuation<? super Integer> continuation) {
        // Resolves to the number of rows the update changed.
        return CoroutinesRoom.execute(db, true, new DocUpdateCallable(this, docEntity), continuation);
    }

    @Override
    public Object findById(long docId, Continuation<? super DocEntity> continuation) {
        // The second argument is the count of ? placeholders, here the one id; DocByIdQuery
        // releases the statement, not this method.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM docs WHERE id = ?", 1);
        statement.bindLong(1, docId);
        CancellationSignal signal = new CancellationSignal();

        // Resolves to null when no row has this id.
        return CoroutinesRoom.execute(db, false, signal, new DocByIdQuery(this, statement), continuation);
    }

    @Override
    public Object findByPath(String path, Continuation<? super List<DocEntity>> continuation) {
        // LIKE compares against the bound string as given, so the caller supplies any % or _
        // wildcards; for example '/books/%' matches every path under that prefix. Rows whose
        // removed value is nonzero are left out, and the newest date comes first.
        String sql = "SELECT * FROM docs WHERE removed == 0 AND path LIKE ? ORDER BY date DESC";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null path binds NULL, and LIKE NULL matches no row, so the result is an empty list.
        if (path == null) statement.bindNull(1);
        else statement.bindString(1, path);

        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(db, false, signal, new AllDocsQuery(this, statement), continuation);
    }

    @Override
    public Object getAllRaw(Continuation<? super List<DocEntity>> continuation) {
        // Every row, removed ones included, with no ORDER BY, so the order is whatever SQLite
        // returns.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM docs", 0);

        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(db, false, signal, new AllDocsQuery(this, statement), continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<DocEntity>> continuation) {
        // Only rows with removed equal to 0, newest date first.
        String sql = "SELECT * FROM docs WHERE removed == 0 ORDER BY date DESC";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);

        CancellationSignal signal = new CancellationSignal();

        return CoroutinesRoom.execute(db, false, signal, new AllDocsQuery(this, statement), continuation);
    }

    @Override
    public Object countByType(Continuation<? super List<GroupCount>> continuation) {
        // GROUP BY puts all NULL types into one group, which becomes a GroupCount with a null
        // type; removed rows are counted too.
        String sql = "SELECT type, COUNT(*) as count FROM docs GROUP BY type";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);

        CancellationSignal signal = new CancellationSignal();
        Callable<List<GroupCount>> callable = new Callable<List<GroupCount>>() {
            @Override
            public List<GroupCount> call() throws Exception {
                Cursor cursor = db.query(statement, null);
                try {
                    // Columns are read by position: type, then count
                    final int indexType = 0;
                    final int indexCount = 1;

                    List<GroupCount> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final GroupCount item = new GroupCount();

                        if (cursor.isNull(indexType)) item.setType(null);
                        else item.setType(cursor.getString(indexType));

                        item.setCount(cursor.getInt(indexCount));
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        };

        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    @Override
    public Object findLeastRecentBefore(long cutoffTime, Continuation<? super DocEntity> continuation) {
        // Picks the row with the smallest recentTime in the range 0 < recentTime <= cutoffTime
        // that also has page above 0. For example, rows with recentTime 0, 40 and 90 and a cutoff
        // of 90 give the row at 40.
        String query = "SELECT * FROM docs WHERE recentTime > 0 AND recentTime <= ? AND page > 0 "
                + "ORDER BY recentTime LIMIT 1";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        int paramIndex = 1;
        statement.bindLong(paramIndex, cutoffTime);

        CancellationSignal signal = new CancellationSignal();
        // No matching row resolves to null.
        return CoroutinesRoom.execute(db, false, signal, new DocByIdQuery(this, statement), continuation);
    }
}
