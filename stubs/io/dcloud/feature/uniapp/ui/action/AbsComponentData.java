// Stand-in for the uni-app SDK (io.dcloud.feature.uniapp), which no registry serves.
package io.dcloud.feature.uniapp.ui.action;

/**
 * 组件在页面中声明的数据
 */
public class AbsComponentData {
}
