// Stand-in: the app's log helper, imported under eleven made-up package names; this one (the fullest:
// log, i, d) serves them all. It hands each line on to the served Orhanobut Logger.
package app.logging.util

object Logger {
    @JvmStatic
    fun log(message: String?) = com.orhanobut.logger.Logger.d(message.toString())

    @JvmStatic
    fun i(message: String?) = com.orhanobut.logger.Logger.i(message.toString())

    @JvmStatic
    fun d(message: String?) = com.orhanobut.logger.Logger.d(message.toString())
}
