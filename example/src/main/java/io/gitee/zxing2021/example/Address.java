/*
 * Lombok @Data bean holding a city; the IoC example wires it into Person.
 */
package io.gitee.zxing2021.example;

import lombok.Data;

@Data
public class Address {
    private String city;
}
