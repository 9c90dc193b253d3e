/*
 * Serializable base for event messages; each subclass reports which DialogEvent it belongs to.
 */
package com.obvovan.ptouch.designandprint.entities;

import java.io.Serializable;

public abstract class EventMessage implements Serializable {
	public abstract DialogEvent getDialogEvent();
}
