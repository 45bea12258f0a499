/*
 * Linear membership checks over int and String arrays; a null array contains nothing, and the
 * first match returns at once.
 */
package com.evrovan.maritime.uitl;

/**
 * 数组工具
 */
public class ArraysUtils {

    public static boolean isContain(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with equals, so a null value matches a null element.
     */
    public static boolean isContain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            // With the array ["a", null], a null value matches the second element and "b" matches
            // neither.
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
