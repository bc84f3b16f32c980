/*
 * Runtime annotation that gives a field its column name and marks whether it is the primary key.
 */
package com.cyvario.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>属性名字</p>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean isPrimaryKey() default false;
}
