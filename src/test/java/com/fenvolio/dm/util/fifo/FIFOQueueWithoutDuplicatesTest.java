/*
 * Tests the keyed queue with a processor that holds its servicing thread inside process, so
 * objects added meanwhile stay pending and can replace one another by key. The tests expect a
 * newer object to take the queue position of the pending object with the same key, and the
 * replaced object to go to onObjectDiscarded. They also expect clear to drop pending objects, and
 * close to let the servicing threads finish what was added and then end.
 */
package com.fenvolio.dm.util.fifo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class FIFOQueueWithoutDuplicatesTest
{
    /**
     * Keys each string by its first letter and holds the servicing thread inside process on the
     * first object until release is counted down.
     */
    private static class HoldingProcessor implements QueueWithoutDuplicatesProcessor
    {
        /**
         * Both lists are synchronized because servicing threads add to them while the test thread
         * reads them.
         */
        final List processed = Collections.synchronizedList(new ArrayList());
        final List discarded = Collections.synchronizedList(new ArrayList());
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * One permit is released per processed object and awaitProcessed takes them, so each wait
         * counts only objects processed since the previous wait.
         */
        final Semaphore done = new Semaphore(0);

        public Object getKey(Object object)
        {
            return ((String) object).substring(0, 1);
        }

        public void onObjectDiscarded(Object object)
        {
            this.discarded.add(object);
        }

        public void process(Object object)
        {
            this.started.countDown();
            try
            {
                // Only the first call counts started down; once release is at zero, this await
                // returns at once for every later object.
                this.release.await();
            }
            catch (InterruptedException e)
            {
                return;
            }
            this.processed.add(object);
            this.done.release();
        }

        void awaitProcessed(int count) throws InterruptedException
        {
            // tryAcquire waits up to ten seconds for count permits. For example, awaitProcessed(4)
            // followed by awaitProcessed(1) needs five processed objects in all.
            assertTrue("processed " + this.processed, this.done.tryAcquire(count, 10, TimeUnit.SECONDS));
        }
    }

    private HoldingProcessor processor = new HoldingProcessor();
    private FIFOQueueWithoutDuplicates queue;

    @After
    public void endQueue()
    {
        // Lets a thread held in process go on, even when a test failed before releasing it;
        // counting down a latch already at zero has no effect.
        this.processor.release.countDown();
        this.queue.close();
    }

    /** Starts the queue and holds its servicing thread on "x0". */
    private void startHeld() throws InterruptedException
    {
        this.queue = new FIFOQueueWithoutDuplicates(this.processor, true);
        this.queue.add("x0");
        // Once started is counted down, "x0" is no longer pending and the servicing thread is
        // blocked in process, so every later add stays pending.
        assertTrue(this.processor.started.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void keepsOnlyTheLatestObjectOfEachPendingKey() throws InterruptedException
    {
        startHeld();
        this.queue.add("a1");
        this.queue.add("b1");
        this.queue.add("a2");
        this.queue.add("c1");
        this.queue.add("a3");
        // "a1" and then "a2" were replaced by "a3", leaving "a3", "b1" and "c1" pending.
        assertEquals(3, this.queue.size());
        assertEquals(Arrays.asList(new Object[] {"a1", "a2"}), this.processor.discarded);

        this.processor.release.countDown();
        this.processor.awaitProcessed(4);
        // "a3" comes out first, in the position where "a1" was queued, not after "c1".
        assertEquals(Arrays.asList(new Object[] {"x0", "a3", "b1", "c1"}), this.processor.processed);

        this.queue.add("a4");
        this.processor.awaitProcessed(1);
        assertEquals("a4", this.processor.processed.get(4));
        // No "a" object was pending when "a4" arrived, so nothing more is discarded.
        assertEquals(2, this.processor.discarded.size());
    }

    @Test
    public void clearDropsPendingObjects() throws InterruptedException
    {
        startHeld();
        this.queue.add("a1");
        this.queue.add("b1");
        this.queue.clear();
        assertEquals(0, this.queue.size());

        this.processor.release.countDown();
        this.queue.add("a2");
        this.processor.awaitProcessed(2);
        // Besides the held "x0", only "a2", which was added after clear, reaches process.
        assertEquals(Arrays.asList(new Object[] {"x0", "a2"}), this.processor.processed);
    }

    @Test
    public void closeProcessesWhatWasAddedAndEndsEveryServicingThread() throws InterruptedException
    {
        // The test expects this constructor to start two live servicing threads whose names begin
        // with "closing".
        this.queue = new FIFOQueueWithoutDuplicates(this.processor, 2, false, "closing");
        List threads = new ArrayList();
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();)
        {
            Thread thread = (Thread) i.next();
            if (thread.getName().startsWith("closing"))
            {
                threads.add(thread);
            }
        }
        assertEquals(2, threads.size());

        this.queue.add("a1");
        this.queue.add("b1");
        this.queue.add("c1");
        // close comes while all three objects are still pending, and the threads are expected to
        // process them before they end.
        this.queue.close();
        this.processor.release.countDown();
        for (Iterator i = threads.iterator(); i.hasNext();)
        {
            Thread thread = (Thread) i.next();
            thread.join(10000);
            assertFalse(thread.isAlive());
        }
        // The results are compared as sets because two threads process the objects in no fixed
        // order.
        assertEquals(new HashSet(Arrays.asList(new Object[] {"a1", "b1", "c1"})),
                     new HashSet(this.processor.processed));
    }
}
