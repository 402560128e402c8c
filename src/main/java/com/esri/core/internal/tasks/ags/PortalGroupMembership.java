/*
 * Holds the admin and user name lists built by the group membership fetch and returns them
 * unchanged through getters.
 */
package com.esri.core.internal.tasks.ags;

import java.util.List;

public class PortalGroupMembership {
	private List admins;
	private List users;
	public PortalGroupMembership(List admins, List users) {
		super();
		this.admins = admins;
		this.users = users;
	}
	public List getAdmins() {
		return admins;
	}
	public List getUsers() {
		return users;
	}
	
}
