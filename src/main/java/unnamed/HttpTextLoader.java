package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Reads a URL's whole body as text, one byte per character with no charset decoding, and always
 * delivers the result: null when the server does not answer.
 */
final class HttpTextLoader implements Runnable {

    private final String url;
    private final AsyncLoader callback;

    /**
     * Creates a task that connects to the specified URL and reads the response
     * as text, one character per byte, then calls back to the listener with
     * this text.
     *
     * @param listener the listener object to receive the data
     * @param u URL to the text document
     */
    HttpTextLoader(AsyncLoader listener, String u) {
        callback = listener;
        url = u;
    }

    public final void run() {
        HttpConnection httpCon = null;
        InputStream is = null;
        StringBuffer b = new StringBuffer();

        try {
            httpCon = (HttpConnection) Connector.open(url);

            is = httpCon.openInputStream();

            int ch;
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }

        } catch (IOException e) {
            e.printStackTrace();
            b = null;
        } catch (SecurityException e) {
            // On a permission refusal the listener, if set, is notified before the usual callback.
            if (AsyncLoader.getListener(callback) != null) {
                AsyncLoader.getListener(callback).update();
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (httpCon != null) {
                    httpCon.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Called on every path, including failures, so the callback may receive null, an empty
            // or a partial string.
            callback.onTextLoaded(b == null ? null : b.toString());

        }
    }
}
