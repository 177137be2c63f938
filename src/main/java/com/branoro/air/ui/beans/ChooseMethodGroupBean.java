/*
 * Plain data holder for one group: a name, an int id and a list of ChooseMethodChildBean entries,
 * set by the constructor and replaceable through setters.
 */
package com.branoro.air.ui.beans;

import java.util.List;

public class ChooseMethodGroupBean {
	private List<ChooseMethodChildBean> chooseMethodChildBeanList;
	private String method_group_name;
	private int method_group_id;

	/**
	 * The list reference is stored as given, so the caller and this bean share one list: later
	 * adds or removes through either side show in both, and a null list stays null.
	 */
	public ChooseMethodGroupBean(String method_group_name,
			int method_group_id,List<ChooseMethodChildBean> chooseMethodChildBeanList) {
		super();
		this.method_group_name = method_group_name;
		this.method_group_id = method_group_id;
		this.chooseMethodChildBeanList = chooseMethodChildBeanList;
	}

	public List<ChooseMethodChildBean> getChooseMethodChildBeanList() {
		return chooseMethodChildBeanList;
	}

	public void setChooseMethodChildBeanList(
			List<ChooseMethodChildBean> chooseMethodChildBeanList) {
		this.chooseMethodChildBeanList = chooseMethodChildBeanList;
	}

	public String getMethod_group_name() {
		return method_group_name;
	}

	public void setMethod_group_name(String method_group_name) {
		this.method_group_name = method_group_name;
	}

	public int getMethod_group_id() {
		return method_group_id;
	}

	public void setMethod_group_id(int method_group_id) {
		this.method_group_id = method_group_id;
	}

}
