/*
 * Adds compareAndExchange to the java.util.concurrent atomic types by looping over get and
 * compareAndSet. Each call returns the value it acted on: the current value when it differs from
 * the expected one, or the expected value once the swap succeeds. A failed swap after a matching
 * read means another thread wrote in between, so the loop reads again. The array forms do the same
 * on the element at index.
 */
package atomics

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceArray

@c1_2
@SinceKotlin("2.1")
public inline fun AtomicInteger.compareAndExchange(expectedValue: Int, newValue: Int): Int {
    // The loop repeats only when compareAndSet fails after a matching read. For example, with
    // expected 5, the read sees 5, another thread then writes 7, and the swap fails; the next pass
    // reads 7 and returns it with nothing changed.
    while (true) {
        val oldValue = this.get()
        if (expectedValue != oldValue) return oldValue
        if (this.compareAndSet(expectedValue, newValue)) return expectedValue
    }
}

@c1_2
@SinceKotlin("2.1")
public inline fun AtomicIntegerArray.compareAndExchange(index: Int, expectedValue: Int, newValue: Int): Int {
    while (true) {
        // An index outside the array makes get throw before anything is written.
        val oldValue = this.get(index)
        if (expectedValue != oldValue) return oldValue
        if (this.compareAndSet(index, expectedValue, newValue)) return expectedValue
    }
}

@c1_2
@SinceKotlin("2.1")
public inline fun AtomicLong.compareAndExchange(expectedValue: Long, newValue: Long): Long {
    while (true) {
        val oldValue = this.get()
        if (expectedValue != oldValue) return oldValue
        if (this.compareAndSet(expectedValue, newValue)) return expectedValue
    }
}

@c1_2
@SinceKotlin("2.1")
public inline fun AtomicLongArray.compareAndExchange(index: Int, expectedValue: Long, newValue: Long): Long {
    while (true) {
        val oldValue = this.get(index)
        if (expectedValue != oldValue) return oldValue
        if (this.compareAndSet(index, expectedValue, newValue)) return expectedValue
    }
}

@c1_2
@SinceKotlin("2.1")
public inline fun <T> AtomicReference<T>.compareAndExchange(expectedValue: T, newValue: T): T {
    while (true) {
        val oldValue = this.get()
        // Identity, not equals, matches how AtomicReference.compareAndSet compares. An equal but
        // distinct object is returned as a mismatch rather than looping on swaps that can never
        // succeed.
        if (expectedValue !== oldValue) return oldValue
        if (this.compareAndSet(expectedValue, newValue)) return expectedValue
    }
}

@c1_2
@SinceKotlin("2.1")
public inline fun <T> AtomicReferenceArray<T>.compareAndExchange(index: Int, expectedValue: T, newValue: T): T {
    while (true) {
        val oldValue = this.get(index)
        if (expectedValue !== oldValue) return oldValue
        if (this.compareAndSet(index, expectedValue, newValue)) return expectedValue
    }
}

@c1_2
@SinceKotlin("2.1")
public inline fun AtomicBoolean.compareAndExchange(expectedValue: Boolean, newValue: Boolean): Boolean {
    while (true) {
        val oldValue = this.get()
        if (expectedValue != oldValue) return oldValue
        if (this.compareAndSet(expectedValue, newValue)) return expectedValue
    }
}
