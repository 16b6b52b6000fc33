/* Stand-in for the statistics SDK's EditorConnection$EditorConnectionException. */
package com.baidu.mobstat.autotrace;

public class EditorConnection$EditorConnectionException extends Exception {
    public EditorConnection$EditorConnectionException(EditorConnection connection, Exception cause) {
        super(cause);
    }
}
