package com.cybevan.freewifi;

import com.bumptech.glide.Glide;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app under Robolectric (found by its name): Glide's singleton would outlive each test's
 * environment, so it is torn down around every test.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        // a late callback of the previous test may have set Glide up again with its context; set
        // it up now with this test's, so such a callback finds it set up
        Glide.tearDown();
        Glide.get(this);
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Glide.tearDown();
    }
}
