/*
 * Static helpers for blank checks, setter-name building and converting attribute text to a field's
 * type.
 */
package io.gitee.zxing2021.ioc.utils;

public class BaseUtil {
    /**
     * Null or the empty string counts as empty; with no arguments hasEmpty returns false and
     * noEmpty returns true.
     */
    public static Boolean hasEmpty(Object ...params){
        for (Object s : params) {
            if (s == null || "".equals(s)){
                return true;
            }
        }
        return  false;
    }

    public static Boolean noEmpty(Object ...params){
        for (Object s : params) {
            if (s == null || "".equals(s)){
                return false;
            }
        }
        return  true;
    }

    /**
     * Capitalises only the first character, so "name" becomes "Name" for setName.
     */
    public static String upper(String name){
        return name.substring(0,1).toUpperCase() + name.substring(1);
    }

    /**
     * Chooses by simple class name: "42" for an Integer field gives 42, while any type other than
     * Integer or String, including primitive int, throws.
     */
    public static Object transferType(String value, Class<?> type){
        Object result;
        switch (type.getSimpleName()){
            case "Integer":
                result = Integer.parseInt(value);
                break;
            case "String":
                result = value;
                break;
            default:
                throw new RuntimeException("类型转换异常");
        }
        return result;
    }
}
