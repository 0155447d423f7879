package com.rennolix.efw.manager;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.Logger;

/**
 * A request that AdRotator sends on its own thread: type 0 is a plain GET of the URL, and the tag
 * names it in the log. The timeout asks the host to give up on a connection that does not answer.
 */
final class Request implements Runnable {
    private int type;
    private int timeout;
    private Object tag;
    private String url;

    final void setType(int type) {
        this.type = type;
    }

    final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    final void setTag(Object tag) {
        this.tag = tag;
    }

    final void setUrl(String url) {
        this.url = url;
    }

    public final void run() {
        try {
            // Only whether the timeout is positive reaches the host, because the third argument of
            // Connector.open is a flag.
            HttpConnection connection = (HttpConnection) Connector.open(url, Connector.READ, timeout > 0);
            connection.setRequestMethod(type == 0 ? HttpConnection.GET : HttpConnection.POST);
            // Asking for the response code sends the request; if anything fails, the exception is
            // logged instead.
            Logger.log(tag + ": " + url + " " + connection.getResponseCode());
            connection.close();
        } catch (Exception e) {
            Logger.log(tag + ": " + url + " " + e);
        }
    }
}
