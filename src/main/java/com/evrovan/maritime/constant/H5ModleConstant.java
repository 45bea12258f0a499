/*
 * Numbers three H5 page kinds as int codes 1 to 3. The fields are static but not final.
 */
package com.evrovan.maritime.constant;

public class H5ModleConstant {

    /**
     * 流量查询
     */
    public static int QUERY_TRAFFIC = 1 ;

    /**
     * 业务订购
     */
    public static int ORDER_MODLE = 2 ;

    /**
     * 流量分配
     */
    public static int CONTROL_TRAFFIC =  3 ;

}
