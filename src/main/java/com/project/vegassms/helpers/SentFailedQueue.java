/*
 * A thread-safe queue of messages whose membership test compares message ids, so a separate object
 * for an already queued message still counts as present.
 */
package com.project.vegassms.helpers;

import com.project.vegassms.Message;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SentFailedQueue extends ConcurrentLinkedQueue<Message>{
	private static final long serialVersionUID = -7921252012311968392L;

	@Override
	public boolean contains(Object object) {
		if (object == null || !(object instanceof Message)) {
			return false;
		}

		for (Message m : this) {
			if (m.getId().equals(((Message) object).getId())) {
				return true;
			}
		}

		return false;
	}
}
