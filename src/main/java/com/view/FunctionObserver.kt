/*
 * Wraps a Kotlin function as a LiveData Observer that hands each value to that function. Equality
 * and hash come from the wrapped function, so two wrappers around the same function match each
 * other.
 */
package com.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return if ((other is Observer<*>) && other is FunctionAdapter) {
            (functionDelegate == other.functionDelegate)
        } else false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
