/*
 * Single accessor through which nested pages reach the host's IAnalysis instance.
 */
package com.garlelia.common.analytics;

/**
 * 持有统计对象的页面(如Activity), 其中的Fragment借它记录页面的开始和结束
 */
public interface IAnalysisHolder {

	public IAnalysis getAnalysis();
}
