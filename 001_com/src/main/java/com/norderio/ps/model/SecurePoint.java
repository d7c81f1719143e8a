/*
 * Declares checkLicense, which secure points implement to throw when licensing forbids their use.
 */
package com.norderio.ps.model;

public interface SecurePoint {

	public void checkLicense();
}
