/*
 * Marks a field for result-set mapping at runtime, naming the source column.
 */
package io.gitee.zxing2021.orm.row;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Row {
    /**
     * Column label read by RowInfo's ResultSet getters.
     */
    String value();
}
