/*
 * Single-method callback that receives an int fragment id through inited.
 */
package com.branobex.listener;

public interface FKFragmentInitListeners {

	public abstract void inited(int fragmentId);

}
