/*
 * Named time option holding a default flag and a list of intervals that starts empty; toString
 * returns just the name.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import java.util.ArrayList;
import java.util.List;

public class LogisTimeEntity {
	public String id = "";
	public String name = "";
	public int _default = 0;//是否默认
	public List<LogisTimeIntervalEntity> time_interval = new ArrayList<LogisTimeIntervalEntity>();

	@Override
	public String toString(){
		return name;
	}
}
