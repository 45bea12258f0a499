/*
 * Code and description pair, the body half of errorBody; toString prints it as Body{code='X',
 * desc='Y'}, and a null field prints as null.
 */
package com.evrovan.ebauth.biz.bean;

public class body {

    private String Code;
    private String Desc;

    public String getCode() {
        return Code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    @Override
    public String toString() {
        return "Body{" +
                "code='" + Code + '\'' +
                ", desc='" + Desc + '\'' +
                '}';
    }
}
