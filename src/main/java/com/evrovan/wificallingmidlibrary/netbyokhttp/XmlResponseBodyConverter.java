/*
 * A Retrofit converter that reads the whole response body as text, logs it, and deserializes it
 * into the target type with Simple XML's Persister in strict mode.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.jlog.JLog;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;

class XmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final String TAG = "XmlResponseBodyConverter";

    private Type type;

    XmlResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JLog.i(TAG,"convert: type" + type);
        // the body can only be read once, so it is parsed from the logged text
        String bodyString = value.string();
        JLog.i(TAG, "<----HTTP----Response---->\n" + bodyString);
        Serializer serializer = new Persister();
        try {
            // The target type must be a plain Class for this cast. Strict mode makes read fail
            // when the XML holds elements or attributes that the class does not map.
            T result = serializer.read((Class<T>) type, bodyString, true);
            if (result == null) {
                throw new IllegalStateException("Could not deserialize body as " + type);
            }
            return result;
        } catch (RuntimeException | IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            value.close();
        }
    }
}
