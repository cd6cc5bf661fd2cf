/*
 * Hooks into application startup so the uni-app engine can map the JS names "UVCCameraView",
 * "UVCCameraSecondView" and "UVCCameraModule" to their classes. Page code must use exactly these
 * strings.
 */
package cn.alralio.uvccamera;

import android.app.Application;

import cn.alralio.uvccamera.second.UVCCameraSecondComponent;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

/**
 * Registers both camera components and the module with the uni-app engine when the application is
 * created.
 */
public class UVCCameraAppProxy implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
        // All three registrations share one try, so an exception from an earlier call skips the
        // later ones. The failure is printed and the app keeps starting.
        try {
            UniSDKEngine.registerUniComponent("UVCCameraView", UVCCameraComponent.class);
            UniSDKEngine.registerUniComponent("UVCCameraSecondView", UVCCameraSecondComponent.class);
            UniSDKEngine.registerUniModule("UVCCameraModule", UVCCameraModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubProcessCreate(Application application) {
    }
    
}
