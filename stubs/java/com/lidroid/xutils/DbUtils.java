// Stand-in for xUtils 2's com.lidroid.xutils.DbUtils (no registry serves xUtils 2): a small ORM
// over android.database.sqlite with the calls the app makes. One table per entity class, named by
// the class name with dots turned into underscores (the app's raw SQL reads
// com_dorrano_panwei_xunchabao_modle_PingCeChildEntity). Every instance field of a type the
// entities use (String, int, long, boolean) is a column named by its @Column, else by the field;
// the @Id field (else a field named "_id" or "id") is the key. A numeric key left at 0 is assigned
// by SQLite on save and written back into the entity. Values are always bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity classes are mapped once, by reflection, into cached Table records, and every read and
 * write goes through them. Unlike xUtils, which also offers calls such as saveAll, deleteAll and
 * count, this stub has only the calls shown here.
 */
public class DbUtils {
    private static final String TAG = "DbUtils";
    /** One open instance per database file. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

    private final SQLiteDatabase database;
    private boolean allowTransaction = true;
    private boolean debug = false;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        synchronized (INSTANCES) {
            String path = context.getDatabasePath(dbName).getPath();
            DbUtils dbUtils = INSTANCES.get(path);
            if (dbUtils == null || !dbUtils.database.isOpen()) {
                dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
                INSTANCES.put(path, dbUtils);
            }
            return dbUtils;
        }
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            Field field = column.getValue();
            sql.append('"').append(column.getKey()).append("\" ").append(sqlType(field.getType()));
            if (field == table.id) {
                sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        execSQL(sql.append(')').toString());
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        execSQL("DROP TABLE IF EXISTS \"" + table(entityType).name + "\"");
    }

    /** Inserts the entity; a numeric key of 0 is assigned by SQLite and set on the entity. */
    public synchronized void save(final Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        final Table table = table(entity.getClass());
        write(new Write() {
            @Override
            public void run() throws DbException {
                ContentValues values = values(table, entity, null);
                if (table.autoId && isUnset(get(table.id, entity))) {
                    values.remove(table.idColumn);
                }
                log("INSERT INTO " + table.name + " " + values);
                long rowId = database.insertOrThrow(table.name, null, values);
                if (table.autoId && isUnset(get(table.id, entity))) {
                    setKey(table, entity, rowId);
                }
            }
        });
    }

    /** Replaces the row with the entity's key, or inserts the entity when its key is unset. */
    public synchronized void saveOrUpdate(final Object entity) throws DbException {
        final Table table = table(entity.getClass());
        if (table.id == null || isUnset(get(table.id, entity))) {
            save(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        write(new Write() {
            @Override
            public void run() throws DbException {
                ContentValues values = values(table, entity, null);
                log("INSERT OR REPLACE INTO " + table.name + " " + values);
                database.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    /** Writes the given columns (all but the key when none are given) of the row with the entity's key. */
    public synchronized void update(final Object entity, final String... updateColumnNames) throws DbException {
        final Table table = keyedTable(entity);
        if (!tableExists(table)) {
            return;
        }
        write(new Write() {
            @Override
            public void run() throws DbException {
                ContentValues values = values(table, entity, updateColumnNames);
                values.remove(table.idColumn);
                if (values.size() == 0) {
                    return;
                }
                log("UPDATE " + table.name + " SET " + values + " WHERE " + table.idColumn);
                database.update(table.name, values, "\"" + table.idColumn + "\" = ?",
                        new String[]{String.valueOf(get(table.id, entity))});
            }
        });
    }

    public synchronized void delete(final Object entity) throws DbException {
        final Table table = keyedTable(entity);
        if (!tableExists(table)) {
            return;
        }
        write(new Write() {
            @Override
            public void run() throws DbException {
                log("DELETE FROM " + table.name + " WHERE " + table.idColumn);
                database.delete(table.name, "\"" + table.idColumn + "\" = ?",
                        new String[]{String.valueOf(get(table.id, entity))});
            }
        });
    }

    /** Every row of the entity's table; an empty list when the table does not exist yet. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, "");
    }

    /** The first matching row, or null. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> found = find(selector, " LIMIT 1");
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs a raw query; the caller reads and closes the cursor. */
    public synchronized Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        log(sqlInfo.getSql());
        try {
            return query(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, String limit) throws DbException {
        Table table = table(selector.getEntityType());
        List<T> result = new ArrayList<T>();
        // When the table does not exist yet, this stub gives an empty list from findAll and null
        // from findFirst. xUtils instead returns null from findAll in that case.
        if (!tableExists(table)) {
            return result;
        }
        SqlInfo where = selector.getWhere();
        String sql = "SELECT * FROM \"" + table.name + "\"" + where.getSql() + limit;
        log(sql);
        Cursor cursor = null;
        try {
            cursor = query(sql, where.getBindArgs());
            while (cursor.moveToNext()) {
                result.add((T) read(table, cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** A query whose arguments keep their types (null, numbers, text) when bound. */
    private Cursor query(String sql, final Object[] args) {
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];
                    if (arg == null) {
                        query.bindNull(i + 1);
                    } else if (arg instanceof Number) {
                        query.bindLong(i + 1, ((Number) arg).longValue());
                    } else {
                        query.bindString(i + 1, arg.toString());
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    private interface Write {
        void run() throws DbException;
    }

    private void write(Write write) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            write.run();
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private void execSQL(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Table table) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.name});
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    // ---- mapping between entities and rows ----

    private static final class Table {
        Class<?> type;
        String name;
        /** Column name to field, in declaration order. */
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        Field id;
        String idColumn;
        boolean autoId;
    }

    private static Table table(Class<?> entityType) {
        synchronized (TABLES) {
            Table table = TABLES.get(entityType);
            if (table != null) {
                return table;
            }
            table = new Table();
            table.type = entityType;
            table.name = entityType.getName().replace('.', '_').replace('$', '_');
            Field fallbackId = null;
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || sqlType(field.getType()) == null) {
                        continue;
                    }
                    Id id = field.getAnnotation(Id.class);
                    Column column = field.getAnnotation(Column.class);
                    String name = field.getName();
                    if (id != null && !id.column().isEmpty()) {
                        name = id.column();
                    } else if (column != null && !column.column().isEmpty()) {
                        name = column.column();
                    }
                    if (table.columns.containsKey(name)) {
                        continue;
                    }
                    field.setAccessible(true);
                    table.columns.put(name, field);
                    if (id != null && table.id == null) {
                        table.id = field;
                        table.idColumn = name;
                    } else if (fallbackId == null && (name.equals("_id") || name.equals("id"))) {
                        fallbackId = field;
                    }
                }
            }
            if (table.id == null && fallbackId != null) {
                table.id = fallbackId;
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    if (column.getValue() == fallbackId) {
                        table.idColumn = column.getKey();
                    }
                }
            }
            table.autoId = table.id != null && (table.id.getType() == int.class || table.id.getType() == long.class);
            TABLES.put(entityType, table);
            return table;
        }
    }

    private static Table keyedTable(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (table.id == null) {
            throw new DbException(entity.getClass().getName() + " has no @Id field");
        }
        return table;
    }

    /**
     * In this stub, fields of any other type (double, float, Integer, Date and so on) get no
     * column and are skipped without notice. xUtils instead stores them through its column
     * converters.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static boolean isUnset(Object key) {
        return key == null || (key instanceof Number && ((Number) key).longValue() == 0);
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void setKey(Table table, Object entity, long rowId) throws DbException {
        try {
            if (table.id.getType() == int.class) {
                table.id.set(entity, (int) rowId);
            } else {
                table.id.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The entity's values of the named columns, or of all columns when names is null or empty. */
    private static ContentValues values(Table table, Object entity, String[] names) throws DbException {
        ContentValues values = new ContentValues();
        if (names == null || names.length == 0) {
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                put(values, column.getKey(), get(column.getValue(), entity));
            }
            return values;
        }
        for (String name : names) {
            Field field = table.columns.get(name);
            if (field == null) {
                throw new DbException("no column " + name + " in " + table.name);
            }
            put(values, name, get(field, entity));
        }
        return values;
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            values.put(name, value.toString());
        }
    }

    private static Object read(Table table, Cursor cursor) throws DbException {
        Object entity;
        try {
            Constructor<?> constructor = table.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == int.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return entity;
    }
}
