package com.zenmelio.tuolaji.bean;

/**
 * 分类下的壁纸（btp）对象
 * 
 * 
 */
public class CImage {
	
	private int id;// 图片  壁纸的ID
	/**
	 * Relative path on the server; ClassiAdapter appends it to SERVER_URL and expects it to
	 * contain a dot before the extension.
	 */
	private String wPath;// 图片  壁纸   的路径
	
	/**
	 * 获取图片的ID
	 * @return
	 */
	public int getId() {
		return id;
	}
	/**
	 * 设置 图片 壁纸ID
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 获取 图片 或 壁纸的路径
	 * @return
	 */
	public String getwPath() {
		return wPath;
	}
	/**
	 * 设置 图片 或 壁纸   路径
	 * @param wPath 具体路径
	 */
	public void setwPath(String wPath) {
		this.wPath = wPath;
	}
	
	
}
