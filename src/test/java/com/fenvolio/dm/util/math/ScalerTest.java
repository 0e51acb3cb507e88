/*
 * Checks that Scaler.checkScale turns a negative scale into zero, so 3E+4, whose scale is -4,
 * prints as 30000. A value with a non-negative scale comes back as the same instance, and null
 * comes back as null.
 */
package com.fenvolio.dm.util.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;

import org.junit.Test;

public class ScalerTest
{
    @Test
    public void raisesNegativeScaleToZeroAndLeavesOthers()
    {
        BigDecimal scaled = Scaler.checkScale(new BigDecimal("3E+4"));
        assertEquals("30000", scaled.toString());
        assertEquals(0, scaled.scale());

        BigDecimal fraction = new BigDecimal("1.50");
        assertSame(fraction, Scaler.checkScale(fraction));
        assertNull(Scaler.checkScale(null));
    }
}
