/*
 * Walks an array in index order. Calling next past the end throws NoSuchElementException and
 * leaves index at the array's size.
 */
package app.reflect2

class ArrayIterator<T> (val array: Array<T>) : Iterator<T> {
    var index = 0;

    override fun hasNext(): Boolean {
        return index < array.size;
    }

    override fun next(): T {
        try {
            val o: T = array[index++];
            return o;
        } catch(e: ArrayIndexOutOfBoundsException) {
            index--;
            throw NoSuchElementException(e.message);
        }
    }
}
