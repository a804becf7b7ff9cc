/*
 * Runtime method annotation that holds the parts of a card command as hex strings. The four header
 * fields default to 00, while path, le and data default to empty. Nothing in the annotation checks
 * the values.
 */
package com.cmic.simidl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface APath {
    /**
     * 默认类型
     */
    String cla() default "00";

    /**
     * 指令类型
     */
    String ins() default "00";

    /**
     * 参数1
     */
    String param1() default "00";

    /**
     * 默认类型
     */
    String param2() default "00";

    /**
     * 路径连接
     */
    String path() default "";

    /**
     * 如果为空或null，则代表无效属性，即请求命令中不带le属性
     */
    String le() default "";

    /**
     * 命令数据
     */
    String data() default "";
}
