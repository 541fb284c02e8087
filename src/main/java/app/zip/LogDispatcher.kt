/*
 * Fans out queued log events to registered appenders on one background thread. addAppender keeps
 * an AssertAppender aside instead of listing it, and starts the thread on the first ordinary
 * appender. The thread polls the shared queue, sleeps briefly when it is empty, and formats each
 * event at most once for all appenders that want text. When state leaves LOOP, the thread stops,
 * sets state back to -2 and shuts down every appender.
 */
package app.zip

import com.tencent.ilog.LoggerHelper
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class LogDispatcher(level:Int, assertAppender:AssertAppender?){
    var level :Int = -1
    /**
     * A copy-on-write list lets the dispatch thread iterate while other threads add appenders.
     */
    val appenders  =  CopyOnWriteArrayList<LogAppender>()
    var thread : DispatchThread? = null
    var assertAppender: AssertAppender? = null
    val queue: Queue<LogBean> = ConcurrentLinkedQueue<LogBean>()
    val pendingCount = AtomicInteger(0)

    private val LOOP = 0

    // -2 while no dispatch thread is running, LOOP while it is
    val state= AtomicInteger(-2)

    init {
        this.level = level
        this.assertAppender = assertAppender
    }
    fun addAppender(appender: LogAppender):Boolean{
        if(appender is AssertAppender){
            this.assertAppender = appender
            return true
        }
        val ret = this.appenders.add(appender)
        // thread is never cleared after the loop ends, so a dispatcher starts its thread at most
        // once.
        if(!this.appenders.isEmpty()&&thread==null){
            this.thread = DispatchThread()
            this.state.set(LOOP)
            this.thread?.start()
        }
        return ret
    }

    inner class DispatchThread:Thread(){
        private val TIME_WAIT = 10L

        override fun run() {
            var str :String?=null
            loop@ while (this@LogDispatcher.state.get()==LOOP){
                val msg = queue.poll()
                if(msg==null){
                    // queue empty: wait briefly before polling again
                    sleep(TIME_WAIT)
                    continue@loop
                }

                pendingCount.decrementAndGet()
                str = null
                for(appender in appenders){
                    if(appender.formatMsg) {
                        // The first formatting appender builds the text and the rest reuse it.
                        if(str==null){
                            str = LoggerHelper.compoundMsg(msg)
                        }
                        appender.log(str, msg)
                    } else {
                        appender.log(null, msg)
                    }
                }
            }

            this@LogDispatcher.state.set(-2)
            if(!appenders.isEmpty()){
                for(appender in appenders){
                    appender.shutdown()
                }
            }
        }
    }
}
