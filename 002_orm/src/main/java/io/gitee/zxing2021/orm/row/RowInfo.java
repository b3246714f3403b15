/*
 * Holds one field's mapping to a result-set column and reads that column's value for the current
 * row. The constructor takes the mapping from the field's Row annotation, and getValue converts
 * the value according to the field's simple type name.
 */
package io.gitee.zxing2021.orm.row;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RowInfo {
    private final String colName;
    private final String attrName;
    private final String attrType;

    /**
     * Without a Row annotation, all three values stay null, and isNull reports this.
     */
    public RowInfo(Field field) {
        Row row = field.getDeclaredAnnotation(Row.class);
        if (row != null) {
            colName = row.value();
            attrName = field.getName();
            attrType = field.getType().getSimpleName();
        } else {
            colName = null;
            attrName = null;
            attrType = null;
        }
    }

    public Object getValue(ResultSet resultSet) {
        try {
            // Only the simple names Integer and String are read. Any other type, such as int or
            // Long, falls through and returns null.
            switch (attrType) {
                case "Integer":
                    // SQL NULL gives null, not getInt's 0.
                    int value = resultSet.getInt(colName);
                    return resultSet.wasNull() ? null : value;
                case "String":
                    return resultSet.getString(colName);
            }
        } catch (SQLException e) {
          // an unreadable column yields null
        }
        return null;
    }

    /**
     * True for fields without a Row annotation, which the parse step drops.
     */
    public Boolean isNull() {
        return colName == null;
    }

    public String getColName() {
        return colName;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrType() {
        return attrType;
    }
}
