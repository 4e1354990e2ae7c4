/*
 * Base for server replies; FKBaseCtr reads message_info's code and text.
 */
package com.branobex.base.entity;

import java.io.Serializable;

public class FKResponseBaseEntity implements Serializable {
	private static final long serialVersionUID = -1720785821084083120L;
	public MessageInfo message_info;
}
