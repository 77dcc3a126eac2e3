package com.dh.log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class  DHExecutorManager {


    private static ScheduledExecutorService executors;

    static {
        executors = Executors.newScheduledThreadPool(1);
    }


    public static void post(Runnable runnable) {
        if (runnable != null) {
            executors.execute(runnable);
        }
    }

    /**
     * 延时后执行
     *
     * @param run     要执行的任务
     * @param seconds 延时的时间，单位ms
     */
    public static void postDelay(final Runnable run, long seconds) {
        if (run != null) {
            executors.schedule(run, seconds, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 立即执行并且定时循环
     *
     * @param run     要执行的任务
     * @param seconds 循环间隔，单位秒
     */
    public static void scheduleAtFixedRate(final Runnable run, long seconds) {
        if (run != null) {
            executors.scheduleAtFixedRate(run, 0, 1000 * seconds, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 立即执行并按固定间隔循环
     *
     * @param run     要执行的任务
     * @param seconds 循环间隔，单位秒
     */
    public static void scheduleWithFixedDelay(final Runnable run, long seconds) {
        if (run != null) {
            executors.scheduleWithFixedDelay(run, 0, 1000 * seconds, TimeUnit.MILLISECONDS);
        }
    }


    /**
     *
     * @param run           要执行的任务
     * @param initialDelay  首次执行前的延时时间，单位为unit
     * @param delay         上一个线程与下一线程之间的间隔时间
     * @param unit          间隔时间的单位
     */
    public static void scheduleWithFixedDelay(final Runnable run, long initialDelay, long delay, TimeUnit unit) {
        if (run != null) {
            executors.scheduleWithFixedDelay(run, initialDelay, delay, unit);
        }
    }


}
