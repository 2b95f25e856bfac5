// Stand-in for the Health Connect service (the framework's HealthConnectManager, SDK 34+), which does not exist under Robolectric.
package com.calsarix.bpdigitized.host

import android.app.Application
import android.app.SystemServiceRegistry
import android.content.Context
import android.content.pm.PackageManager
import android.health.connect.HealthConnectException
import android.health.connect.HealthConnectManager
import android.health.connect.HealthServicesInitializer
import android.health.connect.InsertRecordsResponse
import android.health.connect.aidl.IHealthConnectService
import android.health.connect.datatypes.Record
import android.os.OutcomeReceiver
import android.os.Process
import android.os.ServiceManager
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * connect-client's status check on SDK 34+ asks for the "healthconnect" system service, its
 * granted-permission query reads the app's runtime permission flags from the PackageManager, and
 * insertRecords goes to HealthConnectManager.insertRecords. This keeps the inserted records in
 * [records] and refuses records whose write permission the app does not hold. No permission is
 * granted at the start; [grant] grants them as the permission screen would.
 */
@Implements(HealthConnectManager::class)
class ShadowHealthConnectManager {

    @Implementation
    protected fun insertRecords(
        records: List<Record>,
        executor: Executor,
        callback: OutcomeReceiver<InsertRecordsResponse, HealthConnectException>,
    ) {
        val app = RuntimeEnvironment.getApplication()
        // Only write permissions are checked here, one per record class; a single missing one
        // fails the whole insert and stores nothing.
        val missing = records.map { writePermission(it) }.distinct()
            .filter { app.packageManager.checkPermission(it, app.packageName) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) {
            executor.execute { callback.onError(HealthConnectException(HealthConnectException.ERROR_SECURITY, "not granted: $missing")) }
            return
        }
        records.forEach { it.metadata.id = UUID.randomUUID().toString() }
        state().records += records
        executor.execute { callback.onResult(InsertRecordsResponse(records)) }
    }

    companion object {
        // Robolectric calls no @Resetter of a shadow named in robolectric.properties, so the state
        // belongs to the running application, which every test gets afresh.
        private class State(val records: MutableList<Record> = CopyOnWriteArrayList(), var available: Boolean = true)
        private val states = WeakHashMap<Application, State>()
        private fun state() = synchronized(states) { states.getOrPut(RuntimeEnvironment.getApplication()) { State() } }

        /** Every record inserted in this run, in insertion order (framework record types). */
        @JvmStatic val records: List<Record> get() = state().records

        /** Set to false before the app first asks for Health Connect to make it unavailable. */
        @JvmStatic var available: Boolean
            get() = state().available
            set(value) { state().available = value }

        /** Grants [permissions] to the app, both as runtime permission flags and for checkSelfPermission. */
        @JvmStatic fun grant(vararg permissions: String) {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(*permissions)
            permissions.forEach { app.packageManager.grantRuntimePermission(app.packageName, it, Process.myUserHandle()) }
        }

        // BloodPressureRecord -> android.permission.health.WRITE_BLOOD_PRESSURE
        private fun writePermission(record: Record) = "android.permission.health.WRITE_" +
            record.javaClass.simpleName.removeSuffix("Record").replace(Regex("(?<=[a-z])(?=[A-Z])"), "_").uppercase()
    }
}

/**
 * Registers the "healthconnect" service without the binder the real registration looks up (there
 * is none under Robolectric), so getSystemService answers with a HealthConnectManager.
 */
@Implements(HealthServicesInitializer::class, isInAndroidSdk = false)
class ShadowHealthServicesInitializer {
    companion object {
        @Implementation @JvmStatic
        fun registerServiceWrappers() {
            SystemServiceRegistry.registerContextAwareService(
                Context.HEALTHCONNECT_SERVICE,
                HealthConnectManager::class.java,
                SystemServiceRegistry.ContextAwareServiceProducerWithoutBinder { context ->
                    // The framework's own answer when a service is missing: getSystemService gives null.
                    if (!ShadowHealthConnectManager.available) throw ServiceManager.ServiceNotFoundException(Context.HEALTHCONNECT_SERVICE)
                    // Built with a null service binder, so any manager call not shadowed here
                    // cannot reach a service.
                    ReflectionHelpers.callConstructor(
                        HealthConnectManager::class.java,
                        ClassParameter.from(Context::class.java, context),
                        ClassParameter.from(IHealthConnectService::class.java, null),
                    )
                },
            )
        }
    }
}
