package app.util.collections

import java.util.Arrays
import java.lang.reflect.Array as ReflectArray

private val EMPTY_ARRAY = arrayOf<Any?>()

/**
 * Returns an array containing all of the elements of this collection.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // An empty collection always yields the one shared empty array, never a new one.
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    // The size can be stale if the collection shrank concurrently; trust the iterator over size.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            // some items were added while iterating, grow the array
            if (!iterator.hasNext()) return result
            // Infix ushr binds looser than arithmetic, so this is (index * 3 + 1) ushr 1, growing
            // by about half: index 10 gives 31 ushr 1 = 15.
            var newSize = index * 3 + 1 ushr 1
            // Growth did not exceed index, either because index*3+1 overflowed or because the
            // value was capped, so fall back to the largest length this code allows.
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                } else {
                    newSize = Int.MAX_VALUE - 2
                }
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // The collection shrank while iterating, so trim the unused tail of nulls.
            return Arrays.copyOf(result, index)
        }
    }
}

/**
 * Returns an array containing all of the elements of this collection.
 *
 * If the collection fits in the specified array with room to spare
 * (i.e., the array has more elements than the number of elements in this list),
 * the element following *this list's elements* in the array set to `null`.
 *
 * @param array the array into which the elements of this collection are to be stored,
 *                    if it has the sufficient size.
 * @throws ArrayStoreException if the array is cannot take the elements of this collection.
 */
@Suppress("UNCHECKED_CAST")
fun <T> toArray(collection: Collection<*>, array: Array<T>?): Array<T> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // Marks the end of the (empty) contents for callers that scan until null.
        if (array.size > 0) array[0] = null as T
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null as T
        return array
    }
    // The caller's array is reused only when it can hold every element; otherwise a new array of
    // the same component type is made, so stores keep their runtime type check.
    var result: Array<T> = if (size <= array.size) array else ReflectArray.newInstance(array.javaClass.componentType, size) as Array<T>
    var index = 0
    while (true) {
        result[index++] = iterator.next() as T
        if (index >= result.size) {
            // some items were added while iterating, grow the array
            if (!iterator.hasNext()) return result
            // Same growth as the untyped overload: index 10 grows to 15.
            var newSize = index * 3 + 1 ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                } else {
                    newSize = Int.MAX_VALUE - 2
                }
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // Only the caller's array has room past the elements and gets a null terminator; an
            // allocated array is trimmed to exact length instead.
            if (result === array) {
                array[index] = null as T
                return array
            } else {
                return Arrays.copyOf(result, index)
            }
        }
    }
}
