package unnamed;

/**
 * Rotates an offset point around a position using FixedMath values; setters take whole numbers and
 * convert them to fixed point.
 */
public final class FixedVector {
    /** Degrees-to-radians factor in fixed point (pi / 180). */
    private static final int ANGLE_SCALE = FixedMath.divide(205887, FixedMath.toFixed(180));
    private int x;
    private int y;
    private int angle;
    private int dx;
    private int dy;

    public final void setOffset(int ox, int oy) {
        dx = FixedMath.toFixed(ox);
        dy = FixedMath.toFixed(oy);
    }

    public final void setAngle(int angle) {
        this.angle = FixedMath.toFixed(angle);
    }

    public final void setPosition(int px, int py) {
        x = FixedMath.toFixed(px);
        y = FixedMath.toFixed(py);
    }
    
    /**
     * Both angle and frame are treated as degrees and negated before the sine and cosine, as 2*pi
     * (411774) minus the angle, which keeps them within the 0 to 2*pi that sinFixed and cosFixed
     * take; the result is converted back to a whole number.
     */
    public final int rotatedX(int frame) {
        int a = 411774 - FixedMath.multiply(angle, ANGLE_SCALE);
        int b = 411774 - FixedMath.multiply(FixedMath.toFixed(frame), ANGLE_SCALE);
        int ca = FixedMath.cosFixed(a);
        int cb = FixedMath.cosFixed(b);
        int sa = FixedMath.sinFixed(a);
        int sb = FixedMath.sinFixed(b);
        return FixedMath.toInt(x + FixedMath.multiply(dx, FixedMath.multiply(cb, ca))
                - FixedMath.multiply(dy, FixedMath.multiply(sb, sa)));
    }

    public final int rotatedY(int frame) {
        int a = 411774 - FixedMath.multiply(angle, ANGLE_SCALE);
        int b = 411774 - FixedMath.multiply(FixedMath.toFixed(frame), ANGLE_SCALE);
        int ca = FixedMath.cosFixed(a);
        int cb = FixedMath.cosFixed(b);
        int sa = FixedMath.sinFixed(a);
        int sb = FixedMath.sinFixed(b);
        return FixedMath.toInt(y + FixedMath.multiply(dx, FixedMath.multiply(cb, sa))
                + FixedMath.multiply(dy, FixedMath.multiply(sb, ca)));
    }
}
