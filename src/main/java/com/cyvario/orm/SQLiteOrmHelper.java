package com.cyvario.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 轻量级ORM数据层工具类
 */
public class SQLiteOrmHelper {
    /**
     * Log tag under which the generated create-table statement and the migrated column list are
     * logged at error level.
     */
    private static final String TAG = SQLiteOrmHelper.class.getSimpleName();

    /**
     * <p>
     * 创建数据库表。
     * 
     * @param context
     *            应用上下文对象
     * @param clazzes
     *            数据库表对应的Java类型
     */
    @SuppressWarnings("unchecked")
    protected static void createTables(Context context, Class<?>... clazzes) {
        // Resolves the database through Gear and hands it to the private overload; a null database
        // there makes the call do nothing.
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        createTables(db, clazzes);
    }

    /**
     * <p>
     * 创建数据库表。
     * 
     * @param db
     *            数据库实例
     * @param clazzes
     *            数据库表映射类型
     */
    @SuppressWarnings("unchecked")
    private static void createTables(SQLiteDatabase db, Class<?>... clazzes) {
        // A null database skips the whole call silently, while a null or empty class list throws
        // before a transaction is opened.
        if (db != null) {
            if (clazzes == null || clazzes.length == 0) {
                throw new DatabaseException("No table to create.");
            }

            // All classes share one transaction: if a statement, getTable or getDataType throws,
            // endTransaction runs in finally without setTransactionSuccessful, so the table
            // changes of this call are rolled back together.
            db.beginTransaction();
            try {
            Table table;
            for (Class<?> clazz : clazzes) {
                // getTable throws SQLException for a class without the Table annotation, which
                // aborts the loop and rolls back the transaction.
                table = getTable(clazz);
                // getDeclaredFields excludes inherited fields, so Column fields declared in a
                // superclass are not mapped.
                Field[] fields = clazz.getDeclaredFields();
                if (fields == null || fields.length == 0) {
                    continue;
                }

                String tableName = table.name();
                // 获取原表结构
                Map<String, String> structure = queryTableInfo(db, tableName);
                if (structure == null) {
                    // 该表在之前未创建，故创建之
                    String createTableSqlStatement = generateCreateTableSqlStatement(table, fields);
                    db.execSQL(createTableSqlStatement);
                } else {
                    StringBuilder originalFields = new StringBuilder();
                    for (Field field : fields) {
                        Column column = field.getAnnotation(Column.class);
                        if (column != null) {
                            String cname = column.name();
                            // The expected type mirrors generateCreateTableSqlStatement: an
                            // auto-id key is INTEGER whatever its Java type, other fields go
                            // through getDataType. For example a long field expects BLOB, so an
                            // old column reported as INTEGER is not copied.
                            String dataType = (table.autoId() && column.isPrimaryKey()) ? "INTEGER" : getDataType(field);
                            String orignalType = structure.get(cname);
                            // A column missing from the old table gives null here and fails the
                            // equals, so only names with an exactly equal declared type string are
                            // kept for migration.
                            if (dataType.equals(orignalType)) {
                                // Names are collected with a leading comma, e.g. ",id,name", and
                                // the first comma is removed before the list is used.
                                originalFields.append(",").append(cname);
                            }
                        }
                    }

                    // No column survives with the same type, so the old rows cannot be carried
                    // over and are discarded with the old table.
                    if (originalFields.length() == 0) {
                        // 原表中没有类型一致的字段，删除原表后执行建表语句。
                        db.execSQL("DROP TABLE " + tableName);
                        String createTableSqlStatement = generateCreateTableSqlStatement(table, fields);
                        db.execSQL(createTableSqlStatement);
                    } else {
                        // 原表中存在类型一致的字段，迁移这些字段的数据。
                        // Sqlite不直接支持修改表字段类型等操作，因此先重命名原表，然后创建子表；再把数据迁移至子表；最后删除重命名的表（即临时父表）。

                        // 去除拼接字符串中，多余的第一个逗号(,)
                        String fs = originalFields.deleteCharAt(0).toString();
                        // Logs the column list that is copied, e.g. "id,name".
                        Log.e(TAG, "update table original field structure update statement:" + fs);

                        // 1、重命名
                        db.execSQL("ALTER TABLE " + tableName + " RENAME TO TEMP");
                        // 2、创建新表
                        String createTableSqlStatement = generateCreateTableSqlStatement(table, fields);
                        // Since the old table now carries the name TEMP, CREATE TABLE IF NOT
                        // EXISTS builds a fresh table under the original name; the INSERT ...
                        // SELECT that follows copies just the listed columns, and the other
                        // columns take their default value. An existing table already named TEMP
                        // makes the rename fail and rolls back the call.
                        db.execSQL(createTableSqlStatement);
                        // 3、迁移数据
                        db.execSQL("INSERT INTO " + tableName + "(" + fs + ") SELECT " + fs + " FROM TEMP");
                        // 4、删除原表
                        db.execSQL("DROP TABLE TEMP");
                    }
                }
            }
            // Success is marked after the loop, so a failure on a later class also undoes the
            // tables finished before it.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * <p>
     * 删除数据库中指定的表
     * 
     * @param context
     *            应用上下文对象
     * @param clazzes
     *            数据库表对应的Java类型
     */
    public static void dropTables(Context context, Class<?>... clazzes) {
        // Resolves the database through Gear; a null database makes the overload below do nothing.
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        dropTables(db, clazzes);
    }

    /**
     * <p>
     * 删除数据库表
     * 
     * @param db
     *            数据库实例
     * @param clazzes
     *            数据库表映射类型
     */
    public static void dropTables(SQLiteDatabase db, Class<?>... clazzes) {
        if (db != null) {
            // Unlike dropTablesByName, an empty class list throws here; null entries inside the
            // list are skipped.
            if (clazzes == null || clazzes.length == 0) {
                throw new DatabaseException("No table to drop.");
            }

            for (Class<?> clazz : clazzes) {
                if (clazz == null) {
                    continue;
                }

                Table table = getTable(clazz);
                if (table == null) {
                    continue;
                }

                // IF EXISTS makes dropping a never-created table harmless. No transaction wraps
                // the loop, so drops done before a failing class stay applied.
                db.execSQL("DROP TABLE IF EXISTS " + table.name());
            }
        }
    }

    /**
     * <p>
     * 删除数据库中指定的表
     * 
     * @param context
     *            应用上下文对象
     * @param tableNames
     *            要删除的表名
     */
    public static void dropTablesByName(Context context, String... tableNames) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        dropTablesByName(db, tableNames);
    }

    /**
     * <p>
     * 删除数据库表
     * 
     * @param db
     *            数据库实例
     * @param tableNames
     *            要删除的表名
     */
    public static void dropTablesByName(SQLiteDatabase db, String... tableNames) {
        if (db != null) {
            // An empty name list returns quietly, and null or empty names inside it are skipped
            // via TextUtils.isEmpty.
            if (tableNames == null || tableNames.length == 0) {
                return;
            }

            for (String table : tableNames) {
                if (TextUtils.isEmpty(table)) {
                    continue;
                }

                // Names are used as given, without a Table annotation, so this can drop tables
                // that no mapped class describes.
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
        }
    }

    /**
     * <p>
     * 插入或更新数据记录
     * 
     * @param context
     *            应用上下文对象
     * @param objects
     *            实体集合
     */
    public static <T> void insertOrUpdate(Context context, List<T> objects) {
        // Converts the list to Object[] so the varargs overload receives the elements rather than
        // the list itself.
        insertOrUpdate(context, objects.toArray());
    }

    /**
     * <p>
     * 插入或更新数据记录
     * 
     * @param context
     *            应用上下文对象
     * @param objects
     *            实体集合
     */
    public static <T> void insertOrUpdate(Context context, T... objects) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        insertOrUpdate(db, objects);
    }

    /**
     * <p>
     * 插入或更新数据记录
     * 
     * @param db
     *            数据库实例
     * @param objects
     *            实体集合
     */
    public static <T> void insertOrUpdate(SQLiteDatabase db, T... objects) {
        // A null database or a null or empty array is a no-op.
        if (db == null || objects == null || objects.length == 0) {
            return;
        }

        // The class of the first element fixes the table and field set for the whole batch; a null
        // first element makes getClass throw, although later null elements are skipped.
        Class<?> clazz = objects[0].getClass();
        Table table = getTable(clazz);
        if (table == null) {
            return;
        }

        String tableName = table.name();
        Field[] fields = clazz.getDeclaredFields();
        // The batch shares one transaction, so a type mismatch reported by checkClass or a
        // reflection failure rolls back the rows already written in this call.
        db.beginTransaction();
        try {
        for (T object : objects) {
            if (object == null) {
                continue;
            }
            // 检查对象类型
            checkClass(object, clazz);

            // A new ContentValues per object keeps values from one object out of the next.
            ContentValues values = new ContentValues();
            Field autoIdField = null;

            for (Field field : fields) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }

                // With autoId the key column of a new object (key 0 or empty) is left out so that
                // SQLite assigns it; a saved object keeps its key, so replace updates its row. The
                // field is kept so it can receive the generated row ID.
                if (table.autoId() && column.isPrimaryKey()) {
                    // 新对象的自增主键值由数据库生成；已保存的对象带上主键，以更新原行
                    autoIdField = field;
                    // Example: an int key of 0 gives "0", which is left out so SQLite assigns the
                    // row ID; a key of 7 gives "7", which is put, so replace overwrites row 7.
                    String id = getFieldValue(field, object);
                    if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
                        values.put(column.name(), id);
                    }
                    continue;
                }
                String value = getFieldValue(field, object);
                // Null fields and empty strings are left out, so the column gets its default on a
                // new row; since replace deletes a conflicting row before inserting, such a column
                // also loses the value stored earlier. Booleans are stored as the text true or
                // false.
                if (!TextUtils.isEmpty(value)) {
                    values.put(column.name(), value);
                }
            }

            // SQLiteDatabase.replace returns the row ID of the written row, or -1 when the
            // statement fails, in which case the key field is not touched.
            long id = db.replace(tableName, null, values);
            if (autoIdField != null && id != -1) {// 将生成的id回写到自增主键字段
                // Writes the generated row ID back into the key field through setObjectValue, e.g.
                // row ID 12 sets an int key to 12.
                setObjectValue(autoIdField, object, id);
            }
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * <p>
     * 根据主键删除实体
     * 
     * @param context
     *            应用上下文对象
     * @param clazz
     *            数据库表映射类型
     * @param ids
     *            指定的主键id。<br/>
     *            说明：当需要删除的模型表主键为非关系型主键时，本方法需要注意使用，如果插入时，指定非关系型主键值，该值为单条索引id；如果插入时，非关系型主键值由系统自增，该值不保证为同一个。
     */
    public static void deleteById(Context context, Class<?> clazz, String... ids) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        deleteById(db, clazz, ids);
    }

    /**
     * <p>
     * 根据主键删除实体
     * 
     * @param db
     *            数据库实例
     * @param clazz
     *            数据库表映射类型
     * @param ids
     *            指定的主键id。<br/>
     *            说明：当需要删除的模型表主键为非关系型主键时，本方法需要注意使用，如果插入时，指定非关系型主键值，该值为单条索引id；如果插入时，非关系型主键值由系统自增，该值不保证为同一个。
     */
    public static void deleteById(SQLiteDatabase db, Class<?> clazz, String... ids) {
        // Null arguments or an empty id list make the call a no-op.
        if (db == null || clazz == null || ids == null || ids.length == 0) {
            return;
        }

        // getTable throws for a class without the Table annotation, before any key lookup.
        Table table = getTable(clazz);
        List<String> primaryKeys = new ArrayList<String>();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            if (column.isPrimaryKey()) {
                primaryKeys.add(column.name());
            }
        }
        // A composite key cannot be matched by a single id, so it is rejected in favour of
        // deleteByWhere.
        if (primaryKeys.size() > 1) {
            throw new DatabaseException("The method deleteById do not support composite primary keys, use deleteByWhere instead!");
        }

        // Builds a bound condition on the single key column, e.g. "id=?", so ids are passed as
        // arguments rather than spliced into SQL.
        String whereClause = primaryKeys.get(0) + "=?";
        // The deletes share one transaction that is committed after the loop; an id that matches
        // no row simply deletes nothing.
        db.beginTransaction();
        for (String id : ids) {
            db.delete(table.name(), whereClause, new String[] { id });
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * <p>
     * 根据查询条件删除实体
     * 
     * @param context
     *            应用上下文对象
     * @param clazz
     *            数据库表映射类型
     * @param whereClause
     *            删除条件
     * @param whereArgs
     *            删除条件参数
     */
    public static void deleteByWhere(Context context, Class<?> clazz, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        deleteByWhere(db, clazz, whereClause, whereArgs);
    }

    /**
     * <p>
     * 根据查询条件删除实体
     * 
     * @param db
     *            数据库实例
     * @param clazz
     *            数据库表映射类型
     * @param whereClause
     *            删除条件
     * @param whereArgs
     *            删除条件参数
     */
    public static void deleteByWhere(SQLiteDatabase db, Class<?> clazz, String whereClause, String[] whereArgs) {
        // A null whereClause is passed straight to SQLiteDatabase.delete, which then removes every
        // row of the table.
        if (db == null || clazz == null) {
            return;
        }

        Table table = getTable(clazz);
        db.delete(table.name(), whereClause, whereArgs);
    }

    /**
     * <p>
     * 删除表中所有数据
     * 
     * @param context
     *            应用上下文对象
     * @param clazzes
     *            数据库表映射类型
     */
    public static void deleteAll(Context context, Class<?>... clazzes) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        deleteAll(db, clazzes);
    }

    /**
     * <p>
     * 删除表中所有数据
     * 
     * @param db
     *            数据库实例
     * @param clazzes
     *            数据库表映射类型
     */
    public static void deleteAll(SQLiteDatabase db, Class<?>... clazzes) {
        // A null database or a null or empty class list does nothing; null classes inside the list
        // are skipped.
        if (db != null && clazzes != null && clazzes.length != 0) {
            for (Class<?> clazz : clazzes) {
                if (clazz == null) {
                    continue;
                }
                Table table = getTable(clazz);
                if (table == null) {
                    continue;
                }
                db.execSQL("DELETE FROM " + table.name());
                // VACUUM after each table's delete shrinks the database file; SQLite refuses
                // VACUUM inside an open transaction, so this cannot run within one.
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * <p>
     * 查询数据表中所有实体记录。
     * 
     * @param context
     *            应用上下文对象
     * @param clazz
     *            数据库表映射类型
     */
    public static <T> List<T> queryAll(Context context, Class<T> clazz) {
        // Resolves the database through Gear and reads every row of the mapped table.
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        return queryAll(db, clazz);
    }

    /**
     * <p>
     * 根据类型查询数据表中所有实体记录。
     * 
     * @param db
     *            数据库实例
     * @param clazz
     *            数据库表映射类型
     */
    public static <T> List<T> queryAll(SQLiteDatabase db, Class<T> clazz) {
        // A null where clause makes queryByWhere select the whole table.
        return queryByWhere(db, clazz, null, null);
    }

    /**
     * <p>
     * 根据查询条件查询数据表中所有匹配实体记录。
     * 
     * @param context
     *            应用上下文对象
     * @param clazz
     *            数据库表映射类型
     * @param whereClause
     *            查询条件
     * @param whereArgs
     *            查询条件参数
     */
    public static <T> List<T> queryByWhere(Context context, Class<T> clazz, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        return queryByWhere(db, clazz, whereClause, whereArgs);
    }

    /**
     * <p>
     * 根据查询条件查询数据表中所有匹配实体记录。
     * 
     * @param db
     *            数据库实例
     * @param clazz
     *            数据库表映射类型
     * @param whereClause
     *            查询条件
     * @param whereArgs
     *            查询条件参数
     */
    public static <T> List<T> queryByWhere(SQLiteDatabase db, Class<T> clazz, String whereClause, String[] whereArgs) {
        // Null arguments return null, whereas a query that matches nothing returns an empty list.
        if (db == null || clazz == null) {
            return null;
        }

        Table table = getTable(clazz);
        Cursor cursor;
        // The clause is appended after WHERE with its ? placeholders bound from whereArgs; an
        // empty clause selects everything and ignores whereArgs.
        if (TextUtils.isEmpty(whereClause)) {
            cursor = db.rawQuery("SELECT * FROM " + table.name(), null);
        } else {
            cursor = db.rawQuery("SELECT * FROM " + table.name() + " WHERE " + whereClause, whereArgs);
        }
        List<T> list = new ArrayList<T>();
        T object;
        try {
        while (cursor.moveToNext()) {
            // buildObject returns null when the class cannot be instantiated, so such rows are
            // dropped and the list may come back empty without an error.
            object = buildObject(cursor, clazz);
            if (object != null) {
                list.add(object);
            }
        }
        } finally {
            // The cursor is closed in finally so it is released even if buildObject throws.
            cursor.close();
        }
        return list;
    }

    /**
     * <p>
     * 根据主键查询实体记录
     * 
     * @param context
     *            应用上下文对象
     * @param clazz
     *            数据库表映射类型
     * @param id
     *            实体Id
     */
    public static <T> T queryById(Context context, Class<T> clazz, int id) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        // The int id is turned into text so it can be bound like the String form.
        return queryById(db, clazz, String.valueOf(id));
    }

    /**
     * <p>
     * 根据主键查询实体记录。
     * <p>
     * 说明：当查询的表主键需要为非关系型时，本方法需要注意使用，如果插入时指定非关系型主键值，该值为唯一的；如果不指定它的值，系统会给它一个, 该值不保证为唯一。
     * 
     * @param context
     *            应用上下文对象
     * @param clazz
     *            数据库表映射类型
     * @param id
     *            实体Id
     */
    public static <T> T queryById(Context context, Class<T> clazz, String id) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        return queryById(db, clazz, id);
    }

    /**
     * <p>
     * 根据主键查询实体。
     * <p>
     * 说明：当查询的表主键需要为非关系型时，本方法需要注意使用，如果插入时指定非关系型主键值，该值为唯一的；如果不指定它的值，系统会给它一个, 该值不保证为唯一。
     * 
     * @param db
     *            数据库实例
     * @param clazz
     *            数据库表映射类型
     * @param id
     *            实体id
     */
    public static <T> T queryById(SQLiteDatabase db, Class<T> clazz, String id) {
        // An empty id returns null without querying.
        if (db == null || clazz == null || TextUtils.isEmpty(id)) {
            return null;
        }
        Table table = getTable(clazz);
        Field[] fields = clazz.getDeclaredFields();
        List<String> primaryKeys = new ArrayList<String>();
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            if (column.isPrimaryKey()) {
                primaryKeys.add(column.name());
            }
        }
        if (primaryKeys.size() > 1) {
            throw new DatabaseException("The method queryById do not support composite primary keys, use queryByWhere instead!");
        }
        // The limit is appended to the condition, giving e.g. "SELECT * FROM user WHERE id=? limit
        // 1", so at most one row is read.
        String whereClause = primaryKeys.get(0) + "=? limit 1";
        Cursor cursor = db.rawQuery("SELECT * FROM " + table.name() + " WHERE " + whereClause, new String[] { id });
        T object = null;
        try {
        // No matching row leaves object null, which is returned.
        if (cursor.moveToNext()) {
            object = buildObject(cursor, clazz);
        }
        } finally {
            cursor.close();
        }
        return object;
    }

    /**
     * <p>
     * 根据数据表信息创建实体对象。
     * 
     * @param cursor
     *            游标，用于根据字段查询字段值。
     * @param clazz
     *            数据库表映射类型
     */
    @SuppressWarnings("unchecked")
    private static <T> T buildObject(Cursor cursor, Class<T> clazz) {
        Object obj = null;
        try {
            // newInstance needs an accessible no-argument constructor; otherwise the exception is
            // printed and null is returned.
            obj = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return null;
        }

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            String cname = column.name();
            // getColumnIndex gives -1 for a column absent from the result set, and that field
            // keeps the value set by the constructor.
            int columnIndex = cursor.getColumnIndex(cname);
            if (columnIndex == -1) {// 忽略不存在的列
                continue;
            }
            field.setAccessible(true);
            Class<?> fieldType = field.getType();
            try {
                if (String.class == fieldType) {
                    field.set(obj, cursor.getString(columnIndex));
                } else if (int.class == fieldType || Integer.class == fieldType) {
                    field.set(obj, cursor.getInt(columnIndex));
                } else if (boolean.class == fieldType || Boolean.class == fieldType) {
                    // insertOrUpdate stores booleans through toString as the text true or false,
                    // which this check turns back into the field value.
                    String value = cursor.getString(columnIndex);
                    // The stored text "1" or "true" reads as true. Anything else, NULL included,
                    // reads as false.
                    field.set(obj, "1".equals(value) || "true".equals(value));
                } else if (float.class == fieldType || Float.class == fieldType) {
                    field.set(obj, cursor.getFloat(columnIndex));
                } else if (long.class == fieldType || Long.class == fieldType) {
                    field.set(obj, cursor.getLong(columnIndex));
                } else if (double.class == fieldType || Double.class == fieldType) {
                    field.set(obj, cursor.getDouble(columnIndex));
                } else if (byte.class == fieldType || Byte.class == fieldType) {
                    // Parses the stored decimal text, e.g. "12" gives 12; text that is not a byte
                    // throws NumberFormatException, which is not caught here.
                    field.set(obj, Byte.valueOf(cursor.getString(columnIndex)));
                } else if (char.class == fieldType || Character.class == fieldType) {
                    // A char is stored through toString as one-character text, e.g. "x", so its
                    // first character restores it.
                    field.set(obj, cursor.getString(columnIndex).charAt(0));
                } else if (short.class == fieldType || Short.class == fieldType) {
                    field.set(obj, cursor.getShort(columnIndex));
                } else {
                    // Types not listed above receive the column text; field.set throws
                    // IllegalArgumentException if the field cannot hold a String, and only
                    // IllegalAccessException is caught.
                    field.set(obj, cursor.getString(columnIndex));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) obj;
    }

    /**
     * <p>
     * 统计数据表中所有数据的数量
     * 
     * @param context
     *            应用上下文对象
     * @param clazz
     *            数据库表映射类型
     */
    public static int count(Context context, Class<?> clazz) {
        SQLiteDatabase db = Gear.getDefaultSQLiteDatabase(context);
        return count(db, clazz);
    }

    /**
     * <p>
     * 统计数据表中所有数据的数量
     * 
     * @param db
     *            数据库实例
     * @param clazz
     *            数据库表映射类型
     */
    public static int count(SQLiteDatabase db, Class<?> clazz) {
        Table table = getTable(clazz);
        int result = 0;
        // COUNT(1) yields exactly one row holding the number of rows in the table.
        String sql = "SELECT COUNT(1) FROM " + table.name();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            // An empty cursor leaves the result at 0.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * <p>
     * 获取对象指定字段值
     * 
     * @param field
     *            字段对象
     * @param obj
     *            数据对象
     */
    private static <T> String getFieldValue(Field field, T obj) {
        field.setAccessible(true);
        // A null field gives the empty string, which callers treat as no value; other values use
        // toString, e.g. 3.5f gives "3.5" and true gives "true".
        String value = "";
        Object objVal = null;
        try {
            objVal = field.get(obj);
            if (objVal != null) {
                value = objVal.toString();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * <p>
     * 设置对象指定字段值
     * 
     * @param field
     *            字段对象
     * @param obj
     *            数据对象
     * @param value
     *            字段值
     */
    private static <T> void setObjectValue(Field field, T obj, Object value) {
        field.setAccessible(true);
        Class<?> fieldType = field.getType();
        try {
            if (String.class == fieldType) {
                field.set(obj, value);
            } else if (int.class == fieldType || int.class == fieldType) {
                // The value is parsed from its text form, e.g. a Long row ID of 12 becomes "12"
                // and then 12; a value above Integer.MAX_VALUE makes Integer.valueOf throw
                // NumberFormatException.
                field.setInt(obj, Integer.valueOf(value.toString()));
            } else if (boolean.class == fieldType || boolean.class == fieldType) {
                field.setBoolean(obj, Boolean.valueOf(value.toString()));
            } else if (float.class == fieldType || float.class == fieldType) {
                field.setFloat(obj, Float.valueOf(value.toString()));
            } else if (long.class == fieldType || long.class == fieldType) {
                field.setLong(obj, Long.valueOf(value.toString()));
            } else if (double.class == fieldType || double.class == fieldType) {
                field.setDouble(obj, Double.valueOf(value.toString()));
            } else if (byte.class == fieldType || byte.class == fieldType) {
                field.setByte(obj, Byte.valueOf(value.toString()));
            } else if (char.class == fieldType || char.class == fieldType) {
                field.setChar(obj, (Character) value);
            } else if (short.class == fieldType || short.class == fieldType) {
                field.setShort(obj, Short.valueOf(value.toString()));
            } else {
                // Boxed types and other field types fall through to this branch, which sets the
                // value object as given.
                field.set(obj, value);
            }
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * <p>
     * 检测实体类型与实例Class是否一致。
     * 
     * @param obj
     *            实体对象
     * @param clazz
     *            实体类型
     */
    private static <T> void checkClass(T obj, Class<?> clazz) {
        // isInstance accepts subclass instances, but the fields written are those declared on the
        // first element's class.
        if (clazz.isInstance(obj) == false) {
            throw new DatabaseException("Class:" + clazz + ", Class type mismatch.");
        }
    }

    /**
     * <p>
     * 根据类获取表实体注解
     * 
     * @param clazz
     *            实体类型
     */
    private static Table getTable(Class<?> clazz) {
        // Table is not marked Inherited, so a subclass of an annotated class has no Table
        // annotation and is rejected here.
        Table table = clazz.getAnnotation(Table.class);
        if (table == null) {
            // Throws android.database.SQLException, a runtime exception, unlike the
            // DatabaseException used by the other checks.
            throw new SQLException("Class:" + clazz + " not have Table Annotation!");
        }
        return table;
    }

    /**
     * <p>
     * 获取数据库表信息。注意该方法可用于只读模式或读写模式下均可使用。
     * 
     * @param db
     *            数据库实例
     * @param tableName
     *            数据库表名
     * @return 数据库表信息。key=表字段，value=数据类型
     */
    private static Map<String, String> queryTableInfo(SQLiteDatabase db, String tableName) {
        Map<String, String> structure = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA TABLE_INFO(" + tableName + ")", null);
            // Returning null rather than an empty map tells createTables the table is absent.
            if (cursor.getCount() <= 0) {
                return structure;
            }

            structure = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                int nameColumnIndex = cursor.getColumnIndex("name");
                String column = cursor.getString(nameColumnIndex);

                int typeColumnIndex = cursor.getColumnIndex("type");
                String type = cursor.getString(typeColumnIndex);
                structure.put(column, type);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return structure;
    }

    /**
     * <p>
     * 根据表实体类型和字段创建数据库表创建语句
     * 
     * @param table
     *            表实体注解
     * @param fields
     *            字段集合
     */
    private static String generateCreateTableSqlStatement(Table table, Field[] fields) {
        String tableName = table.name();
        // A class without declared fields cannot produce a table and throws.
        if (fields == null || fields.length == 0) {
            throw new DatabaseException("Table " + tableName + " has no field. Check your class whether forget to define field!");
        }
        StringBuilder sqlBuilder = new StringBuilder();
        // Example for Table(name="user", autoId=true) with int key id and String name: "CREATE
        // TABLE IF NOT EXISTS user(id INTEGER,name TEXT,PRIMARY KEY (id AUTOINCREMENT) ON CONFLICT
        // REPLACE)". Each column ends with a comma, which the key clause follows.
        sqlBuilder.append("CREATE TABLE IF NOT EXISTS " + tableName + "(");
        Column column;
        String cname;
        List<String> primaryKeys = new ArrayList<String>();
        for (Field field : fields) {
            column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }

            cname = column.name();
            // Columns and keys follow the order returned by getDeclaredFields, which the JVM does
            // not promise to be declaration order.
            if (column.isPrimaryKey()) {
                primaryKeys.add(cname);
            }

            // 添加字段类型
            String dataType = (table.autoId() && column.isPrimaryKey()) ? "INTEGER" : getDataType(field);
            sqlBuilder.append(cname + " " + dataType + ",");
        }

        int size = primaryKeys.size();
        // A table needs at least one Column marked isPrimaryKey, otherwise this throws.
        if (size == 0) {
            throw new DatabaseException("No primary key define in the table:" + tableName);
        }

        if (size == 1) {
            String primaryKey = primaryKeys.get(0);
            sqlBuilder.append("PRIMARY KEY (" + primaryKey);
            if (table.autoId()) {
                // With autoId the key column was already declared INTEGER above, and AUTOINCREMENT
                // is placed inside the key clause.
                sqlBuilder.append(" AUTOINCREMENT");
            }
            // ON CONFLICT REPLACE makes an insert with an existing key replace the old row, which
            // matches how insertOrUpdate writes through replace.
            sqlBuilder.append(") ON CONFLICT REPLACE)");
        } else {
            // autoId with more than one key column throws, as the Table annotation describes.
            if (table.autoId()) {
                throw new DatabaseException("AUTOINCREMENT not support composite primary key, "
                        + "Please check your table whether need auto increment or not!");
            }

            // 复合主键
            sqlBuilder.append(" PRIMARY KEY (");
            for (String primaryKey : primaryKeys) {
                sqlBuilder.append(primaryKey).append(",");
            }
            // Removes the comma after the last key, e.g. "a,b," becomes "a,b".
            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
            sqlBuilder.append(") ON CONFLICT REPLACE)");
        }

        String sql = sqlBuilder.toString();
        // Logs the full statement at error level under TAG.
        Log.e(TAG, "create table statement:" + sql);
        return sql;
    }

    /**
     * <p>
     * 根据Java类型获取SQLite数据类型
     * 
     * @param field
     *            字段反射对象
     */
    private static String getDataType(Field field) {
        String dt;
        Class<?> type = field.getType();
        if (int.class == type || Integer.class == type) {
            dt = "INTEGER";
        } else if (CharSequence.class.isAssignableFrom(type)) {
            dt = "TEXT";
        } else if (float.class == type || Float.class == type) {
            dt = "REAL";
        } else if (boolean.class == type || Boolean.class == type) {
            dt = "INTEGER";
        } else if (long.class == type || Long.class == type) {
            dt = "BLOB";
        } else if (double.class == type || Double.class == type) {
            dt = "BLOB";
        } else if (char.class == type || Character.class == type) {
            dt = "TEXT";
        } else if (short.class == type || Short.class == type) {
            dt = "INTEGER";
        } else if (byte.class == type || Byte.class == type) {
            dt = "INTEGER";
        } else {
            // Field types without a mapping, such as java.util.Date, throw and abort table
            // creation or migration.
            throw new DatabaseException("The type of field:" + field.getName() + " type: " + type + " is not support!");
        }
        return dt;
    }
}
