package com.fenvolio.dm.util;

/**
 * Receives each object that a FIFOQueue's servicing thread takes from the queue.
 */
public interface QueueProcessor
{
    void process(Object object);
}
