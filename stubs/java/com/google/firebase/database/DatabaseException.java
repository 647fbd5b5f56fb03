// Stand-in for the Firebase Realtime Database client: the reason a read failed.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
