/*
 * Keeps at most maxSize items in the order they were added and drops the oldest once full. With
 * maxSize 3, adding a, b, c, d leaves b, c, d.
 */
package com.meituan.banma.terminator.matrix.bean

import java.util.LinkedList

internal class BoundedQueue<T>(val maxSize: Int) {

    val items: LinkedList<T> = LinkedList()

    fun add(item: T) {
        // Drop the oldest entry once the queue is full
        if (items.size == maxSize) {
            items.removeFirst()
        }
        items.addLast(item)
    }

    fun size(): Int = items.size

    fun filter(predicate: (T) -> Boolean): List<T> {
        return items.filter(predicate)
    }

    fun clear() {
        items.clear()
    }
}
