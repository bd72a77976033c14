/*
 * Generic greenDAO DAO body for entities mapped by reflection. The constructor resolves one Field
 * per Property, in ordinal order. The same index i then links the Property, the Field, the cursor
 * column offset+i and the statement slot i+1 in createTable, readEntity and bindValues. So the
 * Properties order, the table's column order and the entity's field names must all agree.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Shared body of the hand-written greenDAO DAOs: each column is read from and bound to the entity
 * field named by its Property. Long keys are autoincrement rowids, String keys are given.
 */
public abstract class BaseDao<T, K> extends AbstractDao<T, K> {

    private final Class<T> entityClass;
    /**
     * fields[i] belongs to config.properties[i]. pkOrdinal from AbstractDao indexes the key field
     * in this same array.
     */
    private final Field[] fields;

    protected BaseDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
        Property[] properties = config.properties;
        fields = new Field[properties.length];
        try {
            for (int i = 0; i < properties.length; i++) {
                // Field names come from Property.name, not from the column name. getDeclaredField
                // only finds fields declared on the entity class itself, not inherited ones.
                fields[i] = entityClass.getDeclaredField(properties[i].name);
                fields[i].setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            throw new DaoException(e);
        }
    }

    static void createTable(Database db, boolean ifNotExists, String table, Class<?> daoClass) {
        // greenDAO's DaoConfig reads the Properties from the DAO class, so the DDL uses the same
        // list the DAO maps at runtime.
        Property[] properties = new DaoConfig(db, castDao(daoClass)).properties;
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(table).append("\" (");
        for (int i = 0; i < properties.length; i++) {
            Property p = properties[i];
            if (i > 0) sql.append(',');
            sql.append('"').append(p.columnName).append("\" ").append(sqlType(p.type));
            if (p.primaryKey) {
                // A Long key becomes an autoincrement rowid that SQLite assigns when the key is
                // bound as NULL. Any other key type, such as a String, must be supplied and may
                // not be null.
                sql.append(p.type == Long.class ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY NOT NULL");
            }
        }
        db.execSQL(sql.append(");").toString());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends AbstractDao<?, ?>> castDao(Class<?> daoClass) {
        return (Class<? extends AbstractDao<?, ?>>) daoClass;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        // int, long, boolean and Date all fall through to INTEGER.
        return "INTEGER";
    }

    private Object get(T entity, int i) {
        try {
            return fields[i].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private void set(T entity, int i, Object value) {
        try {
            // Reflection cannot store null in a primitive field, so for a NULL column a primitive
            // field keeps its current value. On a fresh entity that value is 0 or false.
            if (value != null || !fields[i].getType().isPrimitive()) {
                fields[i].set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private Object column(Cursor cursor, int index, Class<?> type) {
        // NULL is checked first, so boxed fields read null rather than 0.
        if (cursor.isNull(index)) return null;
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        // Booleans are read as non-zero; bindValues stores them as 1 or 0.
        if (type == boolean.class || type == Boolean.class) return cursor.getShort(index) != 0;
        // Dates are stored as epoch milliseconds, matching getTime() in bindValues.
        if (type == Date.class) return new Date(cursor.getLong(index));
        throw new DaoException("Unsupported column type " + type);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // The entity class needs a no-argument constructor that newInstance can reach;
            // otherwise reads fail with DaoException.
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        // The columns are expected in Properties order starting at offset, which is how greenDAO's
        // generated queries select them.
        for (int i = 0; i < fields.length; i++) {
            set(entity, i, column(cursor, offset + i, fields[i].getType()));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset plus the key's ordinal, using the same conversion
        // as the full read.
        return (K) column(cursor, offset + pkOrdinal, fields[pkOrdinal].getType());
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first makes every unbound slot NULL, even on a reused statement. Without it, a
        // null field would keep the previous entity's value.
        stmt.clearBindings();
        for (int i = 0; i < fields.length; i++) {
            Object v = get(entity, i);
            // SQLite bind indexes start at 1, so column i is bound at slot i+1.
            int index = i + 1;
            if (v == null) {
                // left unbound: stored as NULL (a null Long key lets SQLite assign the rowid)
            } else if (v instanceof String) {
                stmt.bindString(index, (String) v);
            } else if (v instanceof Float || v instanceof Double) {
                stmt.bindDouble(index, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                stmt.bindLong(index, ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                stmt.bindLong(index, (Boolean) v ? 1L : 0L);
            } else if (v instanceof Date) {
                stmt.bindLong(index, ((Date) v).getTime());
            }
        }
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, T entity) {
        // Wraps the platform statement so that both overloads share one binding path.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        // Example: inserting an entity whose Long key is null makes SQLite assign rowid 7. The
        // entity's key field is set to 7, and 7 is returned as the key.
        if (fields[pkOrdinal].getType() == Long.class) {
            set(entity, pkOrdinal, rowId);
            return (K) Long.valueOf(rowId);
        }
        // Non-Long keys were supplied by the caller, so the entity's own key is returned
        // unchanged.
        return getKey(entity);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K getKey(T entity) {
        return entity == null ? null : (K) get(entity, pkOrdinal);
    }

    @Override
    protected boolean hasKey(T entity) {
        // A null key marks an entity that has not been stored yet.
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
