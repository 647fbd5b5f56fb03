// Stand-in for the Firebase Realtime Database client: a failed read.
package com.google.firebase.database;

public class DatabaseError {
    private final DatabaseException exception;

    DatabaseError(DatabaseException exception) {
        this.exception = exception;
    }

    /**
     * The SDK's error also gives a code and a message.
     */
    public DatabaseException toException() {
        return exception;
    }
}
