/*
 * Base appender: log passes a message to write only when its priority is at least minLevel, and
 * shutdown raises the stopped flag that writers check.
 */
package app.zip

import java.util.concurrent.atomic.AtomicBoolean

abstract class LogAppender(minLevel:Int,formatMsg:Boolean){
    var minLevel: Int
    var formatMsg:Boolean
    var stopped = AtomicBoolean(false)
    init {
        this.minLevel = minLevel
        this.formatMsg = formatMsg
    }
    fun log(str:String?,msg:LogBean){
        if (msg.priority >= minLevel) {
            this.write(str,msg)
        }
    }
    open fun shutdown() {
        stopped.set(true)

    }
    abstract fun write(str:String?,logBean: LogBean)

}
