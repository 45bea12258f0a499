/*
 * Lets endpoints declared to return NoBodyEntity succeed without parsing the response. For that
 * exact type it hands Retrofit a converter that always yields null. For every other type, and for
 * requests and strings, it returns null so Retrofit moves on to the next factory.
 */
package com.evrovan.ebauth.biz.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.evrovan.ebauth.biz.bean.NoBodyEntity;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class NoBodyConverterFactory extends Converter.Factory {

    private NoBodyConverterFactory() {
    }

    public static NoBodyConverterFactory create() {
        return new NoBodyConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Calling equals on the Type matches only NoBodyEntity itself, not subclasses or generic
        // wrappers.
        if (NoBodyEntity.class.equals(type)) {
            return new Converter<ResponseBody, NoBodyEntity>() {
                @Override
                public NoBodyEntity convert(ResponseBody value) {
                    return toNoBody(value);
                }

                private NoBodyEntity toNoBody(ResponseBody value) {
                    return null;
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returning null here leaves request bodies to GsonConverterFactory.
        return null;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return null;
    }
}
