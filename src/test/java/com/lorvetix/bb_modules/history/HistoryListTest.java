/*
 * Checks the capacity bounds of HistoryList: it accepts thirty-one entries and refuses a
 * thirty-second with FullListException. Once full, removeLast hands back the entry added first,
 * and after clearList removeLast throws EmptyListException.
 */
package com.lorvetix.bb_modules.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.lorvetix.bb_modules.history.exception.EmptyListException;
import com.lorvetix.bb_modules.history.exception.FullListException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

    @Test
    public void holdsThirtyOneEntriesAndGivesTheEarliestBack() throws Exception {
        HistoryList list = new HistoryList();
        HistoryBase first = new HistoryBase(HistoryBase.HOME_SCREEN);
        list.add(first);
        // With i running from 1 to 30 plus the first entry, the list holds exactly 31 entries
        // before the refused add.
        for (int i = 1; i < 31; i++) {
            list.add(new HistoryBase(HistoryBase.TOC));
        }
        try {
            list.add(new HistoryBase(HistoryBase.SEARCH));
            fail("a 32nd entry must not fit");
        } catch (FullListException expected) {
        }
        assertEquals(31, list.getSize());
        // removeLast returns the earliest entry, the home screen one, not the newest, and
        // assertSame checks that it is that very object.
        assertSame(first, list.removeLast());
        list.clearList();
        try {
            list.removeLast();
            fail("an empty list has nothing to give back");
        } catch (EmptyListException expected) {
        }
    }
}
