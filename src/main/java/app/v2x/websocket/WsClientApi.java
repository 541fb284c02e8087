package app.v2x.websocket;

/**
 * websocket  api
 * sendMessage 发送消息
 * release     释放连接
 * isConnected true->已经连接 false->连接中断
 */
public interface WsClientApi {

    /**
     * @return 已连接或连接中的连接；否则发起连接并返回 null
     */
    WsSocketInfo connect(String url);

    /**
     * 发送消息
     *
     * @param url
     * @param text
     * @return 是否发送成功
     */
    Boolean sendMessage(String url, String text);

    /**
     * 释放连接
     */
    void release();

    /**
     * @return 判断是否连接可用
     */
    boolean isConnected(String url);


    /**
     * 关闭连接
     */
    Boolean closeSocket(String url);

    /**
     * @return 判断是否没有可用（已连接或连接中）的连接
     */
    boolean isDisconnected(String url);
}
