// Stand-in for Realm (its native library and bytecode transformer cannot run here): model annotations, kept at
// run time on the backing fields for the in-memory store's reflection.
package io.realm.annotations

@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.FIELD) annotation class PrimaryKey

@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.FIELD) annotation class Required

@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.FIELD) annotation class Ignore
