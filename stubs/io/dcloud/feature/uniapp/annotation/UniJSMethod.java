// Stand-in for the uni-app SDK (io.dcloud.feature.uniapp), which no registry serves.
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记可由页面脚本调用的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {

    /**
     * true时在UI线程调用；false时在脚本线程调用，返回值直接交给脚本
     */
    boolean uiThread() default true;
}
