/*
 * Checks the shared HistoryManager with news entries: a saved list entry and opened item come back
 * newest first through previous. Saving the entry already on top is refused with
 * RepeatedEntryException. Re-saving an item from further back puts a copy at the end that still
 * carries its news id.
 */
package com.lorvetix.bb_modules.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.lorvetix.bb_modules.history.exception.RepeatedEntryException;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.NewsContentHistoryData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsHistoryTest {

    private HistoryManager historyManager;

    @Before
    public void setUp() {
        // HistoryManager is a single instance per application, so every test works on the same
        // object.
        historyManager = HistoryManager.getInstance(RuntimeEnvironment.getApplication());
        // clear and goToEnd reset what earlier tests stored and where they left the position, so
        // each test starts from an empty history.
        historyManager.clear();
        historyManager.goToEnd();
    }

    private static InfoviewHistoryPiece newsPiece(int type, String newsId, int newsType) {
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(type);
        // Type and data node together make up the entry; the repeat tests use the same type, id
        // and news type twice.
        piece.setDataNode(new NewsContentHistoryData(newsId, newsType));
        return piece;
    }

    @Test
    public void newsListAndOpenedItemAreReadBackFromHistory() throws Exception {
        historyManager.saveHistory(newsPiece(135, "0", 1));
        historyManager.saveHistory(newsPiece(136, "9", 1));

        // The first previous returns the last saved entry, 136, and the next one returns 135.
        HistoryBase back = historyManager.previous();
        assertEquals(136, back.getType());
        NewsContentHistoryData data = (NewsContentHistoryData) ((InfoviewHistoryPiece) back).getDataNode();
        assertEquals("9", data.getNewsId());
        back = historyManager.previous();
        assertEquals(135, back.getType());
    }

    @Test
    public void returningToSameNewsItemIsNotStoredTwice() throws Exception {
        historyManager.saveHistory(newsPiece(136, "7", 0));
        // After one step back, the item just saved is the current entry again, which is why the
        // next save of the same item is refused.
        historyManager.previous();
        try {
            historyManager.saveHistory(newsPiece(136, "7", 0));
            fail("same news item stored twice");
        } catch (RepeatedEntryException expected) {
            // the entry already on top is kept
        }
    }

    @Test
    public void newsItemCopiedToTheEndKeepsItsNewsId() throws Exception {
        historyManager.saveHistory(newsPiece(136, "7", 0));
        historyManager.saveHistory(newsPiece(135, "0", 0));
        // Two steps back land on news 7, with the list entry still after it.
        historyManager.previous();
        historyManager.previous();
        try {
            // back on news 7 with the list after it: reopening it copies it to the end
            historyManager.saveHistory(newsPiece(136, "7", 0));
            fail("same news item stored twice");
        } catch (RepeatedEntryException expected) {
            // the copy at the end is the entry shown
        }
        historyManager.previous();
        // One step back from the end and then next returns the entry at the end. Its id shows the
        // copy kept news 7 and not the list's id 0.
        HistoryBase copy = historyManager.next();
        assertEquals("7", ((NewsContentHistoryData) ((InfoviewHistoryPiece) copy).getDataNode()).getNewsId());
    }
}
