/*
 * Lombok @Data bean filled by the IoC example; address holds a reference to another bean.
 */
package io.gitee.zxing2021.example;

import lombok.Data;

@Data
public class Person {
    private String name;
    private Integer age;
    private Address address;
}
