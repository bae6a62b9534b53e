/*
 * Plain latitude and longitude pair, equal by value.
 */
package cz.bellara.jay.model

data class Gps(
    val latitude: Double,
    val longitude: Double
)
