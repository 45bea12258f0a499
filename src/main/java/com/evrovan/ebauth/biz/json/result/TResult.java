/*
 * Holds a code and a message in package-visible fields; toString quotes both, printing null as
 * 'null'.
 */
package com.evrovan.ebauth.biz.json.result;

/**
 * The result inside a FailResultDTO: the code and message of the answer.
 */
public class TResult {
  String code;
  String msg;

  @Override public String toString() {
    return "TResult{" +
        "code='" + code + '\'' +
        ", msg='" + msg + '\'' +
        '}';
  }
}
