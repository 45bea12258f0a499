/*
 * Marker annotation kept at runtime and allowed only on fields, with no elements.
 */
package com.huawei.hms.core.aidl.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {}
