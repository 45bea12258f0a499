/*
 * Stand-in for the vivo push SDK (com.vivo.push): a pass-through message, its fields as params.
 */
package com.vivo.push.model;

import java.util.Map;

public class UnvarnishedMessage {
    private final Map<String, String> params;

    public UnvarnishedMessage(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
