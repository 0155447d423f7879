/*
 * Downloads an image on whichever thread runs this task. It opens the URL, requires an HTTP 200
 * response and reads the body in 1024-byte chunks. It decodes the bytes into an Image and passes
 * it to onImageLoaded. On a SecurityException it notifies the loader's listener, and on an
 * IOException it prints the trace; in both cases no image is delivered.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class HttpImageLoader implements Runnable {

    private final String url;
    private final AsyncLoader callback;

    /**
     * Creates a task that connects to the specified URL and downloads an
     * image, then calls back to the listener with this image.
     *
     * @param listener the listener object to receive the image
     * @param u URL to the image
     */
    HttpImageLoader(AsyncLoader listener, String u) {
        callback = listener;
        url = u;
    }

    public final void run() {
        HttpConnection httpCon = null;
        byte[] buf = null;
        DataInputStream dis = null;

        try {
            httpCon = (HttpConnection) Connector.open(url);
            // A status other than 200 is thrown as an IOException, so the request only logs and no
            // image is delivered.
            if (httpCon.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + httpCon.getResponseCode() + " " + url);
            }
            dis = new DataInputStream(httpCon.openInputStream());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            // Reads until end of stream; each chunk is written to the buffer only as far as the
            // byte count read.
            while ((n = dis.read(chunk)) != -1) {
                bos.write(chunk, 0, n);
            }
            buf = bos.toByteArray();

        } catch (SecurityException e) {
            if (AsyncLoader.getListener(callback) != null) {
                AsyncLoader.getListener(callback).update();
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (httpCon != null) {
                    httpCon.close();
                }
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // buf is assigned only after the read loop completes, so an interrupted download
            // delivers nothing rather than a partial image.
            if (buf != null) {
                callback.onImageLoaded(Image.createImage(buf, 0, buf.length));
            }
        }
    }
}
