package com.calvatro.physicalstore.main;

/**
 * Wraps AppBootstrap.start as a Runnable; start returns at once if the app is already started.
 */
class ServiceStartTask implements Runnable {
    final PService service;

    ServiceStartTask(PService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppBootstrap.getInstance().start();
    }
}
