// Stand-in for xUtils 2's com.lidroid.xutils.db.annotation.Id (no registry serves xUtils 2):
// marks the key field of a DbUtils entity. Written from the app's entities in modle/.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /** Column name of the key; empty means the field name. */
    String column() default "";
}
