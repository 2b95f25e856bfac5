/*
 * Key function that ignores its item and always returns null.
 */
package com.calsarix.bpdigitized.presentation.dashboard

internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
