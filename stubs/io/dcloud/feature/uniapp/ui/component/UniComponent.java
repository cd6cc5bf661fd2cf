// Stand-in for the uni-app SDK (io.dcloud.feature.uniapp), which no registry serves.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

/**
 * 组件基类，引擎通过initComponentHostView创建一次宿主视图并放入页面
 */
public abstract class UniComponent<T extends View> {

    private final UniSDKInstance mInstance;
    private T mHost = null;

    /**
     * Parent and component data are ignored in this stub, while the uni-app SDK keeps them.
     */
    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    /**
     * 由引擎调用，创建宿主视图
     */
    public T createView() {
        if (mHost == null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }

    public T getHostView() {
        return mHost;
    }

    /**
     * 把事件交给引擎
     *
     * @param type 事件类型
     */
    public void fireEvent(String type) {
        mInstance.fireEvent(type);
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
    }
}
