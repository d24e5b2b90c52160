/*
 * Single named interval with a default flag; toString returns its name.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

public class LogisTimeIntervalEntity{
		public long id;
		public String name = "";
		public int _default = 0;//是否默认
		@Override
		public String toString(){
			return name;
		}
	}
