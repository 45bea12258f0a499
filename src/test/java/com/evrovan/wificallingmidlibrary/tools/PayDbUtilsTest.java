/*
 * Checks PayDbUtils lookups on three orders of one number, with trade statuses 0, 2 and 1.
 * QueryPayByPaymentId2 gives one row or null for an unknown id, and QueryPayByPaymentId1 gives a
 * list. QueryQuestionPayBySql returns the rows whose status is 0 or 1 but not those with 2.
 */
package com.evrovan.wificallingmidlibrary.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.evrovan.wificallingmidlibrary.dao.PayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayDbUtilsTest {

    @Test
    public void findsOrdersByPaymentIdAndTheUnsettledOnes() {
        PayDbUtils store = new PayDbUtils(RuntimeEnvironment.getApplication());
        store.insertPAY(new PayInfo(null, "pay-1", "trade-1", "30.00", 0, 1000L, "1380001"));
        store.insertPAY(new PayInfo(null, "pay-2", "trade-2", "50.00", 2, 2000L, "1380001"));
        store.insertPAY(new PayInfo(null, "pay-3", "trade-3", "10.00", 1, 3000L, "1380001"));

        assertEquals("trade-2", store.QueryPayByPaymentId2("pay-2").getOut_trade_no());
        assertNull(store.QueryPayByPaymentId2("pay-9"));
        assertEquals(1, store.QueryPayByPaymentId1("pay-3").size());

        List<PayInfo> open = store.QueryQuestionPayBySql();
        assertEquals(2, open.size());

        PayInfo settled = store.QueryPayByPaymentId2("pay-3");
        // Saving pay-3 with status 2 through updatePAY takes it off the unsettled list, which
        // drops from 2 rows to 1.
        settled.setTrade_status(2);
        store.updatePAY(settled);
        assertEquals(1, store.QueryQuestionPayBySql().size());
    }
}
