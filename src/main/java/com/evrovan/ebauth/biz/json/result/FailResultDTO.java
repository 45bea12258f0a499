/*
 * Pairs a result object with a request id string. Both fields are package-private, so classes in
 * the same package can reach them directly, not only through the accessors.
 */
package com.evrovan.ebauth.biz.json.result;

public class FailResultDTO {
  TResult result;
  String request_id;

  public String getRequest_id() {
    return request_id;
  }

  public TResult getResult() {
    return result;
  }

  public void setRequest_id(String request_id) {
    this.request_id = request_id;
  }

  public void setResult(TResult result) {
    this.result = result;
  }

  /**
   * Concatenates the result's own string form; a null result prints as null.
   */
  @Override public String toString() {
    return "FailResultDTO{" +
        "result=" + result +
        ", request_id='" + request_id + '\'' +
        '}';
  }
}
