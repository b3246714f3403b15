/*
 * Builds every bean eagerly from a classpath XML file into one map keyed by id, which both lookups
 * read.
 */
package io.gitee.zxing2021.ioc.core;

import io.gitee.zxing2021.ioc.bean.BeanInfo;
import io.gitee.zxing2021.ioc.utils.ReflectUtil;
import io.gitee.zxing2021.ioc.utils.XmlUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XMLContainer implements Container{
    private final Map<String, Object> data = new ConcurrentHashMap<>();

    /**
     * Two passes are needed so that every object exists in the map before references are wired,
     * letting a bean refer to one defined later in the file.
     */
    public XMLContainer(String xmlPath) {
        List<BeanInfo> infos = XmlUtil.parse(xmlPath);
        //设置基本属性
        for (BeanInfo info : infos) {
            String id = info.getName();
            data.put(id, ReflectUtil.createObj(info));
        }
        //设置依赖属性
        for (BeanInfo info : infos) {
            ReflectUtil.initRefs(info, data);
        }
    }

    @Override
    public Object getBean(String id) {
        return data.get(id);
    }

    @Override
    public <E> E getBean(String id, Class<E> targetClass) {
        return (E)getBean(id);
    }
}
