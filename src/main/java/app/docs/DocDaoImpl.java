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

import app.tasks.b0_2;
import app.tasks.z_2;
import coroutine.context.d_2;
import sf.c_2;

/**
 * Each write runs its body between db.c() and db.k(), and db.p() is reached only after every bind
 * and execute has succeeded. Each read builds its statement here and passes it to a query object,
 * which releases it after running.
 */
@SuppressWarnings("unchecked")
public final class DocDaoImpl implements DocDao {
    public final z_2 db;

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
            d_2<? super Unit> continuation) {
        // One insert statement is reused for every doc. An empty list runs no insert but still
        // calls p() and k().
        return l1.f_2.b(db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.c();
                try {
                    DocInsertAdapter adapter = insertAdapter;
                    p1.f_2 statement = adapter.a();
                    try {
                        for (Object doc : docs) {
                            adapter.d(statement, doc);
                            statement.L();
                        }
                    } finally {
                        // This runs in finally, so the statement is handed back even when a bind
                        // or execute throws. In that case p() is skipped.
                        adapter.c(statement);
                    }
                    db.p();
                    return Unit.INSTANCE;
                } finally {
                    // This runs on every path: after p() on success, and without p() on failure.
                    db.k();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final DocEntity docEntity, InsertContinuation continuation) {
        return l1.f_2.b(db, new DocInsertCallable(this, docEntity), continuation);
    }

    @Override
    public Object deleteAll(final ArrayList docs, AllRowsContinuation continuation) {
        return l1.f_2.b(db, new DocDeleteAllCallable(this, docs), continuation);
    }

    @Override
    public Object update(final DocEntity docEntity, c_2 continuation) {
        return l1.f_2.b(db, new DocUpdateCallable(this, docEntity), continuation);
    }

    @Override
    public Object findById(long docId, FindByIdContinuation continuation) {
        b0_2 statement = b0_2.b(1, "SELECT * FROM docs WHERE id = ?");
        statement.U(1, docId);
        CancellationSignal signal = new CancellationSignal();

        return l1.f_2.a(db, signal, new DocByIdQuery(this, statement), continuation);
    }

    @Override
    public Object findByPath(String path, FindByPathContinuation continuation) {
        // The path is a LIKE pattern, so % and _ in it match any text or any single character.
        // SQLite LIKE also ignores ASCII case. A null path binds NULL, which matches no row.
        // Removed rows are left out, and the largest date comes first.
        String sql = "SELECT * FROM docs WHERE removed == 0 AND path LIKE ? ORDER BY date DESC";
        b0_2 statement = b0_2.b(1, sql);
        if (path == null) statement.C0(1);
        else statement.m(1, path);

        CancellationSignal signal = new CancellationSignal();
        return l1.f_2.a(db, signal, new FindByPathQuery(this, statement), continuation);
    }

    @Override
    public Object getAllRaw(AllRowsContinuation continuation) {
        // There is no removed filter and no ORDER BY, so removed rows are included and row order
        // is not fixed.
        b0_2 statement = b0_2.b(0, "SELECT * FROM docs");

        CancellationSignal signal = new CancellationSignal();
        return l1.f_2.a(db, signal, new AllDocsQuery(this, statement), continuation);
    }

    @Override
    public Object getAll(GetAllContinuation continuation) {
        String sql = "SELECT * FROM docs WHERE removed == 0 ORDER BY date DESC";
        b0_2 statement = b0_2.b(0, sql);

        CancellationSignal signal = new CancellationSignal();

        return l1.f_2.a(db, signal, new GetAllQuery(this, statement), continuation);
    }

    @Override
    public Object countByType(d_2<? super List<GroupCount>> continuation) {
        // Rows with a NULL type are counted together as one group, which becomes a GroupCount with
        // a null type.
        String sql = "SELECT type, COUNT(*) as count FROM docs GROUP BY type";
        b0_2 statement = b0_2.b(0, sql);

        CancellationSignal signal = new CancellationSignal();
        Callable<List<GroupCount>> callable = new Callable<List<GroupCount>>() {
            @Override
            public List<GroupCount> call() throws Exception {
                Cursor cursor = db.n(statement, null);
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
                    // The cursor is closed and the statement released even if reading a row
                    // throws.
                    cursor.close();
                    statement.release();
                }
            }
        };

        return l1.f_2.a(db, signal, callable, continuation);
    }

    @Override
    public Object findLeastRecentBefore(long cutoffTime, FindLeastRecentContinuation continuation) {
        // Returns at most one row: the smallest recentTime in (0, cutoffTime] among rows with page
        // > 0. Removed rows are not excluded. With cutoffTime 1000 and recentTime values 0, 400,
        // 1000 and 1500, the row with 400 is returned.
        String query = "SELECT * FROM docs WHERE recentTime > 0 AND recentTime <= ? AND page > 0 "
                + "ORDER BY recentTime LIMIT 1";
        b0_2 statement = b0_2.b(1, query);
        int paramIndex = 1;
        statement.U(paramIndex, cutoffTime);

        CancellationSignal signal = new CancellationSignal();
        return l1.f_2.a(db, signal, new FindLeastRecentQuery(this, statement), continuation);
    }
}
