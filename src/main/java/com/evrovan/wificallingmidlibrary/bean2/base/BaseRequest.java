/*
 * Empty base type with no members; none of the request classes shown here extend it.
 */
package com.evrovan.wificallingmidlibrary.bean2.base;

public class BaseRequest {
}
