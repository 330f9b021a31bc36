// Stand-in for Google Play services' advertising id: an id made once a run, tracking not limited.
package stubs

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(AdvertisingIdClient::class)
class ShadowAdvertisingIdClient {
    companion object {
        private val id = UUID.randomUUID().toString()

        /**
         * Unlike Play services, main-thread calls are not rejected here.
         */
        @Implementation
        @JvmStatic
        fun getAdvertisingIdInfo(context: Context) = AdvertisingIdClient.Info(id, false)
    }
}
