/*
 * Runs after a delay, logs whether the owning cast remote display service has been marked as
 * started, and stops that service if it has not.
 */
package com.google.android.gms.cast;

final class DelayedStartCheck implements Runnable {
    private final CastRemoteDisplayLocalService service;

    DelayedStartCheck(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    @Override
    public void run() {
        CastRemoteDisplayLocalService.log(this.service, "onCreate after delay. The local service been started: " + this.service.localServiceStarted);
        if (!this.service.localServiceStarted) {
            CastRemoteDisplayLocalService.logWarning(this.service, "The local service has not been been started, stopping it");
            this.service.stopSelf();
        }
    }
}
