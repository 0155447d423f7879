package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EllipseTest {
    /**
     * Allows up to 2 off either way, so rounding in the integer results does not fail the test.
     */
    private static void near(int expected, int actual) {
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 2);
    }

    @Test
    public void pointsFollowTheEllipseOverTheWholeTurnAndFromTheStartAngle() {
        // an ellipse layout's curve, 100 by 50 round (120, 160): the left end and the bottom
        FixedVector curve = new FixedVector();
        curve.setOffset(100, 50);
        curve.setPosition(120, 160);
        // 120 - 100 = 20 at 180 degrees; 160 + 50 = 210 at 270.
        near(20, curve.rotatedX(180));
        near(210, curve.rotatedY(270));

        // a rotation track from 90 to 180 degrees is at 135 halfway
        ImageView dot = new ImageView("dot", "none");
        Animation orbit = new Animation("orbit", dot, 2, new int[] {90, 180, 100, 100, 0, 50, 50});
        orbit.setInterval(0, 1000);
        TimelineManager.getInstance().setSpeed(2000);
        TimelineManager.getInstance().addTrack(orbit);
        TimelineManager.getInstance().update(500);
        near(65, dot.getX());
        near(65, dot.getY());
    }
}
