/*
 * Holds the latest release details, checked before an update is downloaded.
 */
package com.jaltarel.lawyer

data class LatestVersion(
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String,
    val sha256: String,
    val sizeBytes: Long,
    val mandatory: Boolean,
    val notesAr: String,
)
