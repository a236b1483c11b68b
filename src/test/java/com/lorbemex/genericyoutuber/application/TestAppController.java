package com.lorbemex.genericyoutuber.application;

import com.parse.Parse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric starts this in place of AppController (its "Test" name) for each test. Robolectric
 * keeps static state between tests in one JVM, so Parse is first reset as a new process would have
 * it; then the app starts as usual.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        try {
            // isInitialized and destroy are not public, so they are reached by reflection.
            Method isInitialized = Parse.class.getDeclaredMethod("isInitialized");
            isInitialized.setAccessible(true);
            // Only a Parse left initialized by an earlier test in this JVM is torn down; the first
            // test skips this.
            if ((Boolean) isInitialized.invoke(null)) {
                // The command cache's teardown needs a connectivity notifier Robolectric never made.
                Field queue = Parse.class.getDeclaredField("eventuallyQueue");
                queue.setAccessible(true);
                // With the static field cleared, destroy finds no queue to tear down.
                queue.set(null, null);
                Method destroy = Parse.class.getDeclaredMethod("destroy");
                destroy.setAccessible(true);
                destroy.invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing member fails the test start rather than starting the app on the old Parse
            // state.
            throw new IllegalStateException(e);
        }
        // Runs after the reset, so the app's own setup meets Parse as in a new process.
        super.onCreate();
    }
}
