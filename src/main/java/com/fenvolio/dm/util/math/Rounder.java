package com.fenvolio.dm.util.math;

import com.fenvolio.dm.util.logging.Logger;

import java.math.BigDecimal;

/**
 * The <code>Rounder</code> class provide rounding utility methods.
 *
 */
public class Rounder {
    private static final Logger LOG = Logger.getLogger(Rounder.class);

    private static final long serialVersionUID = 1L;

    public static final String VERSION_ID = "$Id: Rounder.java 34989 2006-05-19 11:03:12Z builder $";

    /**
     * Modes are matched by string equality; ROUND_FLOOR, null or any other string adds nothing and
     * returns the floored multiple.
     */
    public static final String ROUND_HALF_UP = "ROUND_HALF_UP";

    public static final String ROUND_HALF_DOWN = "ROUND_HALF_DOWN";

    public static final String ROUND_CEILING = "ROUND_CEILING";

    public static final String ROUND_FLOOR = "ROUND_FLOOR";

    public static final BigDecimal ZERO = new BigDecimal("0");

    /**
     * Rounds a value to the nearest integer multiple of another value according
     * to the rounding selection like ROUND_HALF_UP, ROUND_HALF_DOWN and so on.
     *
     * @param value The value to round
     * @param roundTo The value to round by
     * @param roundingMode value to select rounding method
     * @return <code>BigDecimal</p> value
     **/
    public static BigDecimal roundTo(BigDecimal value, BigDecimal roundTo, String roundingMode) {
        if (value == null || roundTo == null) {
            throw new IllegalArgumentException("Null arguments not allowed");
        }

        // A zero roundTo makes divide throw ArithmeticException. Scale 100 keeps the fractional
        // quotient so the remainder can be compared.
        BigDecimal quotient = value.divide(roundTo, 100, BigDecimal.ROUND_HALF_EVEN);
        // The quotient is floored, so the remainder is never negative, even for a negative value.
        // With value 123.456 and roundTo 0.125: quotient 987.648, integral 987, remainder 0.081,
        // rtn 123.375.
        BigDecimal integral = quotient.setScale(0, BigDecimal.ROUND_FLOOR);
        BigDecimal remainder = quotient.subtract(integral).multiply(roundTo);
        // Half a step, here 0.0625; remainder 0.081 is at least that, so HALF_UP adds one step to
        // give 123.500.
        BigDecimal rtn = integral.multiply(roundTo);
        // adding extra  2 decimals to the roundTo
        BigDecimal roundToOver2 = roundTo.divide(new BigDecimal("2"), roundTo.scale() + 2, BigDecimal.ROUND_HALF_EVEN);

        // ROUND_HALF_UP
        if(ROUND_HALF_UP.equals(roundingMode) && ((remainder.compareTo(roundToOver2)) >= 0)) {
            rtn = rtn.add(roundTo);
        }

        // ROUND_HALF_DOWN
        if(ROUND_HALF_DOWN.equals(roundingMode) && ((remainder.compareTo(roundToOver2)) > 0)) {
            rtn = rtn.add(roundTo);
        }

        // ROUND_CEILING
        if(ROUND_CEILING.equals(roundingMode) && ((remainder.signum()) > 0)) {
            rtn = rtn.add(roundTo);
        }

        // ROUND_FLOOR
        return rtn;
    }

    /**
     * Rounds a value to the nearest integer multiple of another value by using
     * a HALF_UP strategy. As an example, if one called this function with a
     * value of 123.456 and a roundTo value of 0.125 the result would be 123.500
     * since 0.125 x 988 = 123.500. This would be the closest integer multiple
     * of 0.125 to the value of 123.456 and not an arbitrary decimal value
     * specified to 3 decimal places. If a BigDecimal of value zero is passed to
     * this function then a BigDecimal value of zero is returned.
     *
     * @param value The value to round
     * @param roundTo The value to round by
     *
     * @return <code>BigDecimal</p> value
     **/
    public static BigDecimal roundTo(BigDecimal value, BigDecimal roundTo) {
        LOG.debug("Rounding");

        return roundTo(value, roundTo, ROUND_HALF_UP);
    }
}
