package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * One track of the timeline: what it changes (type), its values and its target, which is an
 * AnimatedTiles (NumericProperty), a Widget or a Graphics. The track runs from startTime to
 * endTime; loopMode 1 repeats it every duration plus loopDelay. Also holds the game's sprites by
 * name, as the level made them.
 */
public class Animation {
    /**
     * Shared by every track and keyed by sprite name; GameLevel fills it and clears it when the
     * level closes.
     */
    static final Hashtable sprites = new Hashtable();

    String name;
    boolean active = true;
    int type;
    int[] values;
    NumericProperty target;
    Widget widget;
    Graphics graphics;
    int startTime;
    int endTime;
    int loopMode;
    int loopDelay;
    int startValue;
    String imageName;

    public Animation(String name, NumericProperty target, int type, int[] values) {
        this(name, type, values);
        this.target = target;
        // The target must not be null, because its image name is read here.
        this.imageName = target.getImageName();
    }

    public Animation(String name, Widget widget, int type, int[] values) {
        this(name, type, values);
        this.widget = widget;
    }

    public Animation(String name, Graphics graphics, int type, int[] values) {
        this(name, type, values);
        this.graphics = graphics;
    }

    private Animation(String name, int type, int[] values) {
        this.name = name;
        this.type = type;
        this.values = values;
        // An empty values array gives a start value of 0.
        this.startValue = values.length > 0 ? values[0] : 0;
    }

    /** The sprite the level made under this name, or null. */
    public static Object get(String name) {
        return sprites.get(name);
    }

    public final void setInterval(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final void setLoopDelay(int loopDelay) {
        this.loopDelay = loopDelay;
    }

    public final void setRepeatMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public final void setEnabled(boolean active) {
        this.active = active;
    }

    /** Called by the timeline when the track reaches its end time. */
    final void finish() {
        // Delegates to the overridable hook, which does nothing in this class.
        runAnimation();
    }

    /** Run when the track finishes; tracks built with an action enable the next one here. */
    public void runAnimation() {
    }
}
