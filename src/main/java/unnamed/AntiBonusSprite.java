/*
 * A sprite that wanders one pixel per call on each axis while enabled, turning back at the content
 * area's edges. The two direction flags persist between calls, so the horizontal and vertical
 * bounces run independently. Collecting it hides it through setEnabled(false) and moves it to a
 * random place chosen by BonusSprite.randomPlace. Catching it raises its stage.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The anti-bonus. It is shown and bounces about only while enabled; catching it starts the game's
 * timer, raises its stage and hides it at a new place until the next bonus enables it again.
 */
public final class AntiBonusSprite extends Sprite {
    private int stage;
    private boolean enabled;
    private boolean movingLeft;
    private boolean movingUp;

    public AntiBonusSprite(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }

    public final void setStage(int stage) {
        this.stage = stage;
    }

    public final int getStage() {
        return stage;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setVisible(enabled);
    }

    /**
     * Uses the enemy frame table and places the sprite 20 pixels in from the top and right of the
     * content area; for example, content width 240 and sprite width 16 give x = 204.
     */
    public final void activate() {
        setFrameSequence(LookupTables.enemyFrames);
        setPosition(Screen.getInstance().getContentWidth() - getWidth() - 20, 20);
    }

    public final void tickAnimation() {
        nextFrame();
    }

    public final void moveHorizontal() {
        if (enabled) {
            // The step comes before the edge test, so a sprite that touches the right edge turns
            // on this call and first steps back on the next. If both tests hold at once, the
            // left-edge test wins and it moves right.
            move(movingLeft ? -1 : 1, 0);
            if (getX() + getWidth() >= Screen.getInstance().getContentWidth()) {
                movingLeft = true;
            }
            if (getX() <= 0) {
                movingLeft = false;
            }
        }
    }

    public final void moveVertical() {
        if (enabled) {
            move(0, movingUp ? -1 : 1);
            if (getY() + getHeight() >= Screen.getInstance().getContentHeight()) {
                movingUp = true;
            }
            if (getY() <= 0) {
                movingUp = false;
            }
        }
    }

    public final void setCollected(boolean collected) {
        // False changes nothing. For a content width of 240 and a sprite width of 16, room is 224
        // and x lands in 10..213; the sprite stays hidden until setEnabled(true).
        if (collected) {
            setEnabled(false);
            setPosition(BonusSprite.randomPlace(Screen.getInstance().getContentWidth() - getWidth()),
                    BonusSprite.randomPlace(Screen.getInstance().getContentHeight() - getHeight()));
        }
    }

    public final void setCaught(boolean caught) {
        // False leaves the stage as it is.
        if (caught) {
            stage++;
        }
    }
}
