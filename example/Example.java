import com.fenvolio.dm.util.fifo.FIFOQueueWithoutDuplicates;
import com.fenvolio.dm.util.fifo.QueueWithoutDuplicatesProcessor;
import com.fenvolio.dm.util.math.Rounder;
import com.fenvolio.dm.util.math.Scaler;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;

/**
 * Rounds 123.456 to a step of 0.125, raises the scale of 3E+4 and queues three objects, two of
 * them under one key. Run it against the built classes: java -cp target/classes example/Example.java
 */
public class Example
{
    public static void main(String[] args)
    {
        BigDecimal value = new BigDecimal("123.456");
        BigDecimal step = new BigDecimal("0.125");
        System.out.println("default: " + Rounder.roundTo(value, step));
        String[] modes = {Rounder.ROUND_HALF_UP, Rounder.ROUND_HALF_DOWN, Rounder.ROUND_CEILING, Rounder.ROUND_FLOOR};
        for (int i = 0; i < modes.length; i++)
        {
            System.out.println(modes[i] + ": " + Rounder.roundTo(value, step, modes[i]));
        }
        System.out.println("3E+4 scaled: " + Scaler.checkScale(new BigDecimal("3E+4")));

        // process waits until every object is added, so "a1" is still pending when "a2" replaces it
        final CountDownLatch added = new CountDownLatch(1);
        FIFOQueueWithoutDuplicates queue = new FIFOQueueWithoutDuplicates(new QueueWithoutDuplicatesProcessor()
        {
            public Object getKey(Object object)
            {
                return ((String) object).substring(0, 1);
            }

            public void onObjectDiscarded(Object object)
            {
                System.out.println("discarded: " + object);
            }

            public void process(Object object)
            {
                try
                {
                    added.await();
                }
                catch (InterruptedException e)
                {
                    return;
                }
                System.out.println("processed: " + object);
            }
        }, false);
        queue.add("b1");
        queue.add("a1");
        queue.add("a2");
        added.countDown();
        queue.close();
    }
}
