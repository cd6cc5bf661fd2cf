/*
 * Checks what loading the plug-in in the base setup registers, and what a new camera component
 * does by itself: its host view is a UVCCameraView, and it raises onViewCreated on the page's
 * event callback only after a delay.
 */
package cn.alralio.uvccamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.alralio.uvccamera.second.UVCCameraSecondComponent;

import io.dcloud.feature.uniapp.UniSDKEngine;

import java.util.Collections;

import org.junit.Test;

public class UVCCameraAppProxyTest extends PageTestBase {

    @Test
    public void onCreateRegistersBothComponentsAndTheModule() {
        assertEquals(UVCCameraComponent.class, UniSDKEngine.getComponentClass("UVCCameraView"));
        assertEquals(UVCCameraSecondComponent.class, UniSDKEngine.getComponentClass("UVCCameraSecondView"));
        assertEquals(UVCCameraModule.class, UniSDKEngine.getModuleClass("UVCCameraModule"));
    }

    @Test
    public void componentGetsCameraViewAndFiresOnViewCreatedAfterItsDelay() throws Exception {
        UVCCameraComponent component = createComponent("UVCCameraView");

        assertTrue(component.getHostView() instanceof UVCCameraView);
        // The event must be missing after 50 ms and present after 100 ms, which pins its delay
        // between the two; it arrives as a plain string, not a type/data object.
        idle(50);
        assertTrue(mEvents.mKeptAlive.isEmpty());
        idle(50);
        assertEquals(Collections.singletonList("onViewCreated"), mEvents.mKeptAlive);
    }
}
