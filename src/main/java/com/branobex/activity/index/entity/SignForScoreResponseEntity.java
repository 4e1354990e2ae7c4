/*
 * Response for signing in for score; it adds nothing beyond the base response fields.
 */
package com.branobex.activity.index.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

public class SignForScoreResponseEntity extends FKResponseBaseEntity {

}
