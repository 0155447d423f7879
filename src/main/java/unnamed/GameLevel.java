package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The level being played: it makes the round's sprites and background from the level's images.
 * The sprite images are square grids of frames (the host's pixel-level collision reads frames
 * from square grids only): /res/hero.png 4x4 (12 used), /res/enemy.png, /res/bonus.png and
 * /res/antibonus.png 2x2; /res/tiles.png is cut into tiles of an eighth of the content size.
 */
public final class GameLevel {
    private TiledLayer layer;

    GameLevel() {
    }

    public static GameLevel getInstance() {
        return LevelHolder.getInstance();
    }

    /** Makes the four sprites and hands them to the game by name. */
    public final void update() {
        // All four images must already be in ImageCache, because frame sizes come from their
        // dimensions.
        Image hero = ImageCache.getInstance().get("/res/hero.png");
        Image enemy = ImageCache.getInstance().get("/res/enemy.png");
        Image bonus = ImageCache.getInstance().get("/res/bonus.png");
        Image antiBonus = ImageCache.getInstance().get("/res/antibonus.png");
        // A 4x4 grid: a 128x128 image gives 32x32 frames.
        Animation.sprites.put("hero", new PoseState(hero, hero.getWidth() / 4, hero.getHeight() / 4));
        Animation.sprites.put("enemy", new EnemySprite("enemy", enemy, enemy.getWidth() / 2, enemy.getHeight() / 2));
        Animation.sprites.put("bonus", new BonusSprite(bonus, bonus.getWidth() / 2, bonus.getHeight() / 2));
        Animation.sprites.put("antibonus", new AntiBonusSprite(antiBonus, antiBonus.getWidth() / 2, antiBonus.getHeight() / 2));
    }

    /** Starts the round's score state afresh: no catch, no win. */
    public final void reset() {
        PoseState.reset();
    }

    /** The 8x8 background from IndexTable.BACKGROUND_TILES. */
    public final TiledLayer createLayer() {
        Image tiles = ImageCache.getInstance().get("/res/tiles.png");
        // Each tile is an eighth of the content, so the image size must be a multiple of it or
        // TiledLayer throws. 240x320 gives 30x40 tiles.
        layer = new TiledLayer(8, 8, tiles, Screen.getInstance().getContentWidth() / 8,
                Screen.getInstance().getContentHeight() / 8);
        for (int i = 0; i < IndexTable.BACKGROUND_TILES.length; i++) {
            // Filled row by row: entry 10 goes to column 2, row 1. More than 64 entries throw.
            layer.setCell(i % 8, i / 8, IndexTable.BACKGROUND_TILES[i]);
        }
        return layer;
    }

    /** The background does not change within a round, so a frame needs no work on it. */
    public final void beginFrame() {
    }

    public final void endFrame() {
    }

    /** Writes the current level's score and status. */
    public final void save() {
        LevelManager levels = LevelManager.getInstance();
        levels.getScene(levels.getCurrentIndex()).saveProgress();
    }

    /** Drops the background and the sprites. */
    public final void close() {
        layer = null;
        // After this, Animation.get returns null for every name until update runs again.
        Animation.sprites.clear();
    }
}
