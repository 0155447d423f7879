package unnamed;

/**
 * Writes a line to the MIDlet's console.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        // A null message prints as "null".
        System.out.println(message);
    }
}
