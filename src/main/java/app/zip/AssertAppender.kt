/*
 * An appender whose write always throws UnsupportedOperationException, while its nested
 * AssertLogger keeps one shared instance filtered at Logger.ASSERT.
 */
package app.zip

import com.tencent.ilog.Logger

open class AssertAppender(minLevel:Int,formatMsg:Boolean = false): LogAppender(minLevel, formatMsg) {

    override fun write(s: String?, logBean: LogBean) {
        throw UnsupportedOperationException("call handleMsg(int, String, String, Throwable) instead!!")
    }

    class AssertLogger(level:Int) : AssertAppender(level, false){
        companion object {
            val instance = AssertLogger(Logger.ASSERT)
        }
    }

}
