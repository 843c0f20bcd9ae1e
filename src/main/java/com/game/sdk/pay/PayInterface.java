/*
 * Declares one method that turns a JSON string into an object.
 */
package com.game.sdk.pay;

public interface PayInterface {
	public Object parseObj(String jsonStr);
}
