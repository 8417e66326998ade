package com.orange.labs.wecomposer.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CoroutinesHelper {

    // Each call cancels the pending job and restarts the delay before running func.
    fun <T: Any?> debounce(
        delayMillis:Long, scope: CoroutineScope, func: suspend (T) -> Unit
    ): (T) -> Unit {
        var job: Job? = null
        return { param: T ->
            job?.cancel()
            // With delayMillis 300, calls at 0 and 200 ms run func once, with the second param, at
            // 500 ms.
            job = scope.launch {
                delay(delayMillis)
                func(param)
            }
        }
    }

}
