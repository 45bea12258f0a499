package com.evrovan.maritime.uitl;

/**
 * 校验工具类
 * 
 */
public class Preconditions {

    /**
     * 校验非空
     * 
     * @param reference
     *            校验的对象
     * @param <T>
     *            对象类型
     * @return 对象, 只能是非空
     */
    public static <T> T checkNotNull(T reference) {
        // Throws with no message. Otherwise returns the argument so the check can be used inline.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

}
