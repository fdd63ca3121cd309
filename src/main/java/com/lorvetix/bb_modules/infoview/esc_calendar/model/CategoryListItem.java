/*
 * Holds one selectable category filter: its id, its label text, its checked state and its image
 * name.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model;

public class CategoryListItem {

	String id;
	String filterText;
	boolean isChecked;
	String categoryImageName;
	
	public CategoryListItem(String id, String filterText, boolean isChecked, String categoryImageName) {
		super();
		this.id = id;
		this.filterText = filterText;
		this.isChecked = isChecked;
		this.categoryImageName = categoryImageName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFilterText() {
		return filterText;
	}
	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * Adds the .png extension when read, so the setter and constructor expect a bare name. A null
	 * name comes back as null.png.
	 */
	public String getCategoryImageName() {
		return categoryImageName+".png";
	}
	public void setCategoryImageName(String categoryImageName) {
		this.categoryImageName = categoryImageName;
	}
	
	
}
