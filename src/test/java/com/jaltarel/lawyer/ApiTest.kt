package com.jaltarel.lawyer

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import stub.LawyerApiStub

class ApiTest {
    private val stub = LawyerApiStub()

    @Before fun start() { System.setProperty("lawyer.api.base", stub.start()) }
    @After fun stop() { stub.stop(); Api.token = null }

    @Test
    fun configUsageMeAndContactAnswer() = runBlocking {
        assertEquals(10, Api.config().json!!.getInt("guestLimit"))
        assertEquals(10, parseUsage(Api.usage().json)!!.limit)
        assertEquals(401, Api.me().code)
        Api.token = Api.register("سارة", "sara@example.com", "secret-123").json!!.getString("token")
        assertEquals("sara@example.com", Api.me().json!!.getJSONObject("user").getString("email"))
        assertEquals(201, Api.contact("سارة", "sara@example.com", "سؤال", "نص").code)
        assertEquals(400, Api.contact("سارة", "sara@example.com", "", "نص").code)
    }

    @Test
    fun callMapsErrorsToCodesAndMessages() = runBlocking {
        Api.token = Api.register("سارة", "sara@example.com", "secret-123").json!!.getString("token")
        val unknownPlan = Api.subscribe("gold")
        assertEquals(400, unknownPlan.code)
        assertEquals("باقة غير معروفة.", unknownPlan.message)
        val taken = Api.register("سارة", "sara@example.com", "secret-123")
        assertEquals("email_taken", taken.json!!.getString("error"))
        assertNull(taken.message)
        stub.stop()
        val down = Api.usage()
        assertEquals(-1, down.code)
        assertFalse(down.ok)
        assertNull(down.json)
    }
}
