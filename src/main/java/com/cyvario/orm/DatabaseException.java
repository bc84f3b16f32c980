/*
 * Unchecked exception used for database setup errors, such as a version downgrade.
 */
package com.cyvario.orm;

public class DatabaseException extends RuntimeException {

    public DatabaseException() {
    }

    public DatabaseException(String detailMessage) {
        super(detailMessage);
    }
}
