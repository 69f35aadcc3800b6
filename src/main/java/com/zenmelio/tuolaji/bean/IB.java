package com.zenmelio.tuolaji.bean;

/**
 * 壁纸分类对象，由服务器的分类列表填充
 * 
 * 
 */
public class IB {

	private String code;// 分类的代码，也是显示的名称
	/**
	 * Cover image path; PCAdapter appends it to BASE_URL.
	 */
	private String cPath;// 分类封面的路径
	/**
	 * selected is the only field with a setter here; code and cPath have getters only.
	 */
	private boolean selected;// 是否为选中的分类

	public String getCode() {
		return code;
	}

	public String getcPath() {
		return cPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
