/*
 * Checks Rounder.roundTo, which rounds a value to a multiple of a step under a named mode. The
 * tests cover results per mode for positive and negative values, the exceptions for null and zero
 * arguments, and the two-argument default with its single FINE log record.
 */
package com.fenvolio.dm.util.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class RounderTest
{
    /**
     * Every case uses a step of 0.5; expected results keep the step's scale of one because
     * BigDecimal.equals compares scale as well as value.
     */
    private static BigDecimal round(String value, String mode)
    {
        return Rounder.roundTo(new BigDecimal(value), new BigDecimal("0.5"), mode);
    }

    @Test
    public void roundsByMode()
    {
        // 1.25 is 2.5 steps, so half up gives 3 steps, which is 1.5; 1.2 is 2.4 steps, which gives
        // 1.0.
        assertEquals(new BigDecimal("1.5"), round("1.25", Rounder.ROUND_HALF_UP));
        assertEquals(new BigDecimal("1.0"), round("1.2", Rounder.ROUND_HALF_UP));
        assertEquals(new BigDecimal("1.0"), round("1.25", Rounder.ROUND_HALF_DOWN));
        assertEquals(new BigDecimal("1.5"), round("1.3", Rounder.ROUND_HALF_DOWN));
        // Ceiling lifts 2.2 steps to 3, which is 1.5, and leaves the exact 2 steps of 1.0
        // unchanged.
        assertEquals(new BigDecimal("1.5"), round("1.1", Rounder.ROUND_CEILING));
        assertEquals(new BigDecimal("1.0"), round("1.0", Rounder.ROUND_CEILING));
        assertEquals(new BigDecimal("1.0"), round("1.45", Rounder.ROUND_FLOOR));
        // 1.45 is 2.9 steps. The test expects both a null mode and the string "round_half_up" to
        // give 2 steps, 1.0, as floor does, where half up would give 1.5.
        assertEquals(new BigDecimal("1.0"), round("1.45", null));
        assertEquals(new BigDecimal("1.0"), round("1.45", "round_half_up"));
        // -1.3 is -2.6 steps. Both half modes give -3 steps, -1.5; ceiling goes up to -2 steps,
        // -1.0, and floor goes down to -1.5.
        assertEquals(new BigDecimal("-1.5"), round("-1.3", Rounder.ROUND_HALF_UP));
        assertEquals(new BigDecimal("-1.5"), round("-1.3", Rounder.ROUND_HALF_DOWN));
        assertEquals(new BigDecimal("-1.0"), round("-1.3", Rounder.ROUND_CEILING));
        assertEquals(new BigDecimal("-1.5"), round("-1.3", Rounder.ROUND_FLOOR));
    }

    @Test
    public void rejectsNullAndZeroSteps()
    {
        try
        {
            Rounder.roundTo(null, BigDecimal.ONE, Rounder.ROUND_FLOOR);
            fail("null value");
        }
        catch (IllegalArgumentException expected)
        {
        }
        try
        {
            Rounder.roundTo(BigDecimal.ONE, null, Rounder.ROUND_FLOOR);
            fail("null roundTo");
        }
        catch (IllegalArgumentException expected)
        {
        }
        try
        {
            // A zero step ends in ArithmeticException, not in the IllegalArgumentException thrown
            // for null arguments.
            Rounder.roundTo(BigDecimal.ONE, Rounder.ZERO, Rounder.ROUND_FLOOR);
            fail("zero roundTo");
        }
        catch (ArithmeticException expected)
        {
        }
    }

    @Test
    public void roundsHalfUpByDefaultAndLogsAtFine()
    {
        final List records = new ArrayList();
        Handler handler = new Handler()
        {
            public void publish(LogRecord record)
            {
                records.add(record);
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        Logger logger = Logger.getLogger(Rounder.class.getName());
        // Under the default configuration FINE is below the INFO threshold, so without this level
        // the debug record would never reach the handler.
        logger.setLevel(Level.FINE);
        logger.addHandler(handler);
        try
        {
            // 123.456 is 987.648 steps of 0.125. The default rounds half up to 988 steps, 123.500,
            // keeping the step's scale of three, where floor would give 123.375.
            assertEquals(new BigDecimal("123.500"),
                         Rounder.roundTo(new BigDecimal("123.456"), new BigDecimal("0.125")));
        }
        finally
        {
            logger.removeHandler(handler);
            // Removing the handler and setting the level back to null makes the logger inherit its
            // level again, leaving other tests unaffected.
            logger.setLevel(null);
        }
        // Exactly one record is expected from the single roundTo call.
        assertEquals(1, records.size());
        LogRecord record = (LogRecord) records.get(0);
        assertEquals(Level.FINE, record.getLevel());
        assertEquals("Rounding", record.getMessage());
    }
}
