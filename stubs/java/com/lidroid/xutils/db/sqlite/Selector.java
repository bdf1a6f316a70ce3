// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector (no registry serves xUtils 2): the
// entity class to read and a WHERE clause joined left to right with AND / OR, as the app builds it
// (Selector.from(X.class).where(col, op, value).and(...).or(...)). Values are bound as parameters;
// a null value with "=" or "!=" becomes IS NULL / IS NOT NULL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public Selector or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    private Selector append(String joiner, String columnName, String op, Object value) {
        String operator = op.trim().toUpperCase();
        if (where.length() > 0) {
            where.append(' ').append(joiner).append(' ');
        }
        where.append('"').append(columnName).append('"');
        if (value == null && operator.equals("=")) {
            where.append(" IS NULL");
        } else if (value == null && operator.equals("!=")) {
            where.append(" IS NOT NULL");
        } else {
            where.append(' ').append(operator).append(" ?");
            args.add(value);
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The " WHERE ..." part (empty when no condition was given) with its bind values. */
    public SqlInfo getWhere() {
        return new SqlInfo(where.length() == 0 ? "" : " WHERE " + where, args.toArray());
    }
}
