package com.evtavio.mobile.events;

/** The cart's line count changed. */
public class CertChangeEvent {
	public final int count;

	public CertChangeEvent(int count) {
		this.count = count;
	}
}
