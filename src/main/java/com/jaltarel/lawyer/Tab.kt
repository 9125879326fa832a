package com.jaltarel.lawyer

import androidx.compose.ui.graphics.vector.ImageVector

/** A bottom navigation item of LawyerApp. */
data class Tab(val label: String, val icon: ImageVector)
