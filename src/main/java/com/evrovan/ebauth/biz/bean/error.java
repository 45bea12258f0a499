/*
 * Outermost error wrapper holding one errorBody, which nests a header and a body.
 */
package com.evrovan.ebauth.biz.bean;

public class error {

    private errorBody errorBody;

    public errorBody getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(errorBody errorBody) {
        this.errorBody = errorBody;
    }
}
