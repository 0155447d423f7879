package unnamed;

import com.rennolix.efw.manager.EMidlet;

/**
 * Per-level score and status, stored in the settings under keys with the level key appended.
 */
public final class LevelSession {  
    /**
     * Level status
     */
    private int levelStatus;
    
    /**
     * Level key
     */
    private String levelKey;
    
    /**
     * Best player score statistic
     */
    private int bestScore;
    
    /**
     * Player score
     */
    private int score;
    
    /**
     * List of images to precache
     */
    private String[] imageNames;
    
    /**
     * List of sounds to precache
     */
    private String[] soundNames;
    
    /**
     * Constructor
     * @param key
     * @param images
     * @param sounds
     */
    public LevelSession(String key, String[] images, String[] sounds) {
        levelKey = key;
        imageNames = images;
        soundNames = sounds;
        levelStatus = 0;
    }
    
    /**
     * Precache assets
     */
    public final void loadAssets() {
        if(imageNames != null) {
            // A null list skips that kind of asset.
            ImageCache.getInstance().loadAll(imageNames);
        }
        
        if(soundNames != null) {
            SoundCache.getInstance().loadAll(soundNames);
        }
    }
    
    /**
     * Load best score
     */
    public final int loadBestScore() {
        // The key here must match the "BestScore" key written by saveProgress.
        String scoreAsStr = EMidlet.getInstance().getSettings().getSetting("BestScore" + levelKey);
        
        if(scoreAsStr == null) {
            bestScore = 0;
        }
        else {
            // A stored value that is not numeric throws NumberFormatException.
            bestScore = Integer.parseInt(scoreAsStr);
        }
        
        return bestScore;
    }
    
    /**
     * Player saves progress:
     * - Save the best score and the level status
     */
    public final void saveProgress() {
        // Only a higher score replaces the best. The level status is saved on every call.
        if(score > bestScore) {
            bestScore = score;
        }
        
        Record rBestScore = new Record("BestScore" + levelKey, String.valueOf(bestScore));
        Record rStatus = new Record("LevelStatus" + levelKey, String.valueOf(levelStatus));
        EMidlet.getInstance().getSettings().setSetting(rBestScore);
        EMidlet.getInstance().getSettings().setSetting(rStatus);
    }

    /**
     * Get score
     * @return score
     */
    public final int getScore() {
        return score;
    }

    /**
     * Set score
     * @param s
     */
    public final void setScore( int s ) {
        score = s;
    }
    
    /**
     * Reset level status
     * @param l
     */
    public final void resetLevelStatus( int l ) {
        // The argument is ignored, and the status always becomes 0.
        levelStatus = 0;
    }

    /**
     * Reset best score
     * @param s
     */
    final void resetBestScore( int s ) {
        // The argument is ignored, and the best score always becomes 0.
        bestScore = 0;
    }
}
