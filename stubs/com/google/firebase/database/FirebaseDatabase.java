// Stand-in for Firebase Realtime Database's com.google.firebase.database.FirebaseDatabase, which no
// registry serves. Nothing is stored remotely; the app only checks that an instance can be had.
package com.google.firebase.database;

/**
 * The app's remote database. It holds no data.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }
}
