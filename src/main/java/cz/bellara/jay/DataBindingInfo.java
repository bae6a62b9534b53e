/*
 * Declares an empty public class with no fields or methods.
 */
package cz.bellara.jay;

public class DataBindingInfo {
}
