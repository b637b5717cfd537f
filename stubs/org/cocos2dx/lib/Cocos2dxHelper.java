// Stand-in for the cocos2d-x engine's helper: there is no GL thread, so the task runs at once.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    /**
     * Runs the task on the caller's thread, whereas cocos2d-x queues it for the GL thread.
     */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
