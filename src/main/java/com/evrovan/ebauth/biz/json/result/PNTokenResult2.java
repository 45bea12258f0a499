/*
 * Wraps one FailResultDTO under a long snake_case field name. The getter and setter repeat that
 * name verbatim.
 */
package com.evrovan.ebauth.biz.json.result;

public class PNTokenResult2 {
  FailResultDTO alibaba_aliqin_pns_vendor_query_response;

  public FailResultDTO getAlibaba_aliqin_pns_vendor_query_response() {
    return alibaba_aliqin_pns_vendor_query_response;
  }

  public void setAlibaba_aliqin_pns_vendor_query_response(FailResultDTO alibaba_aliqin_pns_vendor_query_response) {
    this.alibaba_aliqin_pns_vendor_query_response = alibaba_aliqin_pns_vendor_query_response;
  }

  /**
   * Delegates to FailResultDTO.toString, so the nested result and request id appear inline; a null
   * field prints as null.
   */
  @Override public String toString() {
    return "PNTokenResult2{" +
        "alibaba_aliqin_pns_vendor_query_response=" + alibaba_aliqin_pns_vendor_query_response +
        '}';
  }
}
