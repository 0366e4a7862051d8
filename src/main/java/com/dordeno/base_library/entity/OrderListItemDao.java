/*
 * Maps OrderListItem to the six columns of ORDER_LIST_ITEM. The ordinals in Properties, the column
 * order in createTable, the bind indexes (ordinal + 1) and the cursor offsets all follow the same
 * order: _id, ORDER_ID, TYPE, IS_SHOW, CTIME, SOUND_TEXT. Writes go through bindValues, and reads
 * go through readKey and readEntity, starting at the offset where the entity's columns begin in
 * the cursor row. After an insert, updateKeyAfterInsert writes the new row id back into the
 * entity.
 */
package com.dordeno.base_library.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORDER_LIST_ITEM", in the form greenDAO's generator writes.
 */
public class OrderListItemDao extends AbstractDao<OrderListItem, Long> {

    public static final String TABLENAME = "ORDER_LIST_ITEM";

    public static class Properties {
        /**
         * The fourth argument, true, marks this as the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Order_id = new Property(1, String.class, "order_id", false, "ORDER_ID");
        /**
         * TYPE and IS_SHOW are primitive ints, so their columns are NOT NULL and they are always
         * bound and read without a null check.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property IsShow = new Property(3, int.class, "isShow", false, "IS_SHOW");
        public final static Property Ctime = new Property(4, Long.class, "ctime", false, "CTIME");
        public final static Property SoundText = new Property(5, String.class, "soundText", false, "SOUND_TEXT");
    }

    public OrderListItemDao(DaoConfig config) {
        super(config);
    }

    public OrderListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An _id of INTEGER PRIMARY KEY is SQLite's row id, so a row inserted with a NULL id is
        // given the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_LIST_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ORDER_ID\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"IS_SHOW\" INTEGER NOT NULL ," +
                "\"CTIME\" INTEGER," +
                "\"SOUND_TEXT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_LIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderListItem entity) {
        // Clearing first leaves every skipped parameter as NULL, so a null field is never bound to
        // a value left over from the last entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns one.
            stmt.bindLong(1, id);
        }
        String order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindString(2, order_id);
        }
        // Primitive fields are bound unconditionally to match their NOT NULL columns.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getIsShow());
        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(5, ctime);
        }
        String soundText = entity.getSoundText();
        if (soundText != null) {
            stmt.bindString(6, soundText);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderListItem entity) {
        // This overload mirrors the one above for Android's own statement type, with the same
        // indexes and null rules.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindString(2, order_id);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getIsShow());
        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(5, ctime);
        }
        String soundText = entity.getSoundText();
        if (soundText != null) {
            stmt.bindString(6, soundText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderListItem readEntity(Cursor cursor, int offset) {
        // The constructor takes IS_SHOW last, so the offsets run 0, 1, 2, 4, 5, 3. For example, a
        // row (7, "A1", 2, 1, 1000, "x") becomes new OrderListItem(7, "A1", 2, 1000, "x", 1).
        return new OrderListItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, OrderListItem entity, int offset) {
        // Fills an existing entity in column order, using the same null checks as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrder_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setIsShow(cursor.getInt(offset + 3));
        entity.setCtime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSoundText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderListItem entity, long rowId) {
        // Copies SQLite's row id into the entity, so it carries its key after an insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderListItem entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OrderListItem entity) {
        // Only a non-null id counts as having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows entities to be changed and written back with update.
        return true;
    }
}
