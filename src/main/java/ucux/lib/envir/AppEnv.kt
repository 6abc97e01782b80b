/*
 * A single compile-time flag, always true here.
 */
package ucux.lib.envir

object AppEnv {
    const val isUxApp = true
}
