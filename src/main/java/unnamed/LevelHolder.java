/*
 * Holds the single GameLevel instance, created when the class initializes.
 */
package unnamed;

final class LevelHolder {

    private static final GameLevel INSTANCE = new GameLevel();

    private LevelHolder() {
    }

    static GameLevel getInstance() {
        return INSTANCE;
    }
}
