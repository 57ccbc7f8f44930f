/*
 * Abstract adapter that gives an empty body to every callback of EMAGroupManagerListenerInterface,
 * so a subclass overrides only the group events it cares about and ignores the rest. Creating an
 * instance runs the native setup hook. Finalization runs the native teardown hook before the
 * inherited finalize. The two native calls bracket the Java object's lifetime.
 */
package com.privinex.chat.adapter;

import java.util.List;

public abstract class EMAGroupManagerListener extends EMABase implements EMAGroupManagerListenerInterface {
	/**
	 * Subclass constructors chain here, so nativeInit runs for every listener created, whichever
	 * subclass it is.
	 */
	public EMAGroupManagerListener() {
		nativeInit();
	}

	@Override
	public void onGroupJoined(EMAGroup group) {};
	@Override
	public void onInvitationReceived(EMAGroup group, String str1, String str2) {};
	@Override
	public void onGroupsListed(List<EMAGroup> list) {};
	@Override
	public void onInvitationDeclined(String str1, String str2) {};
	@Override
	public void onApplicationReceived(EMAGroup group, String str1, String str2) {};
	@Override
	public void onApplicationDeclined(EMAGroup group, String str1, String str2) {};
	@Override
	public void onApplicationAccepted(EMAGroup group, String str1, String str2) {};
	@Override
	public void onAnnouncementChanged(String str1, String str2, String str3) {};
	@Override
	public void onSharedFileAdded(EMAGroup group, EMAMucShareFile muc) {}
	@Override
	public void onMemberJoined(EMAGroup group, String str) {}
	@Override
	public void onMembersAdded(EMAGroup group, List<String> list) {}
	@Override
	public void onMemberExited(EMAGroup group, String str) {}
	@Override
	public void onMemberRemoved(EMAGroup group, String str) {}
	@Override
	public void onOwnerChanged(EMAGroup group, String str) {}
	@Override
	public void onAdminAdded(EMAGroup group, String str) {}
	@Override
	public void onAdminRemoved(EMAGroup group, String str) {}
	@Override
	public void onMemberMuted(EMAGroup group, String str) {}
	@Override
	public void onMembersMuted(EMAGroup group, List<String> list, long duration) {}
	@Override
	public void onGroupStateChanged(EMAGroup group, int index) {};

	@Override
	public void finalize() throws Throwable {
		// nativeFinalize runs before super.finalize, so the native teardown happens while this
		// object's own state still exists.
		nativeFinalize();
		super.finalize();
	}

	native void nativeInit();
	native void nativeFinalize();
}
