/*
 * Reply to the rules query, carrying the list of scoreRule entries.
 */
package com.branobex.activity.uerscore.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.util.List;

public class ScoreRuleResponseEntity extends FKResponseBaseEntity {
	public List<scoreRule>		scoreRule;


}
