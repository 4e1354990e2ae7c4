package com.branobex.widget;

/**
 * Implementers are told which position's selection color should change.
 */
public interface MyFlowIndicator {
	
	
	/**
	 * @Title: 选中颜色变化
	 * @param animPosition
	 */
	public abstract void onChange(int animPosition);
	
}
