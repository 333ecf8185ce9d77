/*
 * Wraps the default EventBus so that lifecycle callbacks can call register and unregister on any
 * object. register checks by reflection and skips objects already registered. unregister skips
 * objects that are not registered.
 */
package com.cybevan.freewifi.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * EventBus throws for a subscriber without @Subscribe methods: the bases register only those that have them.
 */
final class EventBusUtil {

    private EventBusUtil() {
    }

    static boolean hasSubscriber(Object target) {
        // Walks the class and its superclasses and stops at a name starting with "android", which
        // also covers androidx bases, so framework classes are not scanned. getDeclaredMethods
        // includes private methods.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void register(Object target) {
        // The isRegistered check makes a second call for the same object, for example after a
        // fragment's view is rebuilt, do nothing.
        if (hasSubscriber(target) && !EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().register(target);
        }
    }

    static void unregister(Object target) {
        if (EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().unregister(target);
        }
    }
}
