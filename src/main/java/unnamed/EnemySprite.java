package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Enemy plane sprite that moves, animates and spawns copies of itself.
 */
public final class EnemySprite extends Sprite {
    /** 
     * Image name
     */
    private String name;
    private Image image;
    private int frameWidth;
    private int frameHeight;

    /**
     * spawning coordinates
     */
    private int spawnX;
    private int spawnY;

    /** 
     * bounds of plane
     */
    private int boundsWidth;
    private int boundsHeight;

    /**
     * current animation frame
     */
    private byte frameIndex;
    
    /**
     * last animation frame index
     */
    private int frameCount;

    /** 
     * Horizontal and vertical move speed
     */
    private int moveSpeed;
    private int restSpeed;

    /** 
     * current level of stage
     */
    private int stage;

    /**
     * controls movement of enemy plane
     */
    private boolean movingUp = false;
    private boolean movingLeft = false;
    private boolean spawnPending;
    private boolean levelUpPending;

    /**
     * Constructor for the EnemySprite class.
     */
    public EnemySprite(String name, Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
        // Initialize parameters
        frameIndex = 0;
        moveSpeed = 2;
        restSpeed = 2;
        // frameIndex counts up to the last index of the frame sequence used by activate.
        frameCount = LookupTables.enemyFrames.length - 1;
        boundsWidth = Screen.getInstance().getContentWidth();
        boundsHeight = Screen.getInstance().getContentHeight();
        this.name = name;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * Move plane horizontally
     */
    public final void moveHorizontal() {
        // Move right
        if(movingLeft == false) {
            move(moveSpeed, 0);
        // Move left
        } else {
            move(-moveSpeed, 0);
        }

        // Plane hits right wall of the screen
        if (getX() + getWidth()- 6>= boundsWidth - 16) {
            movingLeft = true;
        }

        // Plane hits left wall of the screen
        if (getX() - 16 + 6 <= 0) {
            movingLeft = false;
        }
    }

    /**
     * Move plane vertically
     */
    public final void moveVertical() {
        // Move Down
        if(movingUp == false){ 
            move(0, moveSpeed);
        // Move Up
        }else{
            move(0, -moveSpeed);
        }

        // Plane hits upper wall of the screen
        if (getY() <= 10) {
            // The plane bounces 10 pixels from the top and bottom of the content area.
            movingUp = false;
        }

        // Plane hits lower wall of the screen
        if (getY() + getHeight() >= boundsHeight - 10){
            movingUp = true;
        }
    }

    /**
     * This function shows the enemy on the screen
     */
    public final void activate() {
        setFrameSequence(LookupTables.enemyFrames);
        setVisible(true);
    }

    /**
     * This function changes the current animation frame
     */
    public final void advanceFrame() {
        // After the last frame, one call only resets the counter without advancing, giving a pause
        // of one tick.
        if(frameIndex < frameCount) {
            nextFrame();
            frameIndex++;
        } else {
            frameIndex = 0;
        }
    }

    /** 
     * This function spawns an enemy plane at a location that depends on the stage
     */
    public final void spawnClone(Vector enemies, LayerManager layerManager) {
        // Spawn an enemy and add it to the Enemy Vector
        if (spawnPending && stage < 9 && !core.GameScreen.timerRunning) {
            EnemySprite clone = new EnemySprite(name, image, frameWidth, frameHeight);
            clone.activate();

            // Advance level as player progress
            if(levelUpPending && !core.GameScreen.timerRunning) {
                this.stage++;
                levelUpPending = false;
            }

            // Determine the location of enemyplane
            // depending on the level of stage
            if(this.stage < 9) {
                // Stage 0 has no case, so the previous spawn position is reused.
                switch (this.stage) {
                case 1:
                    spawnX = 40;
                    spawnY = 40;  
                    break;
                case 2:
                    spawnX = 90;
                    spawnY = 100;
                    break;
                case 3:
                    spawnX = 90;
                    spawnY = 100;
                    break;
                case 4:
                    spawnX = 25;
                    spawnY = 45;
                    break;
                case 5:
                    spawnX = 20;
                    spawnY = 60;
                    break;
                case 6:
                    spawnX = 80;
                    spawnY = 60;
                    break;
                case 7:
                    spawnX = 40;
                    spawnY = 60;
                    break;
                case 8:
                    spawnX = 50;
                    spawnY = 120;
                    break;
                }
            }

            clone.setPosition(spawnX, spawnY);
            enemies.addElement(clone);
            spawnPending = false;

            // Add the enemy into the layer manager
            layerManager.append(clone);
            // MIDP insert removes an existing layer first, so the clone ends at index 0, drawn on
            // top.
            layerManager.insert(clone,0);
        }
    }

    /**
     * This function adjusts the move speed while the game timer runs
     * and restores it when the timer ends
     */
    public final void updateAnimationState(){
        // While the timer runs, speed follows the pose state. Unlisted states keep the current
        // speed.
        if(core.GameScreen.timerRunning == true) {
            int animState = PoseState.getState();

            switch (animState) {
                case 2:
                    moveSpeed = 9;
                    break;
                case 4:
                    moveSpeed = 1;
                    break;
                case 6:
                    moveSpeed = 14;
                    break;
                case 8:
                    moveSpeed = 0;
                    break;
                case 12:
                    moveSpeed = 6;
                    break;
                case 16:
                    moveSpeed = 5;                  
                    break;
                case 18:
                    moveSpeed = 0;                  
                    break;
                case 20:
                    moveSpeed = 0;
                    break;
            }

            if (core.GameScreen.timer > 0 && core.GameScreen.timer < 100) {
                moveSpeed = moveSpeed;
            }
        }

        // Between ticks 100 and 120 the speed returns to restSpeed and the timer stops. After 120
        // the timer also resets to 0.
        if(core.GameScreen.timer > 100 && core.GameScreen.timer < 120) {
            moveSpeed = restSpeed;
            core.GameScreen.timerRunning = false;
        }

        if(core.GameScreen.timer > 120) {
            core.GameScreen.timerRunning = false;
            core.GameScreen.timer = 0;
            moveSpeed = restSpeed;
        }
    }

    /**
     * Set pending spawn
     */
    public final void setSpawnPending(boolean b) {
        spawnPending = b;
    }

    /**
     * Set pending level up
     * @param b
     */
    public final void setLevelUpPending(boolean b) {
        levelUpPending = b;
    }

    /**
     * Set stage
     */
    public final void setStage(int s) {
        stage = s;
    }

    /**
     * Get stage
     */
    public final int getStage() {
        return stage;
    }
}
