// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.SqlInfo (no registry serves xUtils 2): a SQL
// text with its bind values, one per "?", run by DbUtils.execQuery.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }
}
