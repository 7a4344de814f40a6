// Stand-in for OkHttp's thread factory: plain JDK threads, daemon or not.
package h3;

import java.util.concurrent.ThreadFactory;

public final class a_2 implements ThreadFactory {
    private final boolean daemon;

    public a_2(boolean daemon) {
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(daemon);
        return thread;
    }
}
