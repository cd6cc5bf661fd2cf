// Stand-in for the uni-app SDK (io.dcloud.feature.uniapp), which no registry serves.
package io.dcloud.feature.uniapp.ui.component;

/**
 * 容纳组件的父容器
 */
public class AbsVContainer {
}
