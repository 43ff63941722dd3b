package io.nekohasekai.sfa

// Keeps the application context for the app's singletons (settings, profiles, service control).
class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        lateinit var application: Application
    }
}
