/*
 * Loads each listed font and drawable and the app name through the R class under Robolectric. The
 * test fails on a null font, a missing drawable, a drawable without positive intrinsic width, or a
 * blank name.
 */
package com.example.myapplication

import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun fontsAndDrawablesLoadThroughR() {
        listOf(
            R.font.poppins_regular, R.font.poppins_medium, R.font.poppins_semibold,
            R.font.poppins_bold, R.font.poppins_extrabold_italic, R.font.great_vibes_regular,
        ).forEach { assertNotNull(ResourcesCompat.getFont(context, it)) }
        listOf(R.drawable.login_screen_bg, R.drawable.login_hero_mr, R.drawable.login_bottom_medical).forEach {
            // The !! fails a missing drawable here, before its width is checked.
            val drawable = context.getDrawable(it)!!
            assertTrue(drawable.intrinsicWidth > 0)
        }
        assertTrue(context.getString(R.string.app_name).isNotBlank())
    }
}
