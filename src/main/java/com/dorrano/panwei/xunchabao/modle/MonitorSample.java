/*
 * Describes a monitoring sample point on top of Sample: its area, address, location text, owning
 * project, maintenance company, tasks and a tree of child samples. Children are held twice, as
 * childList and as childMap keyed by string, and nothing here keeps the two in step or fills one
 * from the other. The class overrides Sample's area name and code accessors with its own fields,
 * so every read of those values through a Sample reference goes to this class's fields.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MonitorSample extends Sample implements Serializable {
	private String areaName;
	private String areaCode;
	/**
	 * 所经纬度
	 */
	private String areaLocation;
    /**
     * A plain id string; nothing here links it to the maintainCompany object.
     */
    private String maintainUserID;
    /**
	 * 样点地址
	 */
	private String areaAddress;
	/**
	 * 行政区域
	 */
	private Area area;
	/**
	 * 样点所在项目
	 */
	private MonitorProject monitorProject;
	/**
	 * 项目运维单位
	 */
	private MaintainCompany maintainCompany;
	/**
	 * 样点的监测任务
	 */
	private List<MonitorTask> monitorTasks;
	/**
	 * 根指标ID
	 */
	private String rootDataIndexID;
	/**
	 * 运维单位名称
	 */
	private String maintainCompanyName;
	/**
	 * 二维码的图片路径
	 */
	private String qrCodeUrl;
	/**
	 * 调查问卷ID
	 */
	private String surveyId;
	/**
	 * 是否为叶子
	 */
	private String isLeaf;

	/**
	 * Child samples in list form; childMap may hold the same children, but each collection is set
	 * on its own.
	 */
	private List<MonitorSample> childList;

	/**
	 * 区域级别
	 */
	private int areaLevel;
	/**
	 * 子级目录
	 */
	private Map<String, MonitorSample> childMap;

	public String getMaintainUserID() {
		return maintainUserID;
	}

	public void setMaintainUserID(String maintainUserID) {
		this.maintainUserID = maintainUserID;
	}

	/**
	 * Returns the stored map itself, so a caller editing it changes this sample's children
	 * directly; it is null until set.
	 */
	public Map<String, MonitorSample> getChildMap() {
		return childMap;
	}

	public void setChildMap(Map<String, MonitorSample> childMap) {
		this.childMap = childMap;
	}

	/**
	 * Returns 0 when never set, since areaLevel has no initializer.
	 */
	public int getAreaLevel() {
		return areaLevel;
	}

	public void setAreaLevel(int areaLevel) {
		this.areaLevel = areaLevel;
	}

	public List<MonitorSample> getChildList() {
		return childList;
	}

	public void setChildList(List<MonitorSample> childList) {
		this.childList = childList;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}
	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
	public String getSurveyId() {
		return surveyId;
	}
	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}
	/**
	 * Leaves every field declared here null and areaLevel at 0.
	 */
	public MonitorSample(){
	}

	/**
	 * Hands the name only to Sample's constructor; this class's own areaName field, which the
	 * overriding getAreaName returns, is not assigned here.
	 */
	public MonitorSample(String areaName) {
		super(areaName);
	}

	/**
	 * Reads the areaName field declared in this class, so the value must go in through setAreaName
	 * to be seen through either type.
	 */
	@Override
	public String getAreaName() {
		return areaName;
	}
	@Override
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	@Override
	public String getAreaCode() {
		return areaCode;
	}
	/**
	 * Same pattern as setAreaName: writes this class's areaCode field, which the overriding
	 * getAreaCode returns.
	 */
	@Override
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaLocation() {
		return areaLocation;
	}
	public void setAreaLocation(String areaLocation) {
		this.areaLocation = areaLocation;
	}
	public String getAreaAddress() {
		return areaAddress;
	}
	public void setAreaAddress(String areaAddress) {
		this.areaAddress = areaAddress;
	}
	public String getRootDataIndexID() {
		return rootDataIndexID;
	}
	public void setRootDataIndexID(String rootDataIndexID) {
		this.rootDataIndexID = rootDataIndexID;
	}
	public String getMaintainCompanyName() {
		return maintainCompanyName;
	}
	public void setMaintainCompanyName(String maintainCompanyName) {
		this.maintainCompanyName = maintainCompanyName;
	}
	public Area getArea() {
		return area;
	}
	public void setArea(Area area) {
		this.area = area;
	}
	/**
	 * Back link to the project; the project's monitorSamples list can point here again, forming a
	 * cycle that Java serialization writes only once.
	 */
	public MonitorProject getMonitorProject() {
		return monitorProject;
	}
	public void setMonitorProject(MonitorProject monitorProject) {
		this.monitorProject = monitorProject;
	}
	public List<MonitorTask> getMonitorTasks() {
		return monitorTasks;
	}
	public void setMonitorTasks(List<MonitorTask> monitorTasks) {
		this.monitorTasks = monitorTasks;
	}
	public MaintainCompany getMaintainCompany() {
		return maintainCompany;
	}
	public void setMaintainCompany(MaintainCompany maintainCompany) {
		this.maintainCompany = maintainCompany;
	}
	/**
	 * Leaf marker kept as text, so callers must compare against the exact stored string.
	 */
	public String getIsLeaf() {
		return isLeaf;
	}
	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
}
