/*
 * Adds nothing but a constructor that hands its arguments to UVCCameraComponent, so it behaves
 * exactly like that class while being a separate class that can be registered under its own view
 * name.
 */
package cn.alralio.uvccamera.second;

import cn.alralio.uvccamera.UVCCameraComponent;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

/**
 * 第二个相机组件，页面可同时显示两个USB相机，各自拥有UVCCameraView和CameraHelper
 */
public class UVCCameraSecondComponent extends UVCCameraComponent {

    public UVCCameraSecondComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
