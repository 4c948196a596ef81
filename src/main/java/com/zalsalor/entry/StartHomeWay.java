package com.zalsalor.entry;

/**
 * Kinds of launch, decided by comparing the stored version code with the installed one in
 * StartWayUtils.startHomeWay.
 */
public enum StartHomeWay{
	FIRST_INSTALL, // first install
	HIGH_INSTALL, // high ver reinstall
	LOW_INSTALL, // low ver reinstall
	COMMON_START;
}
