/*
 * Exam holds one exam's record in public fields: its ID, name, date and location, two reminder
 * values, an effort level, an interval and a reminder switch. The constructors fill these fields
 * directly. toString joins them with commas, and setEffortLevel maps a score onto a level from 1
 * to 5.
 */
package ind.yuduo.exambooster.data;

import java.util.Date;

public class Exam {	

	public int examID = 0;
	public String examName;
	public Date examDate;
	public String examLocation;
	public int reminderAm;
	public int reminderPm;
	public int effortLevel = 5;
	public int interval = 1;
	public boolean enableReminder = false;
	
	/**
	 * Marks an unsaved exam with ID -1 and sets the reminders to 7 and 22.
	 */
	public Exam(){
		this.examID = -1;
		this.examName = null;
		this.examDate = null;
		this.examLocation = null;
		this.reminderAm = 7;
		this.reminderPm = 22;
		this.effortLevel = 5;
		this.interval = 1;
		enableReminder = false;
	}
	
	/**
	 * interval comes before effortLv here, the reverse of the field order.
	 */
	public Exam(int id, String name, Date date, String loc,
			int remAm, int remPm, int interval, int effortLv, boolean enable){
		this.examID = id;
		this.examName = name;
		this.examDate = date;
		this.examLocation = loc;
		this.reminderAm = remAm;
		this.reminderPm = remPm;
		this.effortLevel = effortLv;
		this.interval = interval;
		enableReminder = enable;
	}
	
	/**
	 * examID keeps the field initializer's 0 and effortLevel its 5, not the -1 that the
	 * no-argument constructor gives.
	 */
	public Exam(String name, Date date, String loc,
			int remAm, int remPm, int interval, boolean enable) {
		this.examName = name;
		this.examDate = date;
		this.examLocation = loc;
		this.reminderAm = remAm;
		this.reminderPm = remPm;
		this.interval = interval;
		enableReminder = enable;
	}
	
	@Override
	public String toString(){
		String s = ", ";
		// examDate must be non-null because its toString is called directly; effortLevel is
		// printed before the reminders.
		return this.examID + s + this.examName + s + this.examDate.toString() +
				s + this.examLocation + s + this.effortLevel + s + this.reminderAm + s
				+ this.reminderPm + s + this.interval;
	}
	
	public void setEffortLevel(int eIndex){
		// Bands run from the top down, so 85 gives 4, 59 gives 2 and anything below 40 gives 1.
		if (eIndex >= 90){
			this.effortLevel = 5;
		}else if (eIndex >= 80){
			this.effortLevel = 4;
		}else if (eIndex >= 60){
			this.effortLevel = 3;
		}else if (eIndex >= 40){
			this.effortLevel = 2;
		}else {
			this.effortLevel = 1;
		}
	}
	
}
