/*
 * Declares an empty final class implementing QueryHandler, with no members of its own.
 */
package app.tasks;

import db.QueryHandler;

public final class SupportQueryHandler implements QueryHandler {
}
