package com.elvomex.galaxy360.utils;

/**
 * ThreadTask calls these in order: beforeThreadRun, then onThreadRun, then onAfterUIRun.
 */
public abstract class OnThreadTask {

	/**
	 * 线程启动前执行，运行于UI线程 。<br/>
	 */
	public abstract void beforeThreadRun();

	/**
	 * 耗时操作，用于线程中 。<br/>
	 * 网络加载、数据库操作，大量读写(内存、存储卡)等<br/>
	 */
	public abstract void onThreadRun();

	/**
	 * 线程结束后的UI线程更新 。<br/>
	 */
	public abstract void onAfterUIRun();
}
