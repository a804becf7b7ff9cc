package com.cmic.promopush.bean;

/** A budget of retries, each after the same delay. */
public class RetryBean {
    private int times;
    private final long duration;

    public RetryBean(int times, long duration) {
        this.times = times;
        this.duration = duration;
    }

    /** Takes one retry from the budget; false once it is spent. */
    public synchronized boolean useOne() {
        if (times <= 0) {
            return false;
        }
        times--;
        return true;
    }

    public long getDuration() {
        return duration;
    }
}
