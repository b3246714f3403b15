package io.gitee.zxing2021.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求映射注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface View {
    /**
     * 映射的路径，不需要domain，不需要host，例如： /todo/list
     */
    String value();

    /**
     * 运行的请求方式，结果枚举MethodType，默认ALL
     */
    MethodType method() default MethodType.ALL;

}
