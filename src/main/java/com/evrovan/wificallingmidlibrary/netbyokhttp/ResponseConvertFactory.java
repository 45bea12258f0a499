/*
 * Retrofit converter factory that Retrofit consults once per service method. responseBodyConverter
 * scans the method annotations and returns the XML converter for @ResponseConverter(XML),
 * otherwise the JSON one. requestBodyConverter serializes any request body with the factory's
 * single Gson. The JSON converter also turns a missing text payload into an empty string.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.wificallingmidlibrary.bean2.base.BaseResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Request beans go out as JSON. Replies are read as the method's @ResponseConverter says: XML (portal) through
 * XmlResponseBodyConverter, otherwise JSON through Gson; a String reply type gets the body text as it is.
 */
public class ResponseConvertFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static ResponseConvertFactory create() {
        return new ResponseConvertFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            // Only an explicit XML format switches the parser; @ResponseConverter(JSON) and no
            // annotation both fall through to JSON.
            if (annotation instanceof ResponseConverter && ((ResponseConverter) annotation).value() == ConverterFormat.XML) {
                return new XmlResponseBodyConverter<>(type);
            }
        }
        return new JsonResponseBodyConverter(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Ignores the parameter type and annotations: whatever object is passed becomes its Gson
        // JSON, sent with the UTF-8 JSON media type.
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(JSON, gson.toJson(value));
            }
        };
    }

    /**
     * An inner class, so it shares the factory's Gson.
     */
    private class JsonResponseBodyConverter implements Converter<ResponseBody, Object> {
        private final Type type;

        JsonResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        public Object convert(ResponseBody value) throws IOException {
            try {
                // string() reads the whole body once. The finally block closes it whether parsing
                // succeeds or throws.
                String body = value.string();
                // Compared by identity with String.class, so only a plain String return type gets
                // the raw text.
                if (type == String.class) {
                    return body;
                }
                // Gson returns null for an empty body, so an empty reply yields null rather than a
                // BaseResponse. Malformed JSON throws an unchecked exception that fails the call.
                Object result = gson.fromJson(body, type);
                // A reply whose payload is text may leave "data" out: the payload is then "".
                if (result instanceof BaseResponse && ((BaseResponse) result).getData() == null
                        && type instanceof ParameterizedType
                        && ((ParameterizedType) type).getActualTypeArguments()[0] == String.class) {
                    ((BaseResponse<String>) result).setData("");
                }
                return result;
            } finally {
                value.close();
            }
        }
    }
}
