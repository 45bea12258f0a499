/*
 * Holds one method, getText, whose every call throws a NullPointerException instead of returning.
 */
package com.evrovan.maritime.model;

public class StubProvider {

    public String getText() {
        throw null;
    }

}
