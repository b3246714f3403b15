/*
 * Lookup contract for built beans by id, optionally typed to a requested class.
 */
package io.gitee.zxing2021.ioc.core;

/**
 * 容器接口
 */
public interface Container {
    Object getBean(String id);

    <E> E getBean(String id, Class<E> targetClass);
}
