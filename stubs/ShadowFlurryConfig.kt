// Stand-in for Flurry's remote-config server: serves each parameter NAME from the system property
// flurry.config.NAME. With none set the server is unreachable and a fetch reports an error.
package stubs

import com.flurry.android.FlurryConfig
import com.flurry.android.FlurryConfigListener
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

@Implements(FlurryConfig::class)
class ShadowFlurryConfig {
    @Implementation
    fun registerListener(listener: FlurryConfigListener) {
        listeners.add(listener)
    }

    @Implementation
    fun fetchConfig() {
        val reachable = System.getProperties().stringPropertyNames().any { it.startsWith("flurry.config.") }
        // Listeners hear the answer at once, inside this call, while Flurry fetches over the
        // network and answers later.
        listeners.forEach { if (reachable) it.onFetchSuccess() else it.onFetchError(false) }
    }

    @Implementation
    fun activateConfig(): Boolean {
        listeners.forEach { it.onActivateComplete(false) }
        return true
    }

    @Implementation
    fun getString(key: String, defaultValue: String): String = System.getProperty("flurry.config.$key", defaultValue)

    companion object {
        private val listeners = mutableListOf<FlurryConfigListener>()

        @Resetter
        @JvmStatic
        fun reset() = listeners.clear()
    }
}
