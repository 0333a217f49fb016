package com.lorberex

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): starts the stub backend and the app
 * from its launcher activity, lets it rest, prints the visible texts and writes a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        println("stub backend: " + AppDriver.backend())
        val driver = AppDriver().launch()
        println("screen: " + driver.top.javaClass.name)
        driver.texts().forEach { println("  " + it) }
        val file = File(System.getProperty("screenshot", "target/screen.png"))
        driver.screenshot(file)
        println("screenshot: " + file.absolutePath)
    }
}
