package com.jaltarel.lawyer

/**
 * Default content type for list items: always null.
 */
object NullItemType : (Any?) -> Nothing? {
    /**
     * Ignores the item, so all items share one null type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
