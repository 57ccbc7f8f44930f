/*
 * Callback contract for group events. It covers joining a group, invitations, join applications,
 * announcements, shared files, member joins, adds, exits and removals, owner and admin changes,
 * mutes and state changes.
 */
package com.privinex.chat.adapter;

import java.util.List;

public interface EMAGroupManagerListenerInterface {
	public void onGroupJoined(EMAGroup group);
	public void onInvitationReceived(EMAGroup group, String str1, String str2);
	/**
	 * The whole list of groups arrives in a single call rather than one callback per group.
	 */
	public void onGroupsListed(List<EMAGroup> list);
	public void onInvitationDeclined(String str1, String str2);
	public void onApplicationReceived(EMAGroup group, String str1, String str2);
	public void onApplicationDeclined(EMAGroup group, String str1, String str2);
	public void onApplicationAccepted(EMAGroup group, String str1, String str2);
	public void onAnnouncementChanged(String str1, String str2, String str3);
	//multi-user chat shared file's related
	public void onSharedFileAdded(EMAGroup group, EMAMucShareFile muc);
	public void onMemberJoined(EMAGroup group, String str);
	/**
	 * Batch form of member addition that passes a list of names rather than a single string.
	 */
	public void onMembersAdded(EMAGroup group, List<String> list);
	public void onMemberExited(EMAGroup group, String str);
	public void onMemberRemoved(EMAGroup group, String str);
	public void onOwnerChanged(EMAGroup group, String str);
	public void onAdminAdded(EMAGroup group, String str);
	public void onAdminRemoved(EMAGroup group, String str);
	public void onMemberMuted(EMAGroup group, String str);
	public void onMembersMuted(EMAGroup group, List<String> list, long duration);
	/**
	 * State change is reported as an int index on the group.
	 */
	public void onGroupStateChanged(EMAGroup group, int index);
}
