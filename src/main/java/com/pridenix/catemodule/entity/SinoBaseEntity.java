package com.pridenix.catemodule.entity;

/**
 * Every backend reply: rescode "0000" is success, resdesc the message to show.
 */
public class SinoBaseEntity implements java.io.Serializable {

	public String rescode;
	public String resdesc;

	public String getRescode() {
		return rescode;
	}

	public String getResdesc() {
		return resdesc;
	}
}
