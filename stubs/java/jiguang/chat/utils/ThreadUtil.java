/* Stand-in for the IM chat module's ThreadUtil: runs a task off the main thread. */
package jiguang.chat.utils;

public class ThreadUtil {

    public static void runInThread(Runnable task) {
        new Thread(task).start();
    }
}
