/*
 * Opens a client connection to an editor URI and waits for it before the constructor returns, then
 * forwards JSON messages to the EditorClient as bytes. A socket from a default TLS context is
 * supplied when the URI matches the scheme prefix; otherwise null is passed. Data can also be
 * written through a buffered stream that wraps this connection.
 */
package com.baidu.mobstat.autotrace;

import java.io.BufferedOutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class EditorConnection {
    static final ByteBuffer emptyBuffer = ByteBuffer.allocate(0);
    EditorConnection$Editor editor;
    EditorClient connection;

    /**
     * Returns null when either building the TLS context or creating the socket fails, so the
     * constructor then hands EditorClient a null socket.
     */
    private Socket createSslSocket() {
        SSLSocketFactory factory = null;
        try {
            SSLContext instance = SSLContext.getInstance("TLS");
            instance.init(null, null, null);
            factory = instance.getSocketFactory();
        } catch (Exception e) {
        }
        if (factory == null) {
            return null;
        }
        try {
            return factory.createSocket();
        } catch (Exception e) {
            return null;
        }
    }

    public EditorConnection(URI uri, EditorConnection$Editor editor) throws EditorConnection$EditorConnectionException {
        this.editor = editor;
        Socket socket = null;
        try {
            if (uri.toString().startsWith("")) {
                socket = createSslSocket();
            }
            this.connection = new EditorClient(this, uri, 5000, socket);
            this.connection.connectAndWait();
        } catch (InterruptedException e) {
            throw new EditorConnection$EditorConnectionException(this, e);
        }
    }

    public void close() {
        if (this.connection != null) {
            this.connection.close();
        }
    }

    public void send(JSONObject jsonObject) {
        if (this.connection != null) {
            this.connection.send(jsonObject.toString().getBytes());
        }
    }

    /**
     * Valid only while the client is neither closed, closing nor shutting down.
     */
    public boolean isValid() {
        return (this.connection.isClosed() || this.connection.isClosing() || this.connection.isShuttingDown()) ? false : true;
    }

    public BufferedOutputStream getBufferedOutputStream() {
        return new BufferedOutputStream(new EditorOutputStream(this));
    }
}
