// Stand-in for the uni-app SDK (io.dcloud.feature.uniapp), which no registry serves.
package io.dcloud.feature.uniapp;

import android.app.Application;

/**
 * 应用启动时由引擎调用的插件入口
 */
public interface UniAppHookProxy {

    /**
     * 主进程创建应用时调用
     */
    void onCreate(Application application);

    /**
     * 子进程创建应用时调用
     */
    void onSubProcessCreate(Application application);
}
