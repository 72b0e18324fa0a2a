/*
 * Wraps the default EventBus so that registering an already registered object, or unregistering an
 * unregistered one, does nothing.
 */
package com.fendevio.botstafa.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
	public static void register(Object target) {
		if (!EventBus.getDefault().isRegistered(target))
			EventBus.getDefault().register(target);
	}

	public static void unregister(Object target) {
		if (EventBus.getDefault().isRegistered(target))
			EventBus.getDefault().unregister(target);
	}
}
