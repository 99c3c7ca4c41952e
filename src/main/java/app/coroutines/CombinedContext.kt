/*
 * Stores a coroutine context as a chain in which each node pairs one element with everything added
 * before it, and the innermost left is a single element rather than another node. Lookups walk
 * from the newest element toward the oldest. Removal rebuilds only the nodes in front of the
 * removed element and reuses the rest. Equality and hashing treat the chain as an unordered set,
 * and folding visits the oldest element first.
 */
package app.coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public class CombinedContext(element: CoroutineContext.Element, left: CoroutineContext) : CoroutineContext, Serializable
{
    val element: CoroutineContext.Element = element
    val left: CoroutineContext = left

    // Returns left directly when the key sits in this node's element; otherwise it recurses and
    // reuses this node if nothing below changed. For a chain with left A and element B, removing
    // A's key yields Empty below, so the result is just B.
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext
    {
        var result: CoroutineContext = this.element
        val found = result.get(key)
        val left = this.left
        if (found != null)
            return left
        val remaining = left.minusKey(key)
        if (remaining === left)
            result = this
        else if (remaining !== EmptyCoroutineContext)
            result = CombinedContext(this.element, remaining)
        return result
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E?
    {
        // Loops instead of recursing, and the final non-node left answers the lookup itself.
        var left = this
        while (true) 
        {
            val found = left.element.get(key)
            if (found != null)
                return found
            val next = left.left
            if (next !is CombinedContext)
                return next.get(key)
            left = next
        }
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
            return true
        if (other is CombinedContext)
        {
            // Chains of different length can never be equal
            var thisSize = 2
            var node: CombinedContext? = other
            // Both counts start at 2 because a single node already holds two elements, and each
            // further node adds one.
            var otherSize = 2
            
            while (true) 
            {
                val next = node!!.left
                node = next as? CombinedContext
                if (node == null) 
                {
                    node = this
                    while (true) 
                    {
                        val ownNext = node!!.left
                        node = ownNext as? CombinedContext
                        if (node == null) 
                        {
                            if (otherSize == thisSize) 
                            {
                                // Every element of this chain has to be present in the other one
                                var left = this
                                while (true) 
                                {
                                    val item = left.element
                                    // Matching is by key lookup in the other chain, so element
                                    // order does not matter; the innermost left is compared as a
                                    // plain element.
                                    if (other.get(item.key) != item)
                                        return false
                                    val rest = left.left
                                    if (rest !is CombinedContext) 
                                    {
                                        val last = rest as CoroutineContext.Element
                                        return other.get(last.key) == last
                                    }
                                    left = rest
                                }
                            }
                            return false
                        }
                        ++thisSize
                    }
                }
                ++otherSize
            }
        }
        return false
    }

    override fun hashCode(): Int
    {
        // Summing the element hashes makes the result independent of order, in line with equals.
        val hashCode = this.left.hashCode()
        return hashCode + this.element.hashCode()
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(this.left.fold(initial, operation), element)

    // Because fold visits the oldest element first, a chain built by adding A and then B prints as
    // [A, B].
    override fun toString(): String = "[" + this.fold("") { acc, item -> if (acc.isEmpty()) item.toString() else "$acc, $item" } + "]"
}
