/*
 * A console feedback object that is also a read-write environment: it holds a lock set from
 * outside and returns itself as its feedback.
 */
package com.beldetia.plexus.core.tests;

import com.im.commons.progress.ConsoleFeedback;
import com.im.commons.progress.DFEnvironmentRW;
import com.im.commons.progress.DFFeedback;
import com.im.commons.progress.DFLock;

public class TestingEnvironment extends ConsoleFeedback implements
		DFEnvironmentRW {
	private DFLock lock;

	public void setLock(DFLock lock) {
		this.lock = lock;
	}

	public DFLock getLock() {
		return lock;
	}

	public DFFeedback getFeedback() {
		return this;
	}
}
