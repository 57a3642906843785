/*
 * Declares an empty final class that implements Database and adds no members.
 */
package app.tasks;

import db.Database;

public final class CursorQueryHandler implements Database {
}
