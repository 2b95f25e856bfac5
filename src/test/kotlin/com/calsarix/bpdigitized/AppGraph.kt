package com.calsarix.bpdigitized

import androidx.test.core.app.ApplicationProvider
import java.lang.reflect.ParameterizedType

/**
 * One of the app's own singletons, taken from the component that Hilt built for the running app
 * (a test reaches the same instances the screens use).
 */
inline fun <reified T> appSingleton(): T {
    val component = ApplicationProvider.getApplicationContext<BpDigitizerApp>().generatedComponent()
    // Only provider fields whose first type argument is a class are considered. An exact match for
    // T sorts first, otherwise the first assignable type wins. If no field fits, first throws
    // NoSuchElementException.
    val field = component.javaClass.declaredFields
        .filter { (it.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() is Class<*> }
        .sortedByDescending { (it.genericType as ParameterizedType).actualTypeArguments[0] == T::class.java }
        .first { T::class.java.isAssignableFrom((it.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>) }
    field.isAccessible = true
    val provider = field.get(component)
    // get is called through reflection and made accessible, since the provider's class may not be
    // public.
    return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
}
