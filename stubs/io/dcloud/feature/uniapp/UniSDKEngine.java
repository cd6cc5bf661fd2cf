// Stand-in for the uni-app SDK (io.dcloud.feature.uniapp), which no registry serves.
package io.dcloud.feature.uniapp;

import android.view.ViewGroup;

import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * 引擎：按名称登记组件和模块，并按名称为页面创建它们
 */
public class UniSDKEngine {

    private static final Map<String, Class<? extends UniComponent<?>>> sComponents = new HashMap<>();
    private static final Map<String, Class<? extends UniModule>> sModules = new HashMap<>();

    /**
     * 注册组件
     *
     * @param name  页面中使用的组件名
     * @param clazz 组件类
     */
    public static void registerUniComponent(String name, Class<? extends UniComponent<?>> clazz) {
        sComponents.put(name, clazz);
    }

    /**
     * 注册模块
     *
     * @param name  页面脚本中使用的模块名
     * @param clazz 模块类
     */
    public static void registerUniModule(String name, Class<? extends UniModule> clazz) {
        sModules.put(name, clazz);
    }

    /**
     * 按名称查找已注册的组件类
     */
    public static Class<? extends UniComponent<?>> getComponentClass(String name) {
        return sComponents.get(name);
    }

    /**
     * 按名称查找已注册的模块类
     */
    public static Class<? extends UniModule> getModuleClass(String name) {
        return sModules.get(name);
    }

    /**
     * 按注册名创建组件，建好宿主视图并放入页面
     *
     * @param name     组件名
     * @param instance 页面实例
     * @param page     页面的根视图
     * @return 组件，名称未注册时为null
     */
    public static UniComponent<?> createComponent(String name, UniSDKInstance instance, ViewGroup page) throws ReflectiveOperationException {
        Class<? extends UniComponent<?>> clazz = getComponentClass(name);
        if (clazz == null) return null;
        UniComponent<?> component = clazz.getConstructor(UniSDKInstance.class,
                AbsVContainer.class, AbsComponentData.class).newInstance(instance, null, null);
        page.addView(component.createView());
        return component;
    }

    /**
     * 按注册名创建模块
     *
     * @param name     模块名
     * @param instance 页面实例
     * @return 模块，名称未注册时为null
     */
    public static UniModule createModule(String name, UniSDKInstance instance) throws ReflectiveOperationException {
        Class<? extends UniModule> clazz = getModuleClass(name);
        if (clazz == null) return null;
        UniModule module = clazz.getConstructor().newInstance();
        module.mUniSDKInstance = instance;
        return module;
    }
}
