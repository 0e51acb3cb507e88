/*
 * Adds a per-object key to the queue callback and a hook for replaced objects.
 */
package com.fenvolio.dm.util.fifo;

import com.fenvolio.dm.util.QueueProcessor;

public interface QueueWithoutDuplicatesProcessor extends QueueProcessor
{
    Object getKey(Object object);
    /**
     * Receives the older object when an add with the same key replaces it.
     */
    void onObjectDiscarded(Object object);
}
