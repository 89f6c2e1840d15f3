/*
 * Period holds one row of the periods table: its ID, the owning exam's ID, a start date, an end
 * date and an effort value.
 */
package ind.yuduo.exambooster.data;

import java.util.Date;

public class Period {
	public int periodID;
	public int examID;
	public Date startDate;
	public Date endDate;
	public int effort;
	
	public Period() {}
	
	public Period(int periodID, int examID, Date startDate, Date endDate, int effort) {
		this.periodID = periodID;
		this.examID = examID;
		this.startDate = startDate;
		this.endDate = endDate;
		this.effort = effort;
	}
	
	/**
	 * Sets ID -1 for an unsaved period and effort -1, the same value the effort column defaults
	 * to.
	 */
	public Period(int examID, Date startDate, Date endDate) {
		this.periodID = -1;
		this.examID = examID;
		this.startDate = startDate;
		this.endDate = endDate;
		this.effort = -1;
	}
	
	@Override
	public String toString(){
		String s = ", ";
		return this.periodID + s + this.examID + s + this.startDate + s
				+ this.endDate + s + this.effort;
	}
}
