/*
 * Copies a collection's elements into an array by walking its iterator, so the result holds what
 * was actually iterated even when the size reported beforehand differs. Both overloads start from
 * the reported size. They grow the array by about half when the iterator yields more, and trim it
 * or mark the end when it yields fewer. The second overload fills the caller's array when it is
 * large enough, and otherwise makes one of the same component type.
 */
package collections

import java.util.Arrays

/**
 * Returned by the first overload for every empty input, so all such callers get this one instance.
 */
val EMPTY_ARRAY =  arrayOfNulls<Any>(0)

fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0)
        return EMPTY_ARRAY
    val it = collection.iterator()
    if (!it.hasNext())
        return EMPTY_ARRAY
    var j = 0
    var r = arrayOfNulls<Any>(size)
    while (true) {

        r[j] = it.next()
        if (++j >= r.size) {
            if (!it.hasNext())
                return r
            // Grow the array when the iterator yields more elements than expected
            var cap = (j * 3 + 1) ushr 1
            if (cap <= j) {
                cap = Int.MAX_VALUE - 2
                if (j >= cap)
                    throw  OutOfMemoryError()
            }
            r = Arrays.copyOf(r, cap)
        } else {
            if (!it.hasNext())
                return Arrays.copyOf(r, j)
        }
    }
}

fun collectionToArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        // An empty input writes null at index 0 of the caller's array to mark the end.
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }

    var j = 0
    var r = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.getComponentType(), size) as Array<Any?>

    while(true) {
        r[j] = it.next()
        if (++j >= r.size) {
            if (!it.hasNext())
                return r
            // Grow the array when the iterator yields more elements than expected
            var cap = (j * 3 + 1) ushr 1
            if (cap <= j) {
                cap = Int.MAX_VALUE - 2
                if (j >= cap)
                    throw  OutOfMemoryError()
            }
            r = Arrays.copyOf(r, cap)
        } else {
            if (!it.hasNext()) {
                // A null after the last element marks the end inside the caller's larger array,
                // while an array made here is trimmed instead.
                if (r === array) {
                    array[j] = null
                    return array
                } else {
                    return Arrays.copyOf(r, j)
                }
            }
        }
    }
}
