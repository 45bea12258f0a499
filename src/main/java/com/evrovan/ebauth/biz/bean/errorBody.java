/*
 * Pairs a header (Retn and Desc) with a body (Code and Desc), forming the payload wrapped by
 * error; toString delegates to the toString of both parts.
 */
package com.evrovan.ebauth.biz.bean;

public class errorBody {

    private header Header;
    private body Body;

    public header getHeader() {
        return Header;
    }

    public void setHeader(header Header) {
        this.Header = Header;
    }

    public body getBody() {
        return Body;
    }

    public void setBody(body Body) {
        this.Body = Body;
    }

    @Override
    public String toString() {
        return "errorBody{" +
                "Header=" + Header +
                ", Body=" + Body +
                '}';
    }
}
