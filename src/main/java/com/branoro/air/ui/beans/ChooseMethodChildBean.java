/*
 * Plain data holder for one child entry: a String name, an int id and an int kept as
 * menthod_child_img, all set together by the constructor and each replaceable through its setter
 * with no checks; ChooseMethodGroupBean keeps lists of these.
 */
package com.branoro.air.ui.beans;

public class ChooseMethodChildBean {

	private String method_child_name;
	private int method_child_id;
	/**
	 * The spelling menthod_child_img carries into the getter and setter names, so callers must use
	 * getMenthod_child_img and setMenthod_child_img.
	 */
	private int menthod_child_img;

	public ChooseMethodChildBean(String method_child_name,
			int method_child_id, int menthod_child_img) {
		super();
		this.method_child_name = method_child_name;
		this.method_child_id = method_child_id;
		this.menthod_child_img = menthod_child_img;
	}

	public String getMethod_child_name() {
		return method_child_name;
	}

	public void setMethod_child_name(String method_child_name) {
		this.method_child_name = method_child_name;
	}

	public int getMethod_child_id() {
		return method_child_id;
	}

	public void setMethod_child_id(int method_child_id) {
		this.method_child_id = method_child_id;
	}

	public int getMenthod_child_img() {
		return menthod_child_img;
	}

	public void setMenthod_child_img(int menthod_child_img) {
		this.menthod_child_img = menthod_child_img;
	}

}
