/*
 * Holds one row of the PAY_INFO table as nullable fields that PayInfoDao reads from a cursor and
 * binds back into SQL. A null id marks a row that has not been inserted. Getters and setters pass
 * every value through unchanged.
 */
package com.evrovan.wificallingmidlibrary.dao;

/**
 * Entity mapped to table "PAY_INFO".
 */
public class PayInfo {

    /**
     * Null until insert; PayInfoDao then sets it to the generated row id.
     */
    private Long id;
    private String payment_id;
    private String out_trade_no;
    /**
     * Kept as a String and stored as TEXT, so the amount's exact text round-trips; nothing here
     * parses it or does arithmetic on it.
     */
    private String total_amount;
    private Integer trade_status;
    private Long trade_first_time;
    private String user_account;

    public PayInfo() {
    }

    public PayInfo(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches PayInfoDao's cursor columns 0 to 6, which readEntity relies on
     * when it calls this constructor.
     */
    public PayInfo(Long id, String payment_id, String out_trade_no, String total_amount, Integer trade_status, Long trade_first_time, String user_account) {
        this.id = id;
        this.payment_id = payment_id;
        this.out_trade_no = out_trade_no;
        this.total_amount = total_amount;
        this.trade_status = trade_status;
        this.trade_first_time = trade_first_time;
        this.user_account = user_account;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public Integer getTrade_status() {
        return trade_status;
    }

    public void setTrade_status(Integer trade_status) {
        this.trade_status = trade_status;
    }

    public Long getTrade_first_time() {
        return trade_first_time;
    }

    public void setTrade_first_time(Long trade_first_time) {
        this.trade_first_time = trade_first_time;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

}
