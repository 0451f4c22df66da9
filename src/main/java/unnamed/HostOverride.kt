package unnamed

import android.content.Context
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The one setting that points the app's fixed hosts (the update server and the model download
 * hosts) at another address: the base URL saved as "host_override" in the provider settings.
 * Requests to those hosts keep their path and go to that scheme, host and port instead; with no
 * setting they go out unchanged.
 */
object HostOverride {
    const val KEY = "host_override"

    @JvmField
    val FIXED_HOSTS = setOf("api.updates.example", "huggingface.co", "raw.githubusercontent.com")

    @JvmStatic
    fun client(context: Context): OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor(context)).build()

    @JvmStatic
    fun interceptor(context: Context): Interceptor {
        val appContext = context.applicationContext ?: context
        return Interceptor { chain ->
            val request = chain.request()
            val base = appContext.getSharedPreferences("provider_settings", Context.MODE_PRIVATE)
                .getString(KEY, null)?.toHttpUrlOrNull()
            if (base == null || request.url.host !in FIXED_HOSTS) {
                chain.proceed(request)
            } else {
                val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }
    }
}
