package cz.bellara.jay.communication.rest

/**
 * Exception to reflect business rules and not technical api problems.
 */
class ConfirmationBusinessException(
        val code: Double,
        message: String
) : RuntimeException(message)
