// Stand-in for xUtils 2's com.lidroid.xutils.exception.DbException (no registry serves xUtils 2):
// the checked exception every DbUtils call throws, which the app's callers catch.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
