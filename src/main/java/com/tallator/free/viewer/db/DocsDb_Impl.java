/*
 * Builds the SQLite open helper that Room uses for this database and supplies the hooks Room calls
 * around it. When the file is first created, the delegate creates the docs table and writes the
 * identity hash into room_master_table. On later opens, RoomOpenHelper checks that stored hash,
 * and after a migration it compares the live docs schema with the expected column set through
 * onValidateSchema. onOpen keeps the opened connection and starts the invalidation tracker for
 * docs, so observers of that table hear of writes. The DAO is built lazily, once per database
 * object, and is handed this instance.
 */
package com.tallator.free.viewer.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.docs.DocDao;
import app.docs.DocDaoImpl;

/**
 * The database class Room generates for DocsDb (loaded by name by Room.databaseBuilder): version 1,
 * one table docs, with the DAO of DocDaoImpl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocsDb_Impl extends DocsDb {
    // volatile, so the unlocked read in docDao sees a DAO that another thread has fully built; it
    // stays null until the first docDao call.
    private volatile DocDao _docDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 1 given to the delegate is the schema version, which RoomOpenHelper compares with
        // the file's version to choose between creating, migrating or leaving the file as it is.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // The column types and NOT NULL flags here must match onValidateSchema below, or
                // validation fails after a migration. AUTOINCREMENT makes SQLite not reuse the id
                // of a deleted row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `docs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`name` TEXT, `path` TEXT, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL, "
                        + "`updateTime` INTEGER NOT NULL, `type` TEXT, `uri` TEXT, `page` INTEGER NOT NULL, "
                        + "`recentTime` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `isLock` INTEGER NOT NULL, "
                        + "`bookmark` INTEGER NOT NULL, `bookmarkTime` INTEGER NOT NULL, `removed` INTEGER NOT NULL, "
                        + "`removedTime` INTEGER NOT NULL, `fromPick` INTEGER NOT NULL, `reserveText` TEXT, "
                        + "`reserveInt` INTEGER NOT NULL, `reserveLong` INTEGER NOT NULL)");
                // Room's own bookkeeping table; its single row, with id 42, holds the hash
                // compared on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row even when the tables are created again on
                // the same file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Used for destructive migration. Only docs is dropped; room_master_table stays,
                // and the registered callbacks are then told of the destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `docs`");
                // mCallbacks is read once into a local, so the null check and the loop see the
                // same list.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // Set before the callbacks run, so anything they do through this RoomDatabase uses
                // the connection just opened.
                mDatabase = db;
                // Starts change tracking on this connection for the tables listed in
                // createInvalidationTracker, which here is only docs.
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Room's FTS sync triggers are dropped before migrating. This schema creates no
                // FTS table (the shadow-table map below is empty), so the call has nothing of its
                // own to remove.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // The expected docs schema has 20 entries, one per column of the CREATE statement.
                // Each gives name, type, not-null flag, primary-key position (1 for id, 0
                // otherwise) and default value (none).
                final HashMap<String, TableInfo.Column> _columnsDocs = new HashMap<String, TableInfo.Column>(20);
                _columnsDocs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("recentTime", new TableInfo.Column("recentTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("readCount", new TableInfo.Column("readCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("isLock", new TableInfo.Column("isLock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("bookmark", new TableInfo.Column("bookmark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("bookmarkTime", new TableInfo.Column("bookmarkTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("removed", new TableInfo.Column("removed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("removedTime", new TableInfo.Column("removedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("fromPick", new TableInfo.Column("fromPick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("reserveText", new TableInfo.Column("reserveText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("reserveInt", new TableInfo.Column("reserveInt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocs.put("reserveLong", new TableInfo.Column("reserveLong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The expected table has no foreign keys and no indices.
                final TableInfo _infoDocs = new TableInfo("docs", _columnsDocs,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingDocs = TableInfo.read(db, "docs");
                // Any difference from the live table, for example size being nullable, fails the
                // check, and the message holds both schemas so the mismatching column can be
                // found.
                if (!_infoDocs.equals(_existingDocs)) {
                    return new RoomOpenHelper.ValidationResult(false, "docs(com.tallator.free.viewer.db.data.DocEntity).\n"
                            + " Expected:\n" + _infoDocs + "\n"
                            + " Found:\n" + _existingDocs);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, LEGACY_HASH);
        // The helper takes the file name from the configuration; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /** Stored in room_master_table: a schema of another version fails the identity check on open. */
    private static final String IDENTITY_HASH = "6f1b0a3e2d4c5b7a8e9f0d1c2b3a4e5f";

    // A second hash that RoomOpenHelper also accepts when it checks the stored identity.
    private static final String LEGACY_HASH = "3a9d2c7e1b0f4a6d8c5e2b9a7f1d0c3e";

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views, so the tracker
        // observes docs alone.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "docs");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of docs. The false flag says the schema has no foreign keys to handle
        // during the clear.
        performClear(false, "docs");
    }

    @Override
    public DocDao docDao() {
        // Double-checked locking: once the DAO exists, the fast path skips the lock. The second
        // null check under the lock stops two threads that both saw null from each building a DAO.
        if (_docDao != null) {
            return _docDao;
        } else {
            synchronized (this) {
                if (_docDao == null) {
                    _docDao = new DocDaoImpl(this);
                }
                return _docDao;
            }
        }
    }
}
