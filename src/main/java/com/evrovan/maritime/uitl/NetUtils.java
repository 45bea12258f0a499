/*
 * A holder for the nested Consumer interface, with no state or methods of its own.
 */
package com.evrovan.maritime.uitl;

/**
 * 网络工具的回调类型：NetMobileUtils.isAvailableByPingAsync 把 ping 的结果交给 Consumer。
 */
public class NetUtils {

    /**
     * 接收一个异步结果
     */
    public interface Consumer<T> {
        void accept(T t);
    }
}
