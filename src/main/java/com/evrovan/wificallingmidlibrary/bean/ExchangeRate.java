/*
 * Pairs a code with its rate as two plain strings and supports Java serialization.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

/**
 * One exchange rate entry. rate is a string; callers parse it.
 */
public class ExchangeRate implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape;
     * adding, removing or retyping a field makes earlier serialized instances unreadable.
     */
    private String code;
    private String rate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "ExchangeRate{" +
                "code='" + code + '\'' +
                ", rate='" + rate + '\'' +
                '}';
    }
}
