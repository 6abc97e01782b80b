/*
 * Runs tasks on one shared cached pool, which adds threads as needed.
 */
package ucux.core.mgr

import java.util.concurrent.Executors

object ThreadPoolManager {
    private val pool = Executors.newCachedThreadPool()

    fun getInstance() = this

    fun start(task: Runnable) = pool.execute(task)
}
