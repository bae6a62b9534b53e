/*
 * Kind of alert, kept by name in AlertEntity, defaulting to ALARM.
 */
package cz.bellara.jay.alert

enum class AlertEntityType {
    INFO,
    ALARM
}
