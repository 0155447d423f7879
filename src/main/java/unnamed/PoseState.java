package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The hero. The keys set pose (0 none, 1 right, 2 left, 3 up, 4 down); the hero accelerates that
 * way, gravity pulls it down and it stays inside the content area. Each bonus caught makes it
 * faster and briefly invincible; the ninth wins the round. A hit ends it. While the anti-bonus
 * timer runs it plays frames 8-11, otherwise 0-3 at rest and 4-7 on the move; getState() is twice
 * the frame shown, which the enemies' speed follows.
 */
public final class PoseState extends Sprite {
    private static final int WIN_CATCHES = 9;
    private static final int INVINCIBLE_FRAMES = 20;
    /**
     * These are static, so every hero shares them and they persist until reset() starts a new
     * round.
     */
    private static boolean won;
    private static int speedFactor = 1;
    private static int state;
    private static int catches;

    public int pose;
    private int velocityX;
    private int velocityY;
    private int invincible;
    private boolean hit;
    private boolean timerStarted;
    private int[] sequence;

    public PoseState(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }

    static void reset() {
        won = false;
        speedFactor = 1;
        state = 0;
        catches = 0;
    }

    public static boolean isWon() {
        return won;
    }

    public static int getSpeedFactor() {
        return speedFactor;
    }

    public static int getState() {
        return state;
    }

    public final void setPose(int pose) {
        this.pose = pose;
        // A new pose starts from rest, so a turn does not carry the old speed.
        velocityX = 0;
        velocityY = 0;
    }

    public final void setCaught(boolean caught) {
        if (caught) {
            catches++;
            speedFactor++;
            invincible = INVINCIBLE_FRAMES;
            // Invincible for 20 physics ticks; the ninth catch sets won.
            won = catches >= WIN_CATCHES;
        }
    }

    public final void setHit(boolean hit) {
        this.hit = hit;
    }

    public final void setTimerStarted(boolean timerStarted) {
        this.timerStarted = timerStarted;
    }

    public final boolean isInvincible() {
        return invincible > 0;
    }

    public final boolean isGameOver() {
        return hit;
    }

    public final void tickAnimation() {
        int[] next = timerStarted ? LookupTables.heroTimerFrames
                : pose == 0 ? LookupTables.heroFrames : LookupTables.heroMoveFrames;
        if (next != sequence) {
            sequence = next;
            // setFrameSequence restarts at frame 0, so a new sequence plays from its first frame.
            setFrameSequence(next);
        } else {
            nextFrame();
        }
        // Twice the frame shown: frame 5 gives a state of 10.
        state = sequence[getFrame()] * 2;
    }

    /** Slows a hero that no key drives, counts down invincibility and notes the timer's end. */
    public final void tickPhysics() {
        if (pose == 0) {
            // Integer decay toward zero: 4, 3, 2, 1, 0, and the same for negative values.
            velocityX = velocityX * 3 / 4;
        }
        if (invincible > 0) {
            invincible--;
        }
        if (!core.GameScreen.timerRunning) {
            timerStarted = false;
        }
    }

    public final void applyInput() {
        switch (pose) {
            case 1:
                velocityX++;
                break;
            case 2:
                velocityX--;
                break;
            case 3:
                // Up pushes by 2 per tick, while the other poses push by 1.
                velocityY -= 2;
                break;
            case 4:
                velocityY++;
                break;
        }
        // The cap grows with catches: 3 at the start, 12 after nine catches.
        int max = 2 + speedFactor;
        velocityX = Math.max(-max, Math.min(max, velocityX));
        velocityY = Math.max(-max, Math.min(max, velocityY));
    }

    public final void applyGravity() {
        // Gravity adds 1 while below the cap; holding up subtracts 1, which cancels it below the
        // cap.
        if (velocityY < 2 + speedFactor) {
            velocityY++;
        }
        if (pose == 3) {
            velocityY--;
        }
    }

    public final void updatePosition() {
        move(velocityX, velocityY);
    }

    /** Keeps the hero inside the content area; a wall stops its motion that way. */
    public final void tickCollision() {
        int right = Screen.getInstance().getContentWidth() - getWidth();
        int bottom = Screen.getInstance().getContentHeight() - getHeight();
        // A wall stops motion only on the axis that went out.
        if (getX() < 0 || getX() > right) {
            velocityX = 0;
        }
        if (getY() < 0 || getY() > bottom) {
            velocityY = 0;
        }
        setPosition(Math.max(0, Math.min(right, getX())), Math.max(0, Math.min(bottom, getY())));
    }
}
