// Stand-in for xUtils 2's com.lidroid.xutils.db.annotation.Column (no registry serves xUtils 2):
// names the table column of a DbUtils entity field. Written from the app's entities in modle/.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** Column name; empty means the field name. */
    String column() default "";
}
