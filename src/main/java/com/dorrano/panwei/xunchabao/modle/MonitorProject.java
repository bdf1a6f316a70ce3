/*
 * Describes a monitoring project on top of Project1, adding its area, survey grouping, index root,
 * sample list, attribute list and a list of files. The object links outward to AreaGroup,
 * DataIndex and MonitorSample objects, and a MonitorSample can point back through its own
 * monitorProject field; Java serialization writes such a shared object once and restores the
 * references. Four accessors override Project1, so code holding a Project1 reference reads this
 * class's fields for survey id and sub-industry.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;
import java.util.List;

public class MonitorProject extends Project1 implements Serializable {
	/**
	 * 监测项目编号
	 */
	private String numberPrefix;
	private String areaCode;
	private String areaName;
	/**
	 * 调查分区
	 */
	private AreaGroup areaGroup;
	/**
	 * 指标
	 */
	private DataIndex dataIndex;
	/**
	 * 项目的细分行业
	 */
	private String subIndustry;
	/**
	 * 项目的细分行业id
	 */
	private String subIndustryId;
	/**
	 * 指标id
	 */
	private String dataIndexID;
	/**
	 * 该项目的监测样点
	 */
	private List<MonitorSample> monitorSamples;
	/**
	 * 支持图片上传的类型
	 */
	private String pictureUploadModel;
	/**
	 * 调查问卷id
	 */
	private String surveyId;

	/**
	 * 需要下载的图片文件
	 */
	private List<java.io.File> fileList;
	/**
     * 项目属性
     */
    private List<ProjectAttribute> projectAttrList;


	public List<MonitorSample> getMonitorSamples() {
		return monitorSamples;
	}
	public void setMonitorSamples(List<MonitorSample> monitorSamples) {
		this.monitorSamples = monitorSamples;
	}
	/**
	 * Runs Project1's no-argument constructor and leaves every field declared here null.
	 */
	public MonitorProject(){
		super();
	}
	/**
	 * Passes the name only to Project1; every field declared here stays null.
	 */
	public MonitorProject(String projectName) {
		super(projectName);
	}
	public AreaGroup getAreaGroup() {
		return areaGroup;
	}
	public void setAreaGroup(AreaGroup areaGroup) {
		this.areaGroup = areaGroup;
	}
	public DataIndex getDataIndex() {
		return dataIndex;
	}
	public void setDataIndex(DataIndex dataIndex) {
		this.dataIndex = dataIndex;
	}
	public String getNumberPrefix() {
		return numberPrefix;
	}
	public void setNumberPrefix(String numberPrefix) {
		this.numberPrefix = numberPrefix;
	}
	public String getPictureUploadModel() {
		return pictureUploadModel;
	}
	public void setPictureUploadModel(String pictureUploadModel) {
		this.pictureUploadModel = pictureUploadModel;
	}
	/**
	 * Overrides Project1's getter, so a surveyId read through any Project1 reference comes from
	 * this class's own field.
	 */
	@Override
	public String getSurveyId() {
		return surveyId;
	}
	@Override
	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}
	/**
	 * Overrides Project1's getter like getSurveyId; subIndustryId has no such override and is not
	 * derived from subIndustry.
	 */
	@Override
	public String getSubIndustry() {
		return subIndustry;
	}
	@Override
	public void setSubIndustry(String subIndustry) {
		this.subIndustry = subIndustry;
	}
	public String getSubIndustryId() {
		return subIndustryId;
	}
	public void setSubIndustryId(String subIndustryId) {
		this.subIndustryId = subIndustryId;
	}

	public List<java.io.File> getFileList() {
		return fileList;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setFileList(List<java.io.File> fileList) {
		this.fileList = fileList;
	}

	public List<ProjectAttribute> getProjectAttrList() {
		return projectAttrList;
	}

	public void setProjectAttrList(List<ProjectAttribute> projectAttrList) {
		this.projectAttrList = projectAttrList;
	}
	public String getDataIndexID() {
		return dataIndexID;
	}

	public void setDataIndexID(String dataIndexID) {
		this.dataIndexID = dataIndexID;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
