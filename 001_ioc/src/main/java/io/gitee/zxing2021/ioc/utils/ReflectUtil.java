/*
 * Instantiates a bean through its no-argument constructor, then applies literal values and, in a
 * later step, bean references, by calling setters named after each property. initRefs needs the
 * map holding all created beans, so it runs only after every createObj call.
 */
package io.gitee.zxing2021.ioc.utils;

import io.gitee.zxing2021.ioc.bean.BeanInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class ReflectUtil {
    public static Object createObj(BeanInfo info){
        Class<?> targetClass = info.getTargetClass();
        Object obj;
        try {
            // A declared no-argument constructor must exist; any reflective failure is rethrown
            // without its cause.
            Constructor<?> constructor = targetClass.getDeclaredConstructor();
            obj = constructor.newInstance();
        }catch (Exception e){
            throw new RuntimeException("反射异常");
        }
        initValues(info, obj);
        return  obj;
    }


    public static void initValues(BeanInfo info, Object obj){
        Map<String, String> values = info.getValues();
        for (String s : values.keySet()) {
            /**
             * name = setName(...)
             * id = setId(...)
             */
            try {
                // The field supplies the setter's parameter type, so a property needs both a
                // declared field and a setter of exactly that type, e.g. field age of type Integer
                // needs setAge(Integer).
                Field field = info.getTargetClass().getDeclaredField(s);
                Method method = info.getTargetClass().getDeclaredMethod("set"+ BaseUtil.upper(s), field.getType());
                Object value = BaseUtil.transferType(values.get(s), field.getType());
                method.invoke(obj, value);
            }catch (Exception e){
                throw new RuntimeException("反射异常");
            }
        }
    }

    public static void initRefs(BeanInfo info, Map<String, Object> data) {
        Map<String, String> refs = info.getRefs();
        try {
            for (String s : refs.keySet()) {
                Field field = info.getTargetClass().getDeclaredField(s);
                Method method = info.getTargetClass().getDeclaredMethod("set" + BaseUtil.upper(s), field.getType());
                // The owner is looked up by this bean's own id; a ref id absent from the map
                // passes null to the setter.
                Object obj = data.get(info.getName());
                Object attr = data.get(refs.get(s));
                method.invoke(obj, attr);
            }
        }catch (Exception e){
            throw new RuntimeException("反射异常");
        }
    }
}
