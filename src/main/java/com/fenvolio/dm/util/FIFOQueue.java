package com.fenvolio.dm.util;

import com.fenvolio.dm.util.logging.Logger;

import java.util.LinkedList;

/**
 * A first-in-first-out queue whose servicing threads hand each object, oldest first, to a
 * QueueProcessor. The queue itself is the monitor that guards its list; process is called outside
 * it, so a slow processor blocks neither add nor the other servicing threads.
 */
public class FIFOQueue
{
    private static final Logger LOG =
        Logger.getLogger(FIFOQueue.class);

    public static final String VERSION_ID =
        "$Id$";

    private LinkedList objects;
    private QueueProcessor queueProcessor;
    private boolean closed;

    /**
     * @param queueProcessor The processor to perform the queue processing.
     * @param numberOfServicingThreads The number of servicing threads to start.
     * @param daemon Determines whether the servicing threads are daemon threads.
     * @param name The name the servicing threads are named after, or null.
     */
    public FIFOQueue
        (QueueProcessor queueProcessor,
         int numberOfServicingThreads,
         boolean daemon,
         String name)
    {
        this.objects = new LinkedList();
        this.queueProcessor = queueProcessor;
        for (int i = 0; i < numberOfServicingThreads; i++)
        {
            Thread thread = new Thread(new ServicingThread());
            if (name != null)
            {
                thread.setName(name + "-" + i);
            }
            thread.setDaemon(daemon);
            thread.start();
        }
    }

    public synchronized void add(Object object)
    {
        this.objects.addLast(object);
        this.notify();
    }

    /**
     * The number of objects waiting, not counting those being processed.
     */
    public synchronized int size()
    {
        return this.objects.size();
    }

    public synchronized void clear()
    {
        this.objects.clear();
    }

    /**
     * Returns at once; each servicing thread ends once the queue is empty.
     */
    public synchronized void close()
    {
        this.closed = true;
        this.notifyAll();
    }

    private class ServicingThread implements Runnable
    {
        public void run()
        {
            FIFOQueue queue = FIFOQueue.this;
            while (true)
            {
                Object object;
                synchronized (queue)
                {
                    while (queue.objects.isEmpty())
                    {
                        if (queue.closed)
                        {
                            LOG.debug("Servicing thread ends");
                            return;
                        }
                        try
                        {
                            queue.wait();
                        }
                        catch (InterruptedException e)
                        {
                            return;
                        }
                    }
                    object = queue.objects.removeFirst();
                }
                queue.queueProcessor.process(object);
            }
        }
    }
}
