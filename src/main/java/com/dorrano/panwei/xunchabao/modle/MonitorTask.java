/*
 * Describes one monitoring task on top of Task, holding its own area, address and location text,
 * the maintenance and project companies, links to its sample and project, its reports, and
 * settings for how the task is shown. The name fields for both companies sit beside the company
 * objects and are set on their own, as are the area fields beside monitorSample; nothing here
 * fills one from the other. MonitorSample holds a list of tasks while each task can point back to
 * its sample, a cycle Java serialization handles by writing each object once.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;
import java.util.List;

public class MonitorTask extends Task implements Serializable{
	/**
	 * 样点区域
	 */
	private String areaName;
	/**
	 * 样点地址
	 */
	private String areaAddress;
	/**
	 * 经纬度
	 */
	private String areaLocation;
	/**
	 * 运维单位名称
	 */
	private String maintainCompanyName;
	/**
	 * 行政区域
	 */
	private Area area;
	/**
	 * 监测类型
	 */
	private String monitorType;
	/**
	 * Company object; maintainCompanyName is a separate string that is not read from it.
	 */
	private MaintainCompany maintainCompany;
	private MonitorSample monitorSample;
	private MonitorProject monitorProject;
	private List<TaskReport> reports;
	/**
	 * Typed as ReviewCompany, unlike maintainCompany; projectCompanyName is kept separately and
	 * not derived from it.
	 */
	private ReviewCompany projectCompany;
	private String  projectCompanyName;
	/**
	 * 根指标ID
	 */
	private String rootDataIndexID;
	/**
	 * A count that starts at 0; nothing here ties it to rootDataIndexID or to the size of any
	 * list.
	 */
	private int dataIndexNum;
	//是否上报结果
	private boolean returnResult;

	/**
	 * 任务屏显状态
	 */
	private String isShow;
	/**
	 * 任务屏显颜色
	 */
	private String showColor;
	/**
	 * 任务屏显名称
	 */
	private String showName;
	/**
	 * 任务来源
	 */
	private String source;

	/**
	 * Returns false until set, since returnResult has no initializer.
	 */
	public boolean isReturnResult() {
		return returnResult;
	}

	public void setReturnResult(boolean returnResult) {
		this.returnResult = returnResult;
	}

	public int getDataIndexNum() {
		return dataIndexNum;
	}

	public void setDataIndexNum(int dataIndexNum) {
		this.dataIndexNum = dataIndexNum;
	}


	public String getRootDataIndexID() {
		return rootDataIndexID;
	}
	public void setRootDataIndexID(String rootDataIndexID) {
		this.rootDataIndexID = rootDataIndexID;
	}
	public String getProjectCompanyName() {
		return projectCompanyName;
	}
	public void setProjectCompanyName(String projectCompanyName) {
		this.projectCompanyName = projectCompanyName;
	}
	public ReviewCompany getProjectCompany() {
		return projectCompany;
	}
	public void setProjectCompany(ReviewCompany projectCompany) {
		this.projectCompany = projectCompany;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAreaAddress() {
		return areaAddress;
	}
	public void setAreaAddress(String areaAddress) {
		this.areaAddress = areaAddress;
	}
	public String getAreaLocation() {
		return areaLocation;
	}
	public void setAreaLocation(String areaLocation) {
		this.areaLocation = areaLocation;
	}
	public String getMaintainCompanyName() {
		return maintainCompanyName;
	}
	public void setMaintainCompanyName(String maintainCompanyName) {
		this.maintainCompanyName = maintainCompanyName;
	}
	public String getMonitorType() {
		return monitorType;
	}
	public void setMonitorType(String monitorType) {
		this.monitorType = monitorType;
	}
	public Area getArea() {
		return area;
	}
	public void setArea(Area area) {
		this.area = area;
	}
	public MaintainCompany getMaintainCompany() {
		return maintainCompany;
	}
	public void setMaintainCompany(MaintainCompany maintainCompany) {
		this.maintainCompany = maintainCompany;
	}

	public MonitorSample getMonitorSample() {
		return monitorSample;
	}
	public void setMonitorSample(MonitorSample monitorSample) {
		this.monitorSample = monitorSample;
	}
	public MonitorProject getMonitorProject() {
		return monitorProject;
	}
	public void setMonitorProject(MonitorProject monitorProject) {
		this.monitorProject = monitorProject;
	}
	/**
	 * Returns the stored list itself, or null when none was set.
	 */
	public List<TaskReport> getReports() {
		return reports;
	}
	public void setReports(List<TaskReport> reports) {
		this.reports = reports;
	}
	/**
	 * Display state kept as text rather than a boolean, so checks must match the exact stored
	 * string.
	 */
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	/**
	 * Colour kept as a raw string; nothing here parses or validates it.
	 */
	public String getShowColor() {
		return showColor;
	}
	public void setShowColor(String showColor) {
		this.showColor = showColor;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}

	/**
	 * Task origin as free text, with no fixed set of values enforced here.
	 */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
