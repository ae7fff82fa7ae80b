/*
 * Hands out ExecutorService instances through a replaceable static factory. By default, each one
 * runs tasks on a single worker thread fed by an unbounded queue.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorHolder {
    public static final ExecutorFactory DEFAULT = new DefaultExecutorFactory();
    /**
     * Volatile, so a factory set on one thread is seen by later getProvider calls on other
     * threads.
     */
    public static volatile ExecutorFactory provider = DEFAULT;
    
    public static ExecutorFactory getProvider() {
        return provider;
    }

    public static class DefaultExecutorFactory implements ExecutorFactory {
        public DefaultExecutorFactory() {
        }

        @Override
        public ExecutorService newExecutorService(ThreadFactory tf, ExecutorOptions eo) {
            return
                createPool(1, tf, eo);
        }

        public ExecutorService createPool(
            int maxPoolSize, ThreadFactory tf, ExecutorOptions eo) {
            final ThreadPoolExecutor result;
            result =
                new ThreadPoolExecutor(
                    maxPoolSize,
                    maxPoolSize,
                    60,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue(),
                    tf);
            // Lets the core thread exit after 60 idle seconds, so an idle pool holds no thread.
            result
                .allowCoreThreadTimeOut(true);
            // Wrapped so callers cannot cast it back to ThreadPoolExecutor and resize it.
            return
                Executors
                .unconfigurableExecutorService(result);
        }
    }
}
