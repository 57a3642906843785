/*
 * Declares a session contract: check activity, set details holding a session id, end the session,
 * and name report types.
 */
package app.session

interface SessionManager {

    fun isActive(): Boolean

    fun setSessionDetails(sessionDetails: SessionDetails)

    fun endSession()

    enum class ReportType {
        CRASHLYTICS,
        PERFORMANCE,
        MATT_SAYS_HI
    }

    data class SessionDetails(
        val sessionId: String
    )

}
