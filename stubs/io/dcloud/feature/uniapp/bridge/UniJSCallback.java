// Stand-in for the uni-app SDK (io.dcloud.feature.uniapp), which no registry serves.
package io.dcloud.feature.uniapp.bridge;

/**
 * 页面脚本传入的回调函数
 */
public interface UniJSCallback {

    /**
     * 调用一次后回调失效
     */
    void invoke(Object data);

    /**
     * 调用后回调仍保留，可继续调用
     */
    void invokeAndKeepAlive(Object data);
}
