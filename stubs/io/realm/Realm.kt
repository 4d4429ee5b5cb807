// Stand-in for Realm Java (io.realm: Realm, RealmConfiguration, RealmObject, RealmQuery, RealmResults, Sort),
// whose library carries only Android-native code. An in-memory object store per configuration name: one table
// per class, rows upserted by their @PrimaryKey field (read by reflection; @Ignore, static and transient fields
// are not stored). Rows handed out by queries are the stored (managed) objects themselves. Written transactions
// hold the store's lock and can be cancelled (rolled back); async transactions run on a background thread and
// report back on the calling thread's looper. A closed instance answers no more queries.
package io.realm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RealmConfiguration private constructor(
    val name: String, val schemaVersion: Long, val deleteRealmIfMigrationNeeded: Boolean
) {
    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var deleteIfMigrationNeeded = false
        fun name(name: String) = apply { this.name = name }
        fun schemaVersion(schemaVersion: Long) = apply { this.schemaVersion = schemaVersion }
        fun deleteRealmIfMigrationNeeded() = apply { deleteIfMigrationNeeded = true }
        fun build() = RealmConfiguration(name, schemaVersion, deleteIfMigrationNeeded)
    }
}

enum class Sort { ASCENDING, DESCENDING }

abstract class RealmObject {
    @Transient
    internal var store: RealmStore? = null

    /**
     * An unmanaged object is silently ignored here, whereas Realm throws IllegalStateException for
     * it.
     */
    fun deleteFromRealm() {
        store?.remove(this)
    }
}

internal class RealmStore(var schemaVersion: Long) {
    val lock = ReentrantLock()
    val handedOut = ArrayList<Realm>()
    private val tables = LinkedHashMap<Class<*>, LinkedHashMap<Any?, RealmObject>>()
    private var saved: List<Row>? = null

    private class Row(val type: Class<*>, val key: Any?, val obj: RealmObject, val values: List<Any?>)

    fun table(type: Class<*>) = tables.getOrPut(type) { LinkedHashMap() }

    fun upsert(obj: RealmObject) = lock.withLock {
        if (obj.store === this) return@withLock
        val primaryKey = primaryKey(obj.javaClass)
        val key = if (primaryKey == null) Any() else primaryKey.get(obj)
        val row = table(obj.javaClass).getOrPut(key) {
            obj.javaClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance().also { it.store = this }
        }
        fields(obj.javaClass).forEach { it.set(row, it.get(obj)) }
    }

    fun remove(obj: RealmObject) = lock.withLock {
        table(obj.javaClass).entries.removeIf { it.value === obj }
        obj.store = null
    }

    fun clear(type: Class<*>?) = lock.withLock {
        (if (type == null) tables.values.toList() else listOf(table(type))).forEach { rows ->
            rows.values.forEach { it.store = null }
            rows.clear()
        }
    }

    fun begin() {
        lock.lock()
        saved = tables.flatMap { (type, rows) ->
            rows.map { (key, obj) -> Row(type, key, obj, fields(type).map { it.get(obj) }) }
        }
    }

    fun commit() {
        saved = null
        lock.unlock()
    }

    fun cancel() {
        val rows = saved ?: emptyList()
        clear(null)
        rows.forEach { row ->
            table(row.type)[row.key] = row.obj
            row.obj.store = this
            fields(row.type).forEachIndexed { i, f -> f.set(row.obj, row.values[i]) }
        }
        commit()
    }

    companion object {
        private val fieldCache = HashMap<Class<*>, List<Field>>()

        fun fields(type: Class<*>): List<Field> = synchronized(fieldCache) {
            fieldCache.getOrPut(type) {
                generateSequence<Class<*>>(type) { it.superclass }.takeWhile { it != RealmObject::class.java }
                    .flatMap { it.declaredFields.asSequence() }
                    .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
                    .filter { !it.isAnnotationPresent(Ignore::class.java) }
                    .onEach { it.isAccessible = true }.toList()
            }
        }

        fun primaryKey(type: Class<*>) = fields(type).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

        fun value(obj: Any, field: String): Any? = fields(obj.javaClass).first { it.name == field }.get(obj)
    }
}

class Realm private constructor(private val store: RealmStore) : java.io.Closeable {
    @Volatile
    private var closed = false

    fun interface Transaction {
        fun execute(realm: Realm)

        fun interface OnSuccess {
            fun onSuccess()
        }

        fun interface OnError {
            fun onError(error: Throwable)
        }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        check(!closed) { "This Realm instance has already been closed." }
        return RealmQuery(store, clazz)
    }

    override fun close() {
        closed = true
    }

    /**
     * Unlike Realm, which throws IllegalStateException when called outside a write transaction,
     * this stub upserts without one.
     */
    fun insertOrUpdate(obj: RealmObject?) {
        store.upsert(obj!!)
    }

    fun delete(clazz: Class<out RealmObject>) = store.clear(clazz)

    fun deleteAll() = store.clear(null)

    // Every instance reads the one live store, so there is no older version to move from.
    fun refresh() {}

    fun beginTransaction() = store.begin()

    fun commitTransaction() = store.commit()

    fun cancelTransaction() = store.cancel()

    fun executeTransaction(transaction: Transaction) {
        store.begin()
        try {
            transaction.execute(this)
        } catch (e: Throwable) {
            store.cancel()
            throw e
        }
        store.commit()
    }

    fun executeTransactionAsync(transaction: Transaction) = executeTransactionAsync(transaction, null, null)

    fun executeTransactionAsync(transaction: Transaction, onSuccess: Transaction.OnSuccess?, onError: Transaction.OnError?) {
        // Realm throws IllegalStateException when callbacks are given on a thread without a
        // Looper. This stub posts them to the main looper instead.
        val caller = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        worker.execute {
            try {
                Realm(store).executeTransaction(transaction)
                onSuccess?.let { caller.post { it.onSuccess() } }
            } catch (e: Throwable) {
                if (onError != null) caller.post { onError.onError(e) } else Log.e("Realm", "Async transaction failed", e)
            }
        }
    }

    companion object {
        @Volatile
        private var defaultConfiguration: RealmConfiguration? = null
        private val stores = HashMap<String, RealmStore>()
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "RealmAsyncTransaction").apply { isDaemon = true } }

        @JvmStatic
        fun init(context: Context) {
            if (defaultConfiguration == null) defaultConfiguration = RealmConfiguration.Builder().build()
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultConfiguration() = defaultConfiguration

        /** The instances of [configuration]'s store handed out and not yet closed, as Realm counts them. */
        @JvmStatic
        fun getGlobalInstanceCount(configuration: RealmConfiguration) =
            synchronized(stores) { stores[configuration.name]?.handedOut?.count { !it.closed } ?: 0 }

        @JvmStatic
        fun getDefaultInstance() = getInstance(checkNotNull(defaultConfiguration) { "Call Realm.init(Context) first." })

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm = synchronized(stores) {
            val store = stores.getOrPut(configuration.name) { RealmStore(configuration.schemaVersion) }
            if (store.schemaVersion != configuration.schemaVersion) {
                // Realm throws RealmMigrationNeededException here and also detects a changed
                // schema at an unchanged version. This stub compares only schemaVersion and throws
                // IllegalStateException.
                check(configuration.deleteRealmIfMigrationNeeded) { "Migration is required for ${configuration.name}" }
                store.clear(null)
                store.schemaVersion = configuration.schemaVersion
            }
            store.handedOut.removeAll { it.closed }
            Realm(store).also { store.handedOut += it }
        }
    }
}

class RealmQuery<E : RealmObject> internal constructor(private val store: RealmStore, private val clazz: Class<E>) {
    private val tests = ArrayList<(E) -> Boolean>()
    private var order: Comparator<E>? = null

    fun equalTo(fieldName: String, value: Any?) = apply { tests += { RealmStore.value(it, fieldName) == value } }

    fun greaterThan(fieldName: String, value: Any) = apply { tests += { compare(it, fieldName, value)?.let { c -> c > 0 } == true } }

    fun lessThan(fieldName: String, value: Any) = apply { tests += { compare(it, fieldName, value)?.let { c -> c < 0 } == true } }

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING) = apply {
        val ascending = compareBy<E> { RealmStore.value(it, fieldName) as Comparable<*>? }
        order = if (sortOrder == Sort.ASCENDING) ascending else ascending.reversed()
    }

    fun findAll(): RealmResults<E> = store.lock.withLock {
        val rows = store.table(clazz).values.map { clazz.cast(it) }.filter { row -> tests.all { it(row) } }
        // Realm's results update live as the data changes. This list is a fixed snapshot taken
        // when the query ran.
        RealmResults(order?.let { rows.sortedWith(it) } ?: rows)
    }

    fun findFirst(): E? = findAll().firstOrNull()

    @Suppress("UNCHECKED_CAST")
    private fun compare(obj: E, fieldName: String, value: Any) =
        (RealmStore.value(obj, fieldName) as Comparable<Any>?)?.compareTo(value)
}

/** The rows a query found, in query order; the rows themselves are the stored objects. */
class RealmResults<E> internal constructor(private val rows: List<E>) : AbstractList<E>() {
    override val size get() = rows.size
    override fun get(index: Int) = rows[index]
}
