/*
 * Provides one shared TaskSingleton: getInstance reads a lazy value that, on first access, takes
 * the instance built by the private holder object.
 */
package com.player.bear.task

class TaskSingleton {
    companion object {
        private val instanceLazy: Lazy<TaskSingleton> = lazy { createInstance() }
        private fun createInstance() : TaskSingleton{
            return InstanceHolder.instance
        }
        fun getInstance(): TaskSingleton {
            return instanceLazy.value
        }
    }
    private object InstanceHolder {
        val instance: TaskSingleton = TaskSingleton()
    }
}
