package com.fenvolio.dm.util.math;

import com.fenvolio.dm.util.logging.Logger;

import java.math.BigDecimal;

/**
 * The Scaler class provides a scale utility method.
 *
 */
public class Scaler {
    private static final Logger LOG =
        Logger.getLogger(Scaler.class);

    private static final long serialVersionUID = 1L;

    public static final String VERSION_ID =
        "$Id: Scaler.java 35892 2006-06-05 12:39:32Z devuser $";

    /**
     * This method returns a BigDecimal value with a scale of zero if it would
     * otherwise have a scale of less than zero. Whilst negative orders of
     * magnitude are useful in some situations, in most cases then a scale of
     * zero is more useful as it contains more information. For example a value
     * of BigDecimal ("3.0E+4") = BigDecimal ("3E+4") = 30000. However, if
     * setScale(0) is called on these values then BigDecimal("30000") is
     * returned. Otherwise, including when the value is null, the given value
     * is returned unchanged.
     *
     * @param bigDecimal the value to check over
     *
     * @return BigDecimal
     */
    public static BigDecimal checkScale(BigDecimal bigDecimal) {
        BigDecimal newBigDecimal = bigDecimal;

        // A negative scale raised to 0 only writes out the trailing zeros, so no rounding mode is
        // needed: 3E+4 (unscaled 3, scale -4) becomes 30000. Scales of zero or more are returned
        // as given.
        if (bigDecimal != null && bigDecimal.scale() < 0) {
            newBigDecimal = bigDecimal.setScale(0);
        }

        return newBigDecimal;
    }
}
