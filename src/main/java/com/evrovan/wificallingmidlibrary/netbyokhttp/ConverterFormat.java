/*
 * Selects the reply parser in ResponseConvertFactory. Only XML changes anything; JSON takes the
 * default path.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

/**
 * Format of a reply body, chosen per service method with @ResponseConverter.
 */
public enum ConverterFormat {
    JSON,
    XML
}
