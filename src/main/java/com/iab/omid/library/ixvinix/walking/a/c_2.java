/*
 * b(task) sets this object as the task's callback and queues the task, but starts it only when no
 * task is current (d is null). When a task reports completion through a(b_2), d is cleared and a()
 * polls the next task, so tasks run in the order they were submitted.
 */
package com.iab.omid.library.ixvinix.walking.a;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued tasks one after another on a single-thread executor.
 */
public class c_2 implements b_2.a_2 {

    public final ArrayDeque<b_2> c = new ArrayDeque<>();
    public b_2 d = null;
    public final BlockingQueue<Runnable> a;
    public final ThreadPoolExecutor b;

    public c_2() {
        a = new LinkedBlockingQueue<>();
        b = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, a);
    }

    public final void a() {
        b_2 next = c.poll();
        this.d = next;
        if (next != null) {
            next.a(b);
        }
    }

    public void b(b_2 task) {
        task.a(this);
        c.add(task);
        if (d == null) {
            a();
        }
    }

    @Override
    public void a(b_2 task) {
        this.d = null;
        a();
    }

}
