/* Stand-in for the statistics SDK's EditorConnection$Editor: the side that gets the editor's messages. */
package com.baidu.mobstat.autotrace;

public interface EditorConnection$Editor {
    void onMessage(String message);
}
