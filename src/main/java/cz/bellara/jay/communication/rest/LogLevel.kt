/*
 * Selects how much HTTP logging the API factories request from BaseApiService.
 */
package cz.bellara.jay.communication.rest

enum class LogLevel {
    LOG_NOT_NEEDED,
    LOG_REQ_RES,
    LOG_REQ_RES_BODY_HEADERS,
    LOG_REQ_RES_HEADERS_ONLY
}
