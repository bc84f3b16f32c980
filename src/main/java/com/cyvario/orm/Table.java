package com.cyvario.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 数据库表映射注解。该注解只能注解在类上。
 * 
 */
@Target(ElementType.TYPE) // Java类注解
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * <p>
     * 数据库表名，必须指定。
     */
    String name();

    /**
     * <p>
     * 主键自增长。为true时主键值由数据库自动生成，不支持复合主键。
     */
    boolean autoId() default false;
}
