/*
 * Turns each remaining row of a JDBC ResultSet into a new instance of a target class. For each
 * class, the list of Row-annotated fields is built once by reflection and cached in a static map
 * keyed by class name. For each row, an instance is made with the no-arg constructor, and a public
 * setter is called for every non-null column value. SQL failures and reflection failures are
 * rethrown unchecked.
 */
package io.gitee.zxing2021.orm.util;

import io.gitee.zxing2021.orm.row.RowInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ResultSetHandler {
    /**
     * The cache is shared by all callers and keyed by the fully qualified class name.
     */
    private static final ConcurrentHashMap<String, List<RowInfo>> map = new ConcurrentHashMap<>();

    private static List<RowInfo> getList(Class<?> target) {
        String name = target.getName();
        List<RowInfo> result = map.get(name);
        if (result == null) {
            List<RowInfo> parse = parse(target);
            map.put(name, parse);
            return parse;
        }
        return result;
    }

    private static List<RowInfo> parse(Class<?> target) {
        List<RowInfo> result = new ArrayList<>();
        for (Field field : target.getDeclaredFields()) {
            RowInfo info = new RowInfo(field);
            if (!info.isNull()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Reads from the cursor's current position until next() returns false. An empty result set
     * yields an empty list.
     */
    public static <E> List<E> getList(ResultSet resultSet, Class<E> target) {
        List<E> result = new ArrayList<>();
        try {
            while (resultSet.next()) {
                result.add(create(resultSet, target, getList(target)));
            }
        } catch (SQLException e) {
            throw new RuntimeException("结果集读取异常", e);
        }
        return result;
    }

    private static <E> E create(ResultSet resultSet, Class<E> target, List<RowInfo> infos) {
        E result = null;
        try {
            // Needs an accessible no-arg constructor; any failure is thrown.
            result = target.newInstance();
            for (RowInfo info : infos) {
                Object attr = info.getValue(resultSet);
                // A null value skips the setter, so the field keeps whatever the constructor set.
                if (attr == null) continue;
                // The setter's parameter is looked up by the value's runtime class. For a field
                // age holding an Integer, the call is setAge(Integer).
                Method method = target.getMethod("set"+upper(info.getAttrName()), attr.getClass());
                method.invoke(result, attr);
            }
        } catch (Exception e) {
            throw new RuntimeException("反射异常", e);
        }
        return result;
    }

    /**
     * Capitalizes only the first character, so "userName" becomes "UserName".
     */
    private static String upper(String name) {
        return name.substring(0,1).toUpperCase()+name.substring(1);
    }

}
