/*
 * Builds the container from beans.xml on the classpath. It fetches one bean by name with a cast
 * and one by name and type. It prints whether the person's address is the same instance as the
 * address bean.
 */
package io.gitee.zxing2021.example;

import io.gitee.zxing2021.ioc.core.Container;
import io.gitee.zxing2021.ioc.core.XMLContainer;

/**
 * IoC容器示例：从类路径读取beans.xml
 */
public class IocExample {
    public static void main(String[] args) {
        Container container = new XMLContainer("beans.xml");
        Person person = (Person) container.getBean("person");
        Address address = container.getBean("address", Address.class);
        System.out.println(person);
        System.out.println(address);
        System.out.println("person.address == address: " + (person.getAddress() == address));
    }
}
