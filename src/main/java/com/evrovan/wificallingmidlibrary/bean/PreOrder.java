/*
 * Pre-order request built on BaseNet that holds the bound number, a recharge amount in yuan as
 * text, an int pay type and a parameter object for each of the two payment channels. Nothing here
 * ties pay_type to the matching parameter object, so both can be set, or neither.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PreOrder extends BaseNet {

    private String bindnumber;   //标识
    /**
     * Kept as text in yuan, whereas PrePayBusinessList gives its amounts in fen, so 12.50 here
     * corresponds to 1250 there.
     */
    private String recharge_amount;   //金额（元）
    /**
     * An unset int reads 0, which already selects the first listed payment type, so leaving it
     * unset is not the same as no choice.
     */
    private int pay_type; //支付类型(0：微信；1：支付宝)
    private Alipay alipay; //支付宝参数
    private WeChatPay weChatPay; //微信参数

    public Alipay getAlipay() {
        return alipay;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public WeChatPay getWeChatPay() {
        return weChatPay;
    }

    public void setAlipay(Alipay alipay) {
        this.alipay = alipay;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public void setWeChatPay(WeChatPay weChatPay) {
        this.weChatPay = weChatPay;
    }
}
