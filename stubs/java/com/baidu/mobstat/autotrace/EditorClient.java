/*
 * Stand-in for the statistics SDK's EditorClient, the socket to the statistics service's visual
 * editor. That service is not here: the client never connects and stays closed; what is sent is
 * dropped.
 */
package com.baidu.mobstat.autotrace;

import java.net.Socket;
import java.net.URI;

class EditorClient {
    EditorClient(EditorConnection connection, URI uri, int timeoutMillis, Socket socket) {
    }

    void connectAndWait() throws InterruptedException {
    }

    void close() {
    }

    void send(byte[] data) {
    }

    boolean isClosed() {
        return true;
    }

    boolean isClosing() {
        return false;
    }

    boolean isShuttingDown() {
        return false;
    }
}
