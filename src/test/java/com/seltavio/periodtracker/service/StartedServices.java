package com.seltavio.periodtracker.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

/** Test support: the service intents the app started or queued behind a running service. */
public final class StartedServices {

    private StartedServices() {
    }

    /** The last intent for service that was started or is waiting in the service queue, or null. */
    public static Intent latest(Application app, Class<?> service) {
        Intent found = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                found = started;
            }
        }
        for (Intent queued : PendingServiceManager.getInstance().pendingIntents.values()) {
            if (service.getName().equals(queued.getComponent().getClassName())) {
                found = queued;
            }
        }
        return found;
    }
}
