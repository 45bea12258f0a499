/*
 * An empty Simple XML root whose toString never varies, so parsing into it yields no data.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import org.simpleframework.xml.Root;

/**
 * 测试用xml解析
 * Holds nothing: the root is not strict, so every element of the reply is skipped.
 */
@Root(strict = false)
public class XmlBean {

    @Override
    public String toString() {
        return "XmlBean{}";
    }
}
