/*
 * Defines the app's brand colors, a two-weight Cairo font family, and a Material 3 light color
 * scheme and typography built from them. JaltarelLawyerTheme applies both to its content. The
 * colors and CairoFamily are public for direct use, while Scheme and AppTypography are private and
 * reach composables only through MaterialTheme.
 */
package com.jaltarel.lawyer

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// ---- Brand palette ----
val Navy = Color(0xFF0B1B33)
val Gold = Color(0xFFE0B050)
val GoldDark = Color(0xFFB8862B)
val Cream = Color(0xFFF5EFE3)
val InkText = Color(0xFF16233F)
val Muted = Color(0xFF5A6474)
val Emerald = Color(0xFF0B8A6F)

// ---- Arabic-friendly Cairo font (regular + bold) ----
val CairoFamily = FontFamily(
    Font(R.font.cairo_regular, FontWeight.Normal),
    Font(R.font.cairo_bold, FontWeight.Bold)
)

/**
 * Light-only scheme: no dark variant is built here, so a dark system setting does not change these
 * colors. Roles not listed keep the lightColorScheme defaults.
 */
private val Scheme: ColorScheme = lightColorScheme(
    primary = Navy,
    onPrimary = Color.White,
    secondary = Gold,
    onSecondary = Navy,
    tertiary = Emerald,
    background = Cream,
    onBackground = InkText,
    surface = Color.White,
    onSurface = InkText,
    surfaceVariant = Cream,
    onSurfaceVariant = Muted,
    outline = Color(0xFFE5DDCB)
)

/**
 * Every listed style uses Cairo. The body styles set no weight, so the family's Normal face is
 * used, and styles not listed keep the Material defaults.
 */
private val AppTypography = Typography(
    displayLarge = TextStyle(fontFamily = CairoFamily, fontWeight = FontWeight.Bold, fontSize = 32.sp),
    headlineMedium = TextStyle(fontFamily = CairoFamily, fontWeight = FontWeight.Bold, fontSize = 24.sp),
    titleLarge = TextStyle(fontFamily = CairoFamily, fontWeight = FontWeight.Bold, fontSize = 20.sp),
    titleMedium = TextStyle(fontFamily = CairoFamily, fontWeight = FontWeight.Bold, fontSize = 17.sp),
    bodyLarge = TextStyle(fontFamily = CairoFamily, fontSize = 16.sp, lineHeight = 26.sp),
    bodyMedium = TextStyle(fontFamily = CairoFamily, fontSize = 15.sp, lineHeight = 24.sp),
    labelLarge = TextStyle(fontFamily = CairoFamily, fontWeight = FontWeight.Bold, fontSize = 15.sp)
)

@Composable
fun JaltarelLawyerTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = Scheme, typography = AppTypography, content = content)
}
