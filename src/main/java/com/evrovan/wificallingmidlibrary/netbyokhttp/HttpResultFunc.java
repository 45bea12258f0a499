/*
 * Used as a map step on BaseResponse streams, so subscribers receive the payload and failures
 * arrive as onError.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.wificallingmidlibrary.bean2.base.BaseResponse;

import io.reactivex.functions.Function;

/**
 * Unwraps the reply envelope: code "00000000" passes the payload on, any other code becomes an ApiException with
 * the code and the server's description.
 */
public class HttpResultFunc<T> implements Function<BaseResponse<T>, T> {
    public static final String CODE_OK = "00000000";

    @Override
    public T apply(BaseResponse<T> response) {
        if (!CODE_OK.equals(response.getCode())) {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric code, and
            // that exception reaches onError instead of an ApiException.
            throw new ApiException(Integer.parseInt(response.getCode()), response.getDescription());
        }
        return response.getData();
    }
}
