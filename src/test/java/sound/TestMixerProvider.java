/*
 * Supplies Java Sound with one silent mixer built from dynamic proxies, so clips can be opened and
 * started without sound hardware. getMixer wraps a Device handler as a Mixer that supports only
 * Clip lines, and each getLine returns a new Clip proxy backed by its own SilentClip. A SilentClip
 * keeps open and running flags, the format of the stream it was opened with, and its listeners.
 * Starting or looping adds one to the static starts counter and sends START to listeners; stopping
 * sends STOP. Any method without a case returns the zero value or null for its return type.
 */
package sound;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test stand-in for an audio device, which test machines lack: a Java Sound mixer whose clips
 * take the sound, play nothing, and count their starts.
 */
public final class TestMixerProvider extends MixerProvider {
    /**
     * The anonymous subclass is needed because Mixer.Info's constructor is protected. The same
     * info object is returned by getMixerInfo and by each mixer proxy.
     */
    static final Mixer.Info INFO = new Mixer.Info("test", "tests", "silent audio device", "1") {
    };
    /** Starts of clips so far. */
    public static int starts;

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    /**
     * Ignores the info it is asked for and builds a new Mixer proxy on each call; Device holds no
     * state, so every such mixer behaves the same.
     */
    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) line(Mixer.class, new Device());
    }

    /**
     * Builds a proxy for the single interface given and sends every call on it, including equals
     * and hashCode, to the handler.
     */
    static Object line(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(TestMixerProvider.class.getClassLoader(), new Class[] {type}, handler);
    }

    /**
     * Gives boolean, int, long and float return types their zero value, so those calls never get
     * null, which would fail when unboxed. Every other type, including void and reference types,
     * gets null.
     */
    static Object none(Class type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return Integer.valueOf(0);
        } else if (type == long.class) {
            return Long.valueOf(0);
        } else if (type == float.class) {
            return Float.valueOf(0);
        }
        return null;
    }

    static final class Device implements InvocationHandler {
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("getMixerInfo")) {
                return INFO;
            } else if (name.equals("isLineSupported")) {
                // Answers true only for Clip line info, so the mixer offers clips and nothing
                // else.
                return Boolean.valueOf(((Line.Info) args[0]).getLineClass() == Clip.class);
            } else if (name.equals("getLine")) {
                // Each getLine makes a new clip for the requested info, so clips share only the
                // static counter.
                return line(Clip.class, new SilentClip((Line.Info) args[0]));
            } else if (name.equals("getSourceLineInfo")) {
                // Offers one source line info, a Clip with no set format.
                return new Line.Info[] {new DataLine.Info(Clip.class, (AudioFormat) null)};
            } else if (name.equals("getTargetLineInfo") || name.equals("getSourceLines") || name.equals("getTargetLines")) {
                // One case serves three names and picks the empty array type from the method's
                // declared return type.
                return method.getReturnType() == Line.Info[].class ? new Line.Info[0] : new Line[0];
            } else if (name.equals("getMaxLines")) {
                // -1 is Java Sound's value for an unspecified number of lines.
                return Integer.valueOf(-1);
            } else if (name.equals("getControls")) {
                return new javax.sound.sampled.Control[0];
            } else if (name.equals("hashCode")) {
                // hashCode and equals go by proxy identity, so a mixer or clip can be found again
                // in hash-based collections.
                return Integer.valueOf(System.identityHashCode(proxy));
            } else if (name.equals("equals")) {
                return Boolean.valueOf(proxy == args[0]);
            }
            return none(method.getReturnType());
        }
    }

    /**
     * Handler behind one Clip proxy: it answers state queries from its own flags and returns the
     * line info it was made with.
     */
    static final class SilentClip implements InvocationHandler {
        private final Line.Info info;
        private final Vector listeners = new Vector();
        private AudioFormat format;
        private boolean open;
        private boolean running;

        SilentClip(Line.Info info) {
            this.info = info;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("open")) {
                // Only open with an AudioInputStream records a format; other open calls leave the
                // previous format in place, which starts as null.
                if (args != null && args.length == 1 && args[0] instanceof AudioInputStream) {
                    format = ((AudioInputStream) args[0]).getFormat();
                }
                open = true;
            } else if (name.equals("start") || name.equals("loop")) {
                starts++;
                running = true;
                tell(proxy, LineEvent.Type.START);
            } else if (name.equals("stop")) {
                running = false;
                tell(proxy, LineEvent.Type.STOP);
            } else if (name.equals("close")) {
                // Closing clears both flags but keeps the listeners and the format.
                open = false;
                running = false;
            } else if (name.equals("isOpen")) {
                return Boolean.valueOf(open);
            } else if (name.equals("isRunning") || name.equals("isActive")) {
                return Boolean.valueOf(running);
            } else if (name.equals("addLineListener")) {
                // Listeners are kept in the order added. One added twice is told twice, and
                // removeElement drops only its first copy.
                listeners.addElement(args[0]);
            } else if (name.equals("removeLineListener")) {
                listeners.removeElement(args[0]);
            } else if (name.equals("getLineInfo")) {
                return info;
            } else if (name.equals("getFormat")) {
                return format;
            } else if (name.equals("getControls")) {
                return new javax.sound.sampled.Control[0];
            } else if (name.equals("hashCode")) {
                return Integer.valueOf(System.identityHashCode(proxy));
            } else if (name.equals("equals")) {
                return Boolean.valueOf(proxy == args[0]);
            }
            return none(method.getReturnType());
        }

        /**
         * Sends each listener a new event for this proxy at frame position 0, in the order added,
         * on the caller's thread before start or stop returns.
         */
        private void tell(Object clip, LineEvent.Type type) {
            for (int i = 0; i < listeners.size(); i++) {
                ((LineListener) listeners.elementAt(i)).update(new LineEvent((Line) clip, type, 0));
            }
        }
    }
}
