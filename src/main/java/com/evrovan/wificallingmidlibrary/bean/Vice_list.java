/*
 * Holds one key/value string pair and supports Java serialization.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

/**
 * One key/value pair that fills a #key placeholder of the vice package description.
 */
public class Vice_list implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialized form's id is computed from the class
     * shape and changes if fields change.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Vice_list{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
