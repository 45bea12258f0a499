/*
 * Defines four final int codes, 1 to 4, for network states with and without the extra
 * authentication described in each comment.
 */
package com.evrovan.maritime.constant;

public class NetConstant {

    /**无网络*/
    public final static int NO_NET = 1;
    /**无网络,无网断认证*/
    public final static int NO_NET_NO_3A_AUTH = 2;
    /**能上网*/
    public final static int HAS_NET = 3;
    /**能上网,有网断认证*/
    public final static int HAS_NET_3A_AUTH = 4;

}
