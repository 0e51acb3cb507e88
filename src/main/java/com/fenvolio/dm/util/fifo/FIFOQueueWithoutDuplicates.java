package com.fenvolio.dm.util.fifo;

import com.fenvolio.dm.util.FIFOQueue;
import com.fenvolio.dm.util.QueueProcessor;
import com.fenvolio.dm.util.logging.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Queues keys, not objects: a newer object added under a pending key replaces the older one, so
 * each pending key sits in the queue once and only its latest object is processed.
 */
public class FIFOQueueWithoutDuplicates
{
    private static final Logger LOG =
        Logger.getLogger(FIFOQueueWithoutDuplicates.class);

    private static final long serialVersionUID = 1L;

    public static final String VERSION_ID =
        "$Id: FIFOQueueWithoutDuplicates.java 30515 2006-03-20 13:56:46Z devuser $";

    private Map objects;
    private Map locks;
    private QueueWithoutDuplicatesProcessor queueWithoutDuplicatesProcessor;
    private FIFOQueue queue;

    /**
     * Convenience constructor that uses one servicing thread.
     *
     * @param queueProcessor The processor to perform the queue processing.
     * @param daemon Determines whether this is a daemon queue or not.
     */
    public FIFOQueueWithoutDuplicates
        (QueueWithoutDuplicatesProcessor queueProcessor, boolean daemon)
    {
        this(queueProcessor, 1, daemon);
    }

    /**
     * @param queueProcessor The processor to perform the queue processing.
     * @param numberOfServicingThreads Specifies the number of servicing
     * threads to use to process the queue.
     * @param daemon Determines whether this is a daemon queue or not.
     */
    public FIFOQueueWithoutDuplicates
        (QueueWithoutDuplicatesProcessor queueProcessor, int numberOfServicingThreads, boolean daemon)
    {
        this(queueProcessor, numberOfServicingThreads, daemon, null);
    }

    /**
     * @param queueProcessor The processor to perform the queue processing.
     * @param numberOfServicingThreads Specifies the number of servicing
     * threads to use to process the queue.
     * @param daemon Determines whether this is a daemon queue or not.
     * @param name The name of this queue.
     */
    public FIFOQueueWithoutDuplicates
        (QueueWithoutDuplicatesProcessor queueProcessor,
         int numberOfServicingThreads,
         boolean daemon,
         String name)

    {
        // objects is also touched by clear() without the per-key locks, hence the synchronized
        // map; locks is guarded only by synchronized(locks) in getLock.
        this.objects = Collections.synchronizedMap(new HashMap());
        this.locks = new HashMap();
        this.queue =
            new FIFOQueue
            (new QueueProcessorImpl(queueProcessor),
             numberOfServicingThreads,
             daemon,
             name);
        this.queueWithoutDuplicatesProcessor = queueProcessor;
    }

    public int size()
    {
        return this.queue.size();
    }

    public void add(Object object)
    {
        Object key = this.queueWithoutDuplicatesProcessor.getKey(object);
        Object lock = this.getLock(key);
        synchronized (lock)
        {
            // A non-null previous means the key is already queued, so only the replaced object is
            // reported and the key is not enqueued a second time.
            Object previous = this.objects.put(key, object);
            if(previous != null)
            {
                this.queueWithoutDuplicatesProcessor.onObjectDiscarded(previous);
            }
            else
            {
                this.queue.add(key);
            }
        }
    }

    public void close()
    {
        this.queue.close();
    }

    public void clear()
    {
		// objects is cleared before the queue, so a key taken from the queue in between finds no
		// object and is skipped.
		synchronized (this.queue)
		{
	        this.objects.clear();
	        this.queue.clear();
		}
    }

    /**
     * Returns one lock per key, made on first use; entries are never removed here, so a key always
     * maps to the same lock.
     */
    private Object getLock(Object key)
    {
        Object lock;
        synchronized(this.locks)
        {
            lock = this.locks.get(key);
            if(lock == null)
            {
                lock = new Object();
                this.locks.put(key, lock);
            }
        }
        return lock;
    }

    private class QueueProcessorImpl implements QueueProcessor
    {
        private QueueProcessor delegate;

        public QueueProcessorImpl(QueueProcessor delegate)
        {
            this.delegate = delegate;
        }

        public void process(Object key)
        {
            Object theObject;
            Object lock = FIFOQueueWithoutDuplicates.this.getLock(key);
            // Removing under the key lock pairs with add: once removed, the next add for this key
            // sees no previous and enqueues the key again.
            synchronized (lock)
            {
                theObject = FIFOQueueWithoutDuplicates.this.objects.remove(key);
            }
            // Null when clear() emptied objects after the key was queued. The delegate runs
            // outside the lock, so slow processing does not block adds for this key.
            if(theObject != null)
            {
                this.delegate.process(theObject);
            }
        }
    }
}
