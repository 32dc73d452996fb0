/*
 * Copies a collection into an array in the manner of Collection.toArray. The copy tolerates a size
 * that disagrees with what the iterator yields. The array grows by about half when more elements
 * arrive than size promised, and it is trimmed when fewer arrive.
 */
package app.reflect2

import java.util.Arrays

object CollectionArrays {

    @JvmField
    val EMPTY = emptyArray<Any?>()

    @JvmStatic
    fun Collection<*>.toArray(): Array<Any?> {
        val size = size
        // Empty input returns the shared EMPTY array rather than a new one.
        if (size == 0) return EMPTY
        val iterator = iterator()
        if (!iterator.hasNext()) return EMPTY
        var result = arrayOfNulls<Any>(size)
        var index = 0
        while (true) {
            result[index++] = iterator.next()
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                // The array grows by about half: an index of 4 gives (4 * 3 + 1) ushr 1 = 6.
                var newSize = index.times(3).plus(1).ushr(1)
                if (newSize <= index) {
                    // could happen due to overflow
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            } else {
                // If the iterator ends before size is reached, the copy is trimmed to the elements
                // actually read.
                if (!iterator.hasNext()) {
                    return result.copyOf(index)
                }
            }
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> Collection<*>.toArray(array: Array<T>): Array<T> {
        val size = size
        if (size == 0) {
            // This follows the toArray(T[]) convention of writing null just after the last element
            // when the given array has room.
            if (array.isNotEmpty()) array[0] = null as T
            return array
        }
        val iterator = iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) array[0] = null as T
            return array
        }
        // The caller's array is filled when it is large enough; otherwise a new array is allocated
        // with the same component type at the collection's size.
        var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>
        var index = 0
        while (true) {
            result[index++] = iterator.next() as T
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                var newSize = index.times(3).plus(1).ushr(1)
                if (newSize <= index) {
                    // could happen due to overflow
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = Arrays.copyOf(result, newSize)
            } else {
                if (!iterator.hasNext()) {
                    if (result === array) {
                        // Null marks the end inside the caller's array, and slots after it are
                        // left untouched.
                        array[index] = null as T
                        return array
                    }
                    return Arrays.copyOf(result, index)
                }
            }
        }
    }
}
