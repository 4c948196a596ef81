/*
 * Marks the start and end of a named page for statistics, using the same name for both calls.
 */
package com.garlelia.common.analytics;

/**
 * 页面统计
 */
public interface IAnalysis {

	public void analysePageStart(String pageName);

	public void analysePageEnd(String pageName);
}
