/*
 * One fixed pool of three threads shared by the whole process; extra tasks wait in the pool's
 * unbounded queue.
 */
package com.garlelia.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共线程池, 本地图片解码、域名解析等后台任务共用
 */
public class ThreadPoolManager {

	public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
}
