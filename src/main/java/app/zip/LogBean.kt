/*
 * Holds one log event's time, priority, tag, text, throwable and thread id.
 */
package app.zip

data class LogBean (var time:Long,var priority:Int,var tag:String?,var msg:String?,var tr:Throwable?,var threadId:Int) {

}
