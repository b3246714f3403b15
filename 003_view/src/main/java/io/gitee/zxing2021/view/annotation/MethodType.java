/*
 * HTTP request methods a View mapping can target; ALL matches any method.
 */
package io.gitee.zxing2021.view.annotation;

/**
 * 请求类型
 *
 */
public enum MethodType {

    ALL,
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE

}
