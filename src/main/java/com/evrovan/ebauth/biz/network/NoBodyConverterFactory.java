package com.evrovan.ebauth.biz.network;

import c.a0;
import c.c0;

import com.evrovan.ebauth.biz.bean.NoBodyEntity;

import e.f_2;
import e.q;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class NoBodyConverterFactory extends f_2.a_2 {

    private NoBodyConverterFactory() {
    }

    public static NoBodyConverterFactory create() {
        return new NoBodyConverterFactory();
    }

    @Override
    public f_2<c0, ?> responseBodyConverter(Type type, Annotation[] annotations, q retrofit) {
        if (NoBodyEntity.class.equals(type)) {
            return new f_2<c0, NoBodyEntity>() {
                @Override
                public NoBodyEntity convert(c0 value) {
                    return toNoBody(value);
                }

                private NoBodyEntity toNoBody(c0 value) {
                    return null;
                }
            };
        }
        return null;
    }

    @Override
    public f_2<?, a0> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, q retrofit) {
        return null;
    }

    @Override
    public f_2<?, String> stringConverter(Type type, Annotation[] annotations, q retrofit) {
        return null;
    }
}
