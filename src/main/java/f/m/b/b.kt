/*
 * Copies a collection into an array the way Collection.toArray does, but without trusting the
 * reported size. Both functions fill from the iterator, trim when it ends early and grow the array
 * when it yields more. The one-argument form returns the shared empty array a for empty input. The
 * two-argument form fills the caller's array when it is large enough, otherwise a new array of the
 * same element type.
 */
@file:JvmName("b")

package f.m.b

@JvmField
val a: Array<Any?> = arrayOfNulls<Any?>(0)

fun a(collection: Collection<*>): Array<Any?> {
val size = collection.size
if (size != 0) {
    val iter = collection.iterator()
    if (iter.hasNext()) {
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i] = iter.next()
            i++
            if (i >= result.size) {
                if (!iter.hasNext()) return result
                // The collection yielded more elements than its size reported: grow by about half.
                val newSize = (i * 3 + 1).ushr(1)
                // If i*3+1 overflows, newSize is not above i, so the length jumps to Int.MAX_VALUE
                // - 2; once there, an OutOfMemoryError is thrown.
                result = result.copyOf(if (newSize > i) newSize else if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError())
                continue
            }
            if (!iter.hasNext()) {
                // A reported size of 5 with only 3 elements returns a copy of length 3.
                return result.copyOf(i)
            }
        }
    }
}
return a
}

fun a(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
if (array == null) throw NullPointerException()
val size = collection.size
if (size == 0) {
    // An empty collection still marks slot 0 with null when the array has a slot.
    if (array.size > 0) array[0] = null
    return array
}
val iter = collection.iterator()
if (!iter.hasNext()) {
    if (array.size > 0) array[0] = null
    return array
}
@Suppress("CAST_NEVER_SUCCEEDS")
var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
var i = 0
while (true) {
    result[i] = iter.next()
    i++
    if (i >= result.size) {
        if (!iter.hasNext()) return result
        // The collection yielded more elements than its size reported: grow by about half.
        val newSize = (i * 3 + 1).ushr(1)
        result = result.copyOf(if (newSize > i) newSize else if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError())
        continue
    }
    if (!iter.hasNext()) {
        if (result === array) {
            // A larger caller array gets null right after the last element: length 8 with 5
            // elements sets index 5, and later slots are left untouched.
            array[i] = null
            return array
        } else {
            return result.copyOf(i)
        }
    }
}
}
