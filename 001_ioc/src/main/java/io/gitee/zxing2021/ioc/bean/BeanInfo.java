/*
 * Holds one parsed bean definition: its id, the class to build, and maps from property name to
 * either literal text or another bean's id, which the container applies through setters.
 */
package io.gitee.zxing2021.ioc.bean;

import io.gitee.zxing2021.ioc.utils.BaseUtil;
import lombok.Data;
import lombok.ToString;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类表示Bean的基本信息
 */
@Data
@ToString
public class BeanInfo {
    private String name;
    private Class<?> targetClass;
    private Map<String, String> values = new ConcurrentHashMap<>();
    private Map<String, String> refs = new ConcurrentHashMap<>();

    public BeanInfo(String name, Class<?> targetClass) {
        this.name = name;
        this.targetClass = targetClass;
    }

    /**
     * A non-empty value wins over a ref, so if both are given only the value is kept; a missing
     * name, or neither value nor ref, throws.
     */
    public void addProperty(String name, String value, String ref){
        if (BaseUtil.noEmpty(name, value)){
            getValues().put(name, value);
        }else if (BaseUtil.noEmpty(name, ref)){
            getRefs().put(name, ref);
        }else {
            throw new RuntimeException("参数不全");
        }
    }
}
