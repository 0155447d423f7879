package unnamed;

/**
 * 16.16 fixed point helpers: the high 16 bits are the integer part, the low 16 the fraction, and
 * 65536 is 1.0.
 */
public final class FixedMath {
    /**
     * pi / 180 in 16.16 fixed point
     */
    private static final int SCALE_FACTOR;

    static {
        // 205887 is pi and 11796480 is 180 in 16.16, so the result is about 1144, roughly 0.01745
        // radians per degree.
        SCALE_FACTOR = divide(205887, 11796480);
        // Unused tables: ln(1 + 2^-n) and n * ln(2) in 16.16 fixed point
        int[] lut1 = {
                   26573,
                   14624,
                    7719,
                    3973,
                    2017,
                    1016,
                     510,
                     256,
                     128,
                      64,
                      32,
                      16,
                       8,
                       4,
                       2,
                       1,
                       0,
                       0,
                       0
        };

        int[] lut2 = {
                       0,
                   45426,
                   90852,
                  136278,
                  181704,
                  227130,
                  272557,
                  317983,
                  363409,
                  408835,
                  454261,
                  499687,
                  545113,
                  590539,
                  635965,
                  681391,
                  726817
        };
    }
    
    /**
     * Convert from fixed point to integer (truncated)
     * @param fixed
     * @return integer part
     */
    public static int toInt(int fixed) {
        // The arithmetic shift floors toward negative infinity. For example, -1.5 (-98304) becomes
        // -2, not -1.
        return (fixed >> 16);
    }

    /**
     * Convert from int to fixed 16.16
     * @param val
     * @return fixed point value
     */
    public static int toFixed(int val) {
        // Values outside about plus or minus 32767 overflow the integer part.
        return (val << 16);
    }

    /**
     * Multiply fixed point methods by converting ints to longs and shifting
     * the result
     * @param val1
     * @param val2
     * @return product
     */
    public static int multiply(int val1, int val2) {
        // The long product keeps the 32 fraction bits before the shift. An int product would
        // overflow for values as small as 1.0 * 1.0.
        long val = (long)val1 * val2;
        return (int)(val >> 16);
    }

    /**
     * Divide fixed point values using a 64-bit intermediate
     * @param val1
     * @param val2
     * @return quotient
     */
    public static int divide(int val1, int val2) {
        // Shifting left by 32 and back by 16 leaves a 16.16 quotient. For example, 1.0 / 2.0 gives
        // 32768. A zero divisor throws ArithmeticException.
        long val = (long)val1 << (32);
        val /= val2;
        return (int)(val >> 16);
    }

    /**
     * Convert a fixed point angle from degrees to radians
     * @param val1
     * @return angle in radians
     */
    public static int applyScale(int val1) {
        return multiply(val1, SCALE_FACTOR);
    }
    
    /**
     * Approximate the sine of a fixed point angle in radians
     * @param val
     * @return sine in fixed point
     */
    public static int sinFixed(int val) {
        // Expects an angle in 0 to 2*pi (0 to 411774). Negative angles are not folded.
        int retval = 0;
        int sign = 1;

        // Fold angles above 90 degrees (102943 = pi / 2) into the first quadrant
        if ((val > 102943) && (val <= 205887)) {
            // Second quadrant: sin(pi - x) = sin(x), and the sign stays positive.
            val = 205887 - val;
        } else if ((val > 205887) && (val <= 308830)) {
            val = val - 205887;
            sign = -1;
        } else if (val > 308830) {
            // Fourth quadrant: 411774 is 2*pi, and sin(2*pi - x) = -sin(x).
            val = 411774 - val;
            sign = -1;
        }

        // Polynomial approximation
        int tempval1 = multiply(val, val);
        // Odd Taylor-style series x(1 - 0.166x^2 + 0.0076x^4), where 10882/65536 is about 1/6 and
        // 498/65536 is about 1/131.
        int tempval2 = multiply(498, tempval1);
        tempval2 = tempval2 - 10882;
        tempval2 = multiply(tempval2, tempval1);
        tempval2 = tempval2 + 65536;
        retval = multiply(tempval2, val); 
        return sign * retval;
    }

    /**
     * Approximate the cosine of a fixed point angle in radians
     * @param val
     * @return cosine in fixed point
     */
    public static int cosFixed(int val) {
        // Expects an angle in 0 to 2*pi, like sinFixed.
        int retval = 0;
        int sign = 1;

        // Fold angles above 90 degrees (102943 = pi / 2) into the first quadrant
        if ((val > 102943) && (val <= 205887)) {
            val = 205887 - val;
            sign = -1;
        } else if ((val > 102943) && (val <= 308830)) {
            val = val - 205887;
            sign = -1;
        } else if (val > 308830) {
            val = 411774 - val;
        }

        // Polynomial approximation
        int tempval1 = multiply(val, val);
        // Even series 1 - 0.4967x^2 + 0.0355x^4, with coefficients 32551/65536 and 2328/65536.
        int tempval2 = multiply(2328, tempval1);
        tempval2 = tempval2 - 32551;
        tempval2 = multiply(tempval2, tempval1);
        tempval2 = tempval2 + 65536;

        // Apply sign
        retval = sign * tempval2;

        return retval;
    }
}
