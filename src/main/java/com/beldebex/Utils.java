/*
 * Holds one cached thread pool in a static field for shared background tasks.
 */
package com.beldebex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {
    public static final ExecutorService mThreadPool = Executors.newCachedThreadPool();
}
