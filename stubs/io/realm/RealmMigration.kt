// Stand-in for Realm (its native library and bytecode transformer cannot run here): the migration API as plain
// maps of fields and rows; a new in-memory store is already current, so it never runs.
package io.realm

import java.util.Date

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

class DynamicRealm(val schema: RealmSchema = RealmSchema())

class RealmSchema {
    private val classes = LinkedHashMap<String, RealmObjectSchema>()

    fun get(className: String): RealmObjectSchema? = classes[className]

    fun create(className: String) = RealmObjectSchema(className).also { classes[className] = it }

    fun remove(className: String) {
        classes.remove(className)
    }
}

/** [fields] maps a field name to its type (a linked class to its schema); [rows] hold the objects' values. */
class RealmObjectSchema(val className: String) {
    val fields = LinkedHashMap<String, Any>()
    val requiredFields = HashSet<String>()
    val rows = ArrayList<DynamicRealmObject>()

    fun interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    /** Primitive types are required (existing rows get their default value); other types start as null. */
    fun addField(fieldName: String, fieldType: Class<*>) =
        add(fieldName, fieldType).apply { if (fieldType.isPrimitive) setRequired(fieldName, true) }

    fun addRealmObjectField(fieldName: String, objectSchema: RealmObjectSchema) = add(fieldName, objectSchema)

    private fun add(fieldName: String, type: Any) = apply {
        require(fields.putIfAbsent(fieldName, type) == null) { "Field already exists: $className.$fieldName" }
        rows.forEach { it.values[fieldName] = null }
    }

    /** Making a field required replaces the nulls of existing rows with its type's default value. */
    fun setRequired(fieldName: String, required: Boolean) = apply {
        if (!required) requiredFields -= fieldName
        else {
            requiredFields += fieldName
            val default: Any? = when (fields[fieldName]) {
                String::class.java -> ""
                Date::class.java -> Date(0)
                Double::class.java, Double::class.javaObjectType -> 0.0
                Long::class.java, Long::class.javaObjectType -> 0L
                Int::class.java, Int::class.javaObjectType -> 0
                Boolean::class.java, Boolean::class.javaObjectType -> false
                else -> null
            }
            rows.forEach { it.values.putIfAbsent(fieldName, default) } // replaces nulls too
        }
    }

    fun renameField(currentFieldName: String, newFieldName: String) = apply {
        fields[newFieldName] = fields.remove(currentFieldName) ?: error("No field $className.$currentFieldName")
        if (requiredFields.remove(currentFieldName)) requiredFields += newFieldName
        rows.forEach { it.values[newFieldName] = it.values.remove(currentFieldName) }
    }

    fun removeField(fieldName: String) = apply {
        fields.remove(fieldName)
        requiredFields -= fieldName
        rows.forEach { it.values.remove(fieldName) }
    }

    fun transform(function: Function) = apply { rows.forEach { function.apply(it) } }
}

class DynamicRealmObject(val values: MutableMap<String, Any?> = LinkedHashMap()) {
    fun getDate(fieldName: String) = values[fieldName] as Date?

    fun setDate(fieldName: String, value: Date?) {
        values[fieldName] = value
    }

    fun getInt(fieldName: String) = (values[fieldName] as Number?)?.toInt() ?: error("Field is null: $fieldName")

    fun setLong(fieldName: String, value: Long) {
        values[fieldName] = value
    }
}
