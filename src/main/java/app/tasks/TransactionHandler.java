/*
 * Declares an empty final class implementing QueryListener without adding any members.
 */
package app.tasks;

import db.QueryListener;

public final class TransactionHandler implements QueryListener {
}
