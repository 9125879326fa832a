package com.jaltarel.lawyer

/**
 * Maps a list index to the content type of the item at that index.
 */
class ItemContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Index must be within items, otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
