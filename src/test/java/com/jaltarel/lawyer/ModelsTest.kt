/*
 * Unit tests of the app's model code: the JSON parsers, the update check, registration validation
 * and the label fallbacks. They run on plain JSONObject input, with no UI or server.
 */
package com.jaltarel.lawyer

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelsTest {
    /**
     * Builds a LatestVersion in which only the version code and download URL matter; the other
     * fields are blanks, zero and false.
     */
    private fun latest(code: Int, url: String = "http://host/a.apk") = LatestVersion(code, "", url, "", 0, false, "")

    @Test
    fun parsersFillDefaultsAndKeepOneItemPerSlot() {
        assertNull(parseUsage(JSONObject("{}")))
        // A remaining value given as JSON null parses to null, not 0.
        assertNull(parseUsage(JSONObject("""{"usage":{"used":3,"limit":20,"remaining":null}}"""))!!.remaining)
        assertEquals(UsageInfo(3, 10, 7, "زائر", true), parseUsage(JSONObject("""{"usage":{"used":3,"limit":10,"remaining":7,"planName":"زائر","guest":true}}""")))
        // The entry 5 is not an object, yet it still yields a Citation with every field empty, so
        // the list keeps one item per array slot.
        assertEquals(listOf(Citation("", "", "", "", ""), Citation("L", "", "", "", "")), parseCitations(JSONObject("""{"citations":[5,{"label":"L"}]}""")))
        // A blank snippet falls back to the text, cut to 400 characters: a 500-character text
        // gives 400 x's.
        assertEquals("x".repeat(400), parseLibraryResults(JSONObject("""{"results":[{"snippet":" ","text":"${"x".repeat(500)}"}]}""")).single().snippet)
        val plan = parsePlans(JSONObject("""{"plans":[{"id":"pro","price":9.99,"features":["a","b"]}]}""")).single()
        assertEquals(listOf("a", "b"), plan.features)
        assertEquals(0, plan.questionsPerMonth)
        // Without a versionCode the whole result is null, even when other fields are present.
        assertNull(parseLatestVersion(JSONObject("""{"versionName":"1.2"}""")))
        assertEquals(3, parseLatestVersion(JSONObject("""{"versionCode":3}"""))!!.versionCode)
    }

    @Test
    fun updateNeedsAHigherCodeAndAUrl() {
        assertTrue(isUpdateAvailable(latest(3), 2))
        assertFalse(isUpdateAvailable(latest(2), 2))
        // An empty download URL means no update, even when the code is higher.
        assertFalse(isUpdateAvailable(latest(3, ""), 2))
        assertFalse(isUpdateAvailable(null, 2))
    }

    @Test
    fun registrationNeedsNameEmailAndEightCharacters() {
        // Spaces around the email are accepted.
        assertTrue(validRegistration("سارة", " sara@example.com ", "12345678"))
        assertFalse(validRegistration(" ", "sara@example.com", "12345678"))
        assertFalse(validRegistration("سارة", "sara@example", "12345678"))
        assertFalse(validRegistration("سارة", "sara@example.com", "1234567"))
    }

    @Test
    fun labelsFallBackInTurn() {
        assertEquals("ت — م", Citation("", "ت", "", "م", "").display())
        assertEquals("نص من المكتبة القانونية", Citation("", "", "", "", "").display())
        assertEquals("ع", LibraryItem("", "ع", "مصدر", "م", "").displayLabel())
        assertEquals("نص من المكتبة القانونية", LibraryItem("", "", "مصدر", "م", "").displayLabel())
        assertEquals("مجاني", Plan("free", "", 0.0, "جنيه", "شهر", 20, emptyList(), false).priceLabel())
        // A price of 9.99 shows as 9, so the label drops the fraction rather than rounding.
        assertEquals("9 جنيه / شهر", Plan("pro", "", 9.99, "جنيه", "شهر", 500, emptyList(), false).priceLabel())
    }
}
