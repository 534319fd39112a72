/*
 * Keeps a process-wide set of thread ids with drafts. Adding an id twice keeps one entry, and
 * removing an absent id does nothing.
 */
package com.dalrevia.mms.com.android.mms.util;

import java.util.HashSet;

/**
 * Remembers which threads hold an unsent draft.
 */
public class DraftCache {

    private static final DraftCache sInstance = new DraftCache();

    private final HashSet<Long> mDraftSet = new HashSet<Long>();

    private DraftCache() {
    }

    public static DraftCache getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so calls from several threads cannot corrupt the set.
     */
    public synchronized void setDraftState(long threadId, boolean hasDraft) {
        if (hasDraft) {
            mDraftSet.add(threadId);
        } else {
            mDraftSet.remove(threadId);
        }
    }
}
