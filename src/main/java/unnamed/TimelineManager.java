/*
 * Keeps named Animation tracks and, on each update(time), moves every active track to the point on
 * its timeline for that time, using the track's type to pick what changes: a property frame, a
 * position along a line, an ellipse or a zoom, a cached image's alpha, rotation or size, a blended
 * color, a clip rectangle or visibility. A single shared instance holds the state. pause() moves
 * every track into a second table and stops updates, and resume() moves them back. The time from
 * the last update is kept so that a track's finish() fires on the update that first reaches its
 * end time.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class TimelineManager {
    /**
     * singleton instance
     */
    private static final TimelineManager s_instance = new TimelineManager();

    /**
     * get singleton instance
     * @return singleton instance
     */
    public static TimelineManager getInstance() { return s_instance; }

    /**
     * Paused animation tracks
     */
    private Hashtable pausedTracks;
    
    /**
     * Animation tracks
     */
    private Hashtable tracks;
    
    /**
     * Speed
     */
    private int speed;
    
    /**
     * Elapsed
     */
    private int elapsed;
    
    /**
     * Running
     */
    private boolean running;
    
    /**
     * Get elapsed time
     */
    public final int getElapsed() {
        // This is the time passed to the last update that ran, after it was reduced modulo speed.
        // It is not the raw time the caller passed.
        return elapsed;
    }

    /**
     * Set animation speed
     * @param speed
     */
    public final void setSpeed(int speed) {
        // update() uses speed as the length of the time cycle, so it must be positive. With the
        // default of 1, any time above 1 becomes 0.
        this.speed = speed;
    }

    /**
     * Add an animation track
     * @param track
     */
    public final void addTrack(Animation track) {
        // A track with the same name replaces the earlier one. During a pause it goes into the
        // live table, and resume() overwrites it with a paused track of the same name.
        tracks.put(track.name, track);
    }

    /**
     * Get an animation track with a specific name
     */
    public final Animation getTrack(String name) {
        return (Animation)tracks.get(name);
    }

    /**
     * The default constructor
     */
    private TimelineManager() {
        tracks = new Hashtable();
        pausedTracks = new Hashtable();

        speed = 1;
        elapsed = 0;
        running = true;
    }

    /**
     * Pause animation
     */
    public final void pause() {
        // Clearing running first makes update() return at once, so the moved tracks are not
        // touched and elapsed stays fixed until resume().
        running = false;
        Enumeration e = tracks.keys();
        while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
            pausedTracks.put(key, tracks.get(key));
        }

        tracks.clear();
    }

    /**
     * Resume
     */
    public final void resume() {
        // Paused tracks are copied back over any track added under the same name since the pause,
        // and the paused table is then emptied.
        Enumeration e = pausedTracks.keys();
        while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
            tracks.put(key, pausedTracks.get(key));
        }

        pausedTracks.clear();
        running = true;
    }

    /**
     * Clear tracks
     */
    public final void clearTracks() {
        // Only live tracks are removed. Tracks held by pause() survive and come back on resume().
        tracks.clear();
    }

    /**
     * "running" the animation to a particular time point. 
     * What this does is traverse each track and determine 
     * the appropriate time index in animation to use 
     * (taking into account the start time of the track in question). 
     * Then, it changes whatever it should change in a particular 
     * animation track.
     * @param time
     */
    public final void update(int time) {
        if(!running) {
            return;
        }

        // Time wraps onto the cycle set by speed. For example, speed 1000 and time 2500 gives 500.
        // A time equal to speed is left as it is.
        if(time > speed) {
            time %= speed;
        }

        Enumeration e = tracks.elements();
        while(e.hasMoreElements()) {
            Animation track;

            track = (Animation)e.nextElement();
            if(!track.active) {
                continue;
            }

            int currentTime;
            int duration;
            
            // A negative currentTime means the track has not started yet. Every interpolation
            // below divides by duration, so endTime must be greater than startTime.
            currentTime = time - track.startTime;
            duration = track.endTime - track.startTime;
    
            // Looping track
            if (track.loopMode == 1) {
                if (currentTime <= 0) {
                    // Can't do anything with this track
                    continue;
                }
    
                // Mod to cycle through loops.
                currentTime = currentTime % (duration + track.loopDelay);
            }

            // This is true only on the update that crosses endTime after elapsed was still below
            // it. It fires finish() once and pins the track to its last frame. For example, start
            // 0, end 100, elapsed 90 and time 105 give currentTime 99.
            if ((elapsed < track.endTime) && (time >= track.endTime)) {
                track.finish();

                // Lock it to the last final possible frame that can be animated.
                currentTime = duration - 1;
            }
            else if (currentTime < 0) {
                continue;
            }

            // Cases 1 to 8 interpolate as start + currentTime * (end - start) / duration, using
            // integer division.
            switch(track.type) {
            case 0: {
                    // Property change
                    NumericProperty prop = track.target;
    
                    // Reset the value to the start value
                    prop.setFrame(track.startValue);
    
                    // Then scale it by the elapsed time
                    prop.setFrame(currentTime * prop.getFrameCount() / (duration));
                } break;

            case 1: {
                    // Translation
                    int startX = track.values[0];
                    int startY = track.values[1];
    
                    int endX = track.values[2];
                    int endY = track.values[3];
    
                    // For example, start (0,0), end (100,40), duration 200 and currentTime 50 give
                    // (25,10).
                    int progressX = (currentTime * (endX - startX) / (duration)) + startX;
                    int progressY = (currentTime * (endY - startY) / (duration)) + startY;
    
                    if (track.target != null)
                        track.target.setPosition(progressX, progressY);
                    else
                        track.widget.setPosition(progressX, progressY);
                } break;

            // values holds the start and end angle in degrees, the center, the tilt in degrees,
            // and the two semi-axes.
            case 2: {
                    // Elliptic rotation
                    int animStart = track.values[0];
                    int animEnd = track.values[1];

                    int centerX = FixedMath.toFixed(track.values[2]);
                    int centerY = FixedMath.toFixed(track.values[3]);
                    int tilt = FixedMath.applyScale(FixedMath.toFixed(track.values[4]));
                    int widthA = FixedMath.toFixed(track.values[5]);
                    int heightB = FixedMath.toFixed(track.values[6]);

                    // The angle runs from animStart to animEnd in whole degrees, stepped like the
                    // other tracks, and is then converted to radians for cosFixed and sinFixed.
                    int currentAngle = FixedMath.applyScale(FixedMath.toFixed(
                                            currentTime * (animEnd - animStart) / duration
                                            + animStart));
                    
                    // This is a point on an ellipse tilted by the tilt angle, in 16.16 fixed
                    // point: x = cx + a·cosθ·cosφ − b·sinθ·sinφ. Only the final sum is truncated
                    // to pixels.
                    int progressX = FixedMath.toInt( centerX + 
                                                FixedMath.multiply(
                                            FixedMath.multiply(widthA, FixedMath.cosFixed(currentAngle)), FixedMath.cosFixed(tilt)) - 
                                            FixedMath.multiply(
                                            FixedMath.multiply(heightB, FixedMath.sinFixed(currentAngle)), FixedMath.sinFixed(tilt)) );

                    // y is subtracted from the center because screen y grows downward. With no
                    // tilt and θ = 90°, the point is (cx, cy − b), which is the top of the
                    // ellipse.
                    int progressY = FixedMath.toInt( centerY - 
                                            FixedMath.multiply(
                                            FixedMath.multiply(widthA, FixedMath.cosFixed(currentAngle)), FixedMath.sinFixed(tilt)) - 
                                            FixedMath.multiply(
                                            FixedMath.multiply(heightB, FixedMath.sinFixed(currentAngle)), FixedMath.cosFixed(tilt))  );

                    if (track.target != null)
                        track.target.setPosition(progressX, progressY);
                    else
                        track.widget.setPosition(progressX, progressY);
                } break;

            case 3: {
                    // Alpha change
                    int startAlpha = track.values[0];
                    int endAlpha = track.values[1];
    
                    int alpha = startAlpha + (currentTime * (endAlpha - startAlpha) / (duration));
    
                    // The faded copy is always built from the source under track.imageName and
                    // stored under the target's image name. Because of this, fades do not compound
                    // across updates.
                    ImageCache.getInstance().put(track.target.getImageName(), ImageUtil.createAlphaImage( track.imageName, alpha));
                } break;

            case 4: {
                    // Rotation
                    int startAngle = track.values[0];
                    int endAngle = track.values[1];

                    int angle = startAngle + (currentTime * (endAngle - startAngle) / (duration));
                    // Rotation starts from the untouched source image each time, and the result
                    // replaces the target's cached image.
                    Image originalImage = ImageCache.getInstance().get(track.imageName);

                    ImageCache.getInstance().put(track.target.getImageName(), ImageUtil.rotateImage( originalImage, angle));
                } break;

            case 5: {
                    // Background color transition
                    int startColor = track.values[0];
                    int endColor = track.values[1];

                    // Weight of the start color drops as the track progresses
                    int strength = (duration * (duration - currentTime - 1) / (duration - 1));

                    // The start color's weight falls from duration at currentTime 0 to 0 at
                    // duration − 1. For example, duration 11 and currentTime 5 give 11·5/10 = 5. A
                    // duration of 1 would divide by zero.
                    track.graphics.setColor(BitmapFont.blendColor(startColor, endColor, strength, duration));
                } break;

            case 6: {
                    // Zoom
                    int targetSizeX = track.values[0];
                    int targetSizeY = track.values[1];

                    if (track.target != null) {
                        // The offset is added to the sprite's current position, so it builds up
                        // across updates. It is −target at time 0, 0 at the halfway point, and
                        // +target at the end. For example, target 10, duration 100 and currentTime
                        // 25 move x by −5.
                        int progressX = ((currentTime * targetSizeX * 2) / (duration)) + track.target.getX() - targetSizeX;
                        int progressY = ((currentTime * targetSizeY * 2) / (duration)) + track.target.getY() - targetSizeY;
                        track.target.setPosition(progressX, progressY);
                    }
                    else {
                        int progressX = ((currentTime * targetSizeX * 2) / (duration)) + track.widget.getX() - targetSizeX;
                        int progressY = ((currentTime * targetSizeY * 2) / (duration)) + track.widget.getY() - targetSizeY;
                        track.widget.setPosition(progressX, progressY);
                    }
                } break;

            case 7: {
                    // Image resizing
                    int beginSizeX = track.values[0];
                    int beginSizeY = track.values[1];
    
                    int endSizeX = track.values[2];
                    int endSizeY = track.values[3];
    
                    int sizeX = (currentTime * (endSizeX - beginSizeX) / (duration)) + beginSizeX;
                    int sizeY = (currentTime * (endSizeY - beginSizeY) / (duration)) + beginSizeY;
    
                    Image originalImage = ImageCache.getInstance().get(track.imageName);
                    
                    // The scaled image comes from the source and replaces the target's cached
                    // image. The tile size is then read back from that new image so the sprite's
                    // frames match its new size.
                    ImageCache.getInstance().put(track.target.getImageName(), ImageUtil.scaleImage(originalImage, sizeX, sizeY, true));
                    track.target.setTileSize(track.target.getImageName(), 
                                            ImageCache.getInstance().get(track.target.getImageName()).getWidth(), 
                                            ImageCache.getInstance().get(track.target.getImageName()).getHeight());
                } break;

            case 8: {
                    // Clip animation
                    int startingClipX = track.values[0];
                    int startingClipY = track.values[1];

                    int startingClipWidth = track.values[2];
                    int startingClipHeight = track.values[3];

                    int endingClipX = track.values[4];
                    int endingClipY = track.values[5];

                    int endingClipWidth = track.values[6];
                    int endingClipHeight = track.values[7];

                    int newClipX = (currentTime * (endingClipX - startingClipX) / (duration)) + startingClipX;
                    int newClipY = (currentTime * (endingClipY - startingClipY) / (duration)) + startingClipY;

                    int newClipWidth = (currentTime * (endingClipWidth - startingClipWidth) / (duration)) + startingClipWidth;
                    int newClipHeight = (currentTime * (endingClipHeight - startingClipHeight) / (duration)) + startingClipHeight;

                    // The clip is set on the graphics context held by the track. Anything drawn
                    // through that context afterwards is limited to this rectangle.
                    track.graphics.setClip(newClipX , newClipY, newClipWidth, newClipHeight);
                } break;

            case 9: {
                    // Visibility: flipped once past the track duration
                    boolean isVisible = (track.values[0] != 0)? true:false;
    
                    // A nonzero values[0] means visible. The flag flips only when currentTime
                    // passes duration, which a looping track reaches inside its loopDelay window.
                    // On the update that pins a track to duration − 1, it does not flip.
                    if (currentTime > duration)
                        isVisible = !isVisible;
    
                    if (track.target != null) {
                        track.target.setVisible(isVisible);
                    }
                    else {
                        track.widget.setVisible(isVisible);
                    }
                } break;
            }
        }

        // This is stored only after every track has been handled, so the endTime crossing test
        // above compares against the previous update's time.
        elapsed = time;
    }
}
