/*
 * Reply to the balance query; scoreState carries the three balances shown.
 */
package com.branobex.activity.uerscore.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

public class ScoreResponseEntity extends FKResponseBaseEntity {

	public scoreState		  scoreState;

}
