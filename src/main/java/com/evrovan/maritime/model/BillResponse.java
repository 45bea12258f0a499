/*
 * Has only a getter, so bill_list is set by the parser writing the field directly; callers check
 * it for null.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;
import java.util.List;

/**
 * The consumption-bill list reply as Gson reads it: the bills of one page (bill_list), null when the reply has none.
 */
public class BillResponse implements Serializable {

    private List<BillItem> bill_list;

    public List<BillItem> getBill_list() {
        return bill_list;
    }
}
