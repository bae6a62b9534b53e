package cz.bellara.jay.alert

/***
 * Source, from which the alert was received
 */
enum class AlertEntitySource {
    /**
     * Stored by name in AlertEntity.sourceName. Renaming a constant makes existing rows read as
     * OTHER.
     */
    SMS,
    PUSH,
    DATA,
    OTHER
}
