// Stand-in for Facebook's deferred app-link service: the link's target is the system property
// facebook.deferred.link, and there is no link when it is not set.
package stubs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.applinks.AppLinkData
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(AppLinkData::class)
class ShadowAppLinkData {
    companion object {
        @Implementation
        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context, completionHandler: AppLinkData.CompletionHandler) {
            val link = System.getProperty("facebook.deferred.link")?.let {
                val data = Bundle().apply { putString("target_url", it) }
                AppLinkData.createFromAlApplinkData(Intent().putExtra("al_applink_data", data))
            }
            // Answers at once on the caller's thread, while the SDK answers later on a background
            // thread.
            completionHandler.onDeferredAppLinkDataFetched(link)
        }
    }
}
