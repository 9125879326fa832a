/*
 * Holds one chat message: its sender flag, text and attached citations.
 */
package com.jaltarel.lawyer

data class ChatMsg(val fromUser: Boolean, val text: String, val citations: List<Citation> = emptyList())
