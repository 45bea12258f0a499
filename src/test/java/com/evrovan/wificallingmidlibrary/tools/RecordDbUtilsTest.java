/*
 * Checks RecordDbUtils on calls of two own numbers. Lists are kept per own number and newest
 * first, and lookups by peer stay inside one own number. Deleting by peer, or deleting all calls,
 * touches only the own number given, so the other number's call with the same peer survives.
 */
package com.evrovan.wificallingmidlibrary.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.evrovan.wificallingmidlibrary.dao.RecordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordDbUtilsTest {

    /**
     * The own number is the last argument and the peer the third. The call length and the other
     * fields are the same for every record.
     */
    private static RecordInfo call(String me, String peer, long time) {
        return new RecordInfo(null, "", peer, "", 1, new Date(time), "00:12", "", "", me);
    }

    @Test
    public void keepsEachNumbersCallsNewestFirstAndDeletesByPeer() {
        RecordDbUtils store = new RecordDbUtils(RuntimeEnvironment.getApplication());
        store.insertMultRecordInfo(java.util.Arrays.asList(
                call("1380001", "500", 1000), call("1380001", "600", 3000), call("1380001", "500", 2000),
                call("1390002", "500", 4000)));

        List<RecordInfo> mine = store.QueryAllRecordInfo("1380001");
        assertEquals(3, mine.size());
        // Inserted as 1000, 3000 and 2000, the three calls of 1380001 come back as 3000, 2000 and
        // 1000.
        assertEquals(3000, mine.get(0).getDate().getTime());
        assertEquals(1000, mine.get(2).getDate().getTime());
        assertEquals(2, store.QueryRecordInfoByPeerNumber("1380001", "500").size());

        assertTrue(store.deleteMultRecordInfobyPeernumber("1380001", "500"));
        assertEquals(1, store.QueryAllRecordInfo("1380001").size());
        // Peer 500's call under 1390002 is still there after the delete for 1380001.
        assertEquals(1, store.QueryRecordInfoByPeerNumber("1390002", "500").size());

        assertTrue(store.deleteallRecordInfo("1380001"));
        assertTrue(store.QueryAllRecordInfo("1380001").isEmpty());
    }
}
