/*
 * Reads a bean configuration from the classpath with dom4j and turns it into BeanInfo objects.
 * Only direct bean children of the root are read, and within each only property children; other
 * elements are skipped. Attribute values come back as strings, or null when absent, so absent and
 * empty values are both caught by the blank checks.
 */
package io.gitee.zxing2021.ioc.utils;

import io.gitee.zxing2021.ioc.bean.BeanInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 工具类，用于解析xml配置文件
 */
public class XmlUtil {
    public  static List<BeanInfo> parse (String xmlPath){
        Document doc = getDoc(xmlPath);
        return parse(doc);
    }

    private static Document getDoc(String xmlPath) {
        // The path is resolved by the system class loader relative to the classpath root, not the
        // file system.
        InputStream is = ClassLoader.getSystemResourceAsStream(xmlPath);
        SAXReader reader = new SAXReader();
        try {
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return reader.read(is);
        } catch (DocumentException | SAXException e) {
            throw new RuntimeException("文件解析异常");
        }
    }

    private static List<BeanInfo> parse(Document document) {
        List<BeanInfo> infos = new ArrayList<>();
        Element root = document.getRootElement();
        // elementIterator visits direct children only, in document order, so the returned list
        // keeps file order.
        final Iterator<Element> it = root.elementIterator();
        while (it.hasNext()) {
            Element element = it.next();
            if (element.getName().equals("bean")){
                BeanInfo info = parseBean(element);
                infos.add(info);
            }
        }
        return infos;
    }

    private static BeanInfo parseBean(Element element) {
        //处理bean标签
        String id = getAttribute(element, "id");
        String fullClassName = getAttribute(element, "class");
        // Both id and class are required; a missing or empty one fails before any class loading.
        if (BaseUtil.hasEmpty(id,fullClassName)){
            throw new RuntimeException("格式有错误");
        }
        Class<?> aClass;
        try {
            // Class.forName loads and initialises the named class; an unknown name becomes a
            // RuntimeException.
            aClass = Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("类找不到");
        }

        //处理bean标签下的多个property标签
        BeanInfo info = new BeanInfo(id, aClass);
        parseProperties(element, info);
        return info;
    }

    private static void parseProperties(Element element, BeanInfo info) {
        final Iterator<Element> it = element.elementIterator();
        while (it.hasNext()) {
            Element property = it.next();
            if (property.getName().equals("property")){
                String name = getAttribute(property, "name");
                String value = getAttribute(property, "value");
                String ref = getAttribute(property, "ref");
                // Absent attributes arrive as null, letting addProperty choose between value and
                // ref.
                info.addProperty(name,value,ref);
            }
        }
    }

    private static String getAttribute(Element element, String attrName) {
        final Attribute attribute = element.attribute(attrName);
        if (attribute == null){
            // Null marks a missing attribute, whereas an attribute present but empty returns "".
            return null;
        }
        return  attribute.getValue();
    }
}
