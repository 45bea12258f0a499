/*
 * Marks a method with the response body format it uses, JSON by default; runtime retention lets
 * this value be read by reflection.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.MustBeDocumented;

@Target({ElementType.METHOD})
@MustBeDocumented
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseConverter {
    public ConverterFormat value() default ConverterFormat.JSON;

}
