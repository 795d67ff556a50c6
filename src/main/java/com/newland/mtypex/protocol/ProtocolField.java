/*
 * Describes one wire field: its place in the field order, its length limits and the Serializer
 * class used for it.
 */
package com.newland.mtypex.protocol;

import com.newland.mtypex.serializer.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 协议字段：minLength与maxLength相同为定长，否则为2字节长度加内容
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtocolField {
    String description();

    int index();

    int minLength() default 0;

    int maxLength();

    /**
     * Created through its no-argument constructor for every field on every encode and decode.
     */
    Class<? extends Serializer> serializer();
}
