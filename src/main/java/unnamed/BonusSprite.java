package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The bonus. Once collected it shows up again at another place in the content area on its next
 * frame.
 */
public final class BonusSprite extends Sprite {
    private static final Random random = new Random();
    private boolean collected;

    public BonusSprite(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }

    public final void setCollected(boolean collected) {
        this.collected = collected;
    }

    public final void tickAnimation() {
        nextFrame();
    }

    public final void tickFrame() {
        if (collected) {
            // Cleared first, so one collection moves the bonus only once.
            collected = false;
            setPosition(randomPlace(Screen.getInstance().getContentWidth() - getWidth()),
                    randomPlace(Screen.getInstance().getContentHeight() - getHeight()));
        }
    }

    /** A random place from 10 to room - 10. */
    static int randomPlace(int room) {
        // >>> 1 drops the sign bit so the modulo is never negative, and max(1, ...) prevents a
        // zero divisor. A room of 100 gives 10 to 89.
        return 10 + (random.nextInt() >>> 1) % Math.max(1, room - 20);
    }
}
