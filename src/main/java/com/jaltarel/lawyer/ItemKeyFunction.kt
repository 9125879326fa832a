package com.jaltarel.lawyer

/**
 * Maps a list index to the key of the item at that index.
 */
class ItemKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * Index must be within items, otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
