package com.dralavia.periodcalendar.lock;

/**
 * The one monitor that backup and restore code synchronize on while they copy or replace the
 * database files. Both getters return the same object.
 */
public class DatabaseLock {
    private static final DatabaseLock INSTANCE = new DatabaseLock();

    private DatabaseLock() {
    }

    public static DatabaseLock getInstance() {
        return INSTANCE;
    }

    public static DatabaseLock getLock() {
        return INSTANCE;
    }
}
