/*
 * Pairs a string id with a nested ShareInfo held in the field share.
 */
package com.example.administrator.biqu.model;

public class HostLiveInfo {
	public String id;
	public ShareInfo share;
}
