/*
 * Response for the repair history. Each order carries a numeric status, a solve approach, an int
 * id and time strings. A null workOrder_list makes RepairRecordsFragment show its empty state.
 */
package com.branobex.activity.fault.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

public class RepairRecordsResponseEntity extends FKResponseBaseEntity {
	/**
	 * 维修历史
	 */
	public List<WORKORDERLIST> workOrder_list;

	public class WORKORDERLIST implements Serializable {
		public int status;
		public String solve_time;
		public int solve_approach;
		public String leave_time;
		public String arrive_time;
		public String asssign_time;
		public String accepted_time;
		public String record_time;
		public int workOrder_id;

		/**
		 * True only for status 3 with solve_approach 2; the other finished statuses 4, 5 and 9
		 * never qualify.
		 */
		public boolean canEvaluate() {
			return status == 3 && solve_approach == 2;
		}
	}
}
