/* Stand-in for the statistics SDK's EditorOutputStream: bytes written go to the editor connection. */
package com.baidu.mobstat.autotrace;

import java.io.OutputStream;

class EditorOutputStream extends OutputStream {
    private final EditorConnection connection;

    EditorOutputStream(EditorConnection connection) {
        this.connection = connection;
    }

    @Override
    public void write(int b) {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if (connection.connection != null) {
            byte[] part = new byte[len];
            System.arraycopy(b, off, part, 0, len);
            connection.connection.send(part);
        }
    }
}
